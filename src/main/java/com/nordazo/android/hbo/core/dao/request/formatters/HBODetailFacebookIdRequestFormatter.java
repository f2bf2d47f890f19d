/*
 * Builds a single, unbatched form body that adds a widget for the given entry id, with ks and
 * entryId inserted unencoded and, unlike the batched formatters, no kalsig.
 */
package com.nordazo.android.hbo.core.dao.request.formatters;

public class HBODetailFacebookIdRequestFormatter 
{
	
	public static String getRequestBody(String ks, String entryId) 
	{
		StringBuffer buffer = new StringBuffer();
		
		buffer.append("ks=" + ks);

		buffer.append("&service=widget");
		buffer.append("&action=add");
		
		buffer.append("&pager:objectType=KalturaFilterPager");
		buffer.append("&widget:objectType=KalturaWidget");
		buffer.append("&widget:sourceWidgetId=_766402");
		buffer.append("&widget:uiConfId=8700151");
		buffer.append("&widget:entryId=" + entryId);
		
		buffer.append("&pager:pageSize=1");
		buffer.append("&pager:pageIndex=1");
		
		return buffer.toString();
	}

}
