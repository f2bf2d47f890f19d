/*
 * Builds the URL-encoded form body of a batched Kaltura API call that lists calendar entries for
 * one country within an OnAir time window. Sub-request 1 starts a widget session. Sub-request 2
 * lists up to 500 media entries filtered by Country and by two OnAir comparisons. Sub-requests 3
 * to 502 each fetch metadata for one of those entries by pointing at request 2's results, and a
 * kalsig hash over the finished body is appended last.
 */
package com.nordazo.android.hbo.core.dao.request.formatters;

public class HBOCalendarRequestFormatter
{		
	/**
	 * country, ks, onAirStart and onAirEnd are pasted in as given, with no encoding here; a null
	 * argument becomes the text null.
	 */
	public static String getRequestBody(String country, String ks, String onAirStart, String onAirEnd)
	{
		
		StringBuffer buffer = new StringBuffer();
		
		// 	Version
		buffer.append("apiVersion=3.1");

		// 	Expiry
		buffer.append("&expiry=86400");

		// 	Client Tag
		buffer.append("&clientTag=kwidget%3Av1.8.9.2__134e5bb9");

		// 	Format
		buffer.append("&format=1");

		// 	Ignore Null
		buffer.append("&ignoreNull=1");

		//	Action
		buffer.append("&action=null");

		// 1:service
		buffer.append("&1:service=session");
		// 1:action
		buffer.append("&1:action=startWidgetSession");
		// 1:widgetId
		buffer.append("&1:widgetId=_766402");

		//	2:ks
		buffer.append("&2:ks=" + ks);
		// 2:service
		buffer.append("&2:service=media");
		// 2:action
		buffer.append("&2:action=list");
		// 2:pager:objectType
		buffer.append("&2:pager:objectType=KalturaFilterPager");
		// 2:pager:pageSize
		buffer.append("&2:pager:pageSize=500");
		// 2:pager:pageIndex
		buffer.append("&2:pager:pageIndex=1");
		// 2:filter:objectType
		buffer.append("&2:filter:objectType=KalturaMediaEntryFilter");	
		// 2:filter:mediaTypeEqual
		buffer.append("&2:filter:mediaTypeEqual=2");
		// 2:filter:advancedSearch:metadataProfileId
		buffer.append("&2:filter:advancedSearch:metadataProfileId=597511");
		// 2:filter:advancedSearch:objectType
		buffer.append("&2:filter:advancedSearch:objectType=KalturaMetadataSearchItem");
		// 2:filter:advancedSearch:type
		buffer.append("&2:filter:advancedSearch:type=1");

		//Country
		//2:filter:advancedSearch:items:item0:objectType
		buffer.append("&2:filter:advancedSearch:items:item0:objectType=KalturaSearchCondition");
		//2:filter:advancedSearch:items:item0:field
		buffer.append("&2:filter:advancedSearch:items:item0:field=%2F*%5Blocal-name()%3D'metadata'%5D%2F*%5Blocal-name()%3D'Country'%5D");
		//2:filter:advancedSearch:items:item0:value
		buffer.append("&2:filter:advancedSearch:items:item0:value=" + country);

		//From
		//2:filter:advancedSearch:items:item1:objectType
		buffer.append("&2:filter:advancedSearch:items:item1:objectType=KalturaSearchComparableCondition");
		//2:filter:advancedSearch:items:item1:field
		buffer.append("&2:filter:advancedSearch:items:item1:field=%2F*%5Blocal-name()%3D'metadata'%5D%2F*%5Blocal-name()%3D'OnAir'%5D");
		//2:filter:advancedSearch:items:item1:comparison
		buffer.append("&2:filter:advancedSearch:items:item1:comparison=2");
		//2:filter:advancedSearch:items:item1:value
		buffer.append("&2:filter:advancedSearch:items:item1:value=" + onAirStart);

		//To
		//2:filter:advancedSearch:items:item2:objectType
		buffer.append("&2:filter:advancedSearch:items:item2:objectType=KalturaSearchComparableCondition");
		//2:filter:advancedSearch:items:item2:field
		buffer.append("&2:filter:advancedSearch:items:item2:field=%2F*%5Blocal-name()%3D'metadata'%5D%2F*%5Blocal-name()%3D'OnAir'%5D");
		//2:filter:advancedSearch:items:item2:comparison
		buffer.append("&2:filter:advancedSearch:items:item2:comparison=4");
		//2:filter:advancedSearch:items:item2:value
		buffer.append("&2:filter:advancedSearch:items:item2:value=" + onAirEnd);
		
		// One metadata request per listed entry
		for(int entryIndex = 0; entryIndex < 500; entryIndex++)
		{
			// Numbers 1 and 2 are taken by the session and list requests, so entry 0 maps to
			// request 3 and entry 499 to request 502.
			int i = entryIndex + 3;
			
			buffer.append("&" + i + ":ks=" + ks);
			buffer.append("&" + i + ":service=metadata_metadata");
			buffer.append("&" + i + ":action=list");
			buffer.append("&" + i + ":filter:objectType=KalturaMetadataFilter");
			buffer.append("&" + i + ":filter:metadataObjectTypeEqual=1");
			// The percent-encoded value is {2:result:objects:N:id}, the id of entry N in request
			// 2's result; with entryIndex 4 this is request 7 asking for entry 4's metadata, and
			// the 500 bound matches request 2's pageSize.
			buffer.append("&" + i + ":filter:objectIdEqual=%7B2%3Aresult%3Aobjects%3A" + entryIndex + "%3Aid%7D");
		}
		
		// kalsig: hash over the request body
		int hash = 0;
		// h = 31*h + c written with a shift, wrapping on int overflow, which equals
		// String.hashCode of the body so far; "ab" gives 97, then 97*31+98 = 3105, and the result
		// may be negative.
		for (int i = 0; i < buffer.length(); i++) 
		{
			hash = ((hash << 5) - hash) + buffer.charAt(i);
			hash = hash & hash;
		}

		// Appended after hashing, so the signature covers every parameter before it but not
		// itself.
		buffer.append("&kalsig=" + hash);
		
		return buffer.toString();
	}
	
}
