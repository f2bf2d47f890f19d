/*
 * Builds a Kaltura stats collect body that reports event type 3 for a media entry, with its entry
 * id, duration and the current time. Unlike the other formatters, it carries no kalsig checksum.
 */
package com.nordazo.android.hbo.core.dao.request.formatters;

import com.nordazo.android.hbo.core.domain.HBOMedia;

import java.util.Calendar;

public class HBOSetDisplayVideoRequestFormatter {
	
	public static String getRequestBody(String sessionId, HBOMedia media){
		Calendar calendar = Calendar.getInstance();
		StringBuffer body = new StringBuffer();
		body.append("service=stats");
		body.append("&action=collect");
		body.append("&event:sessionId="+sessionId);
		body.append("&event:eventType=3");
		body.append("&event:partnerId=YOUR_PARTNER_ID");
		body.append("&event:entryId="+media.getEntry_id());
		body.append("&event:referrer=http://www.videoapp.example");
		body.append("&event:duration="+media.getDuration());
		body.append("&event:uiconfId=48503");
		// Calendar.getInstance() reads the current time, so each call sends a new millisecond
		// timestamp. A null media has already thrown by this point.
		body.append("&event:eventTimestamp="+calendar.getTimeInMillis());
		return body.toString();
    }
}
