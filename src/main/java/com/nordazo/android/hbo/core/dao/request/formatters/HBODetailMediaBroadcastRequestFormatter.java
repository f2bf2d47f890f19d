/*
 * Returns a body holding only a kalsig parameter: nothing is appended before hashing, so the loop
 * never runs and the result is always &kalsig=0.
 */
package com.nordazo.android.hbo.core.dao.request.formatters;

import com.nordazo.android.hbo.core.domain.HBOProgram;

public class HBODetailMediaBroadcastRequestFormatter 
{
	public static String getRequestBody(String ks, HBOProgram programEntity, Integer episodesPerSeason)
	{
		StringBuffer buffer = new StringBuffer();
		
		// kalsig: hash over the request body
		int hash = 0;
		for (int i = 0; i < buffer.length(); i++) 
		{
			hash = ((hash << 5) - hash) + buffer.charAt(i);
			hash = hash & hash;
		}

		buffer.append("&kalsig=" + hash);
		
		return buffer.toString();	

	}
	
}
