/*
 * Builds a form-encoded Kaltura multirequest body with several steps: a widget session, then one
 * media lookup per program id filtered by season id and country, then one metadata lookup per
 * entry found. A kalsig checksum over everything before it closes the body.
 */
package com.nordazo.android.hbo.core.dao.request.formatters;

import java.util.List;

public class HBOHomeShceduleRequestFormatter {
	
	public static String getRequestBody(Integer pageIndex, String country, String ks, List<String> programIds){
		StringBuffer body = new StringBuffer();
		body.append("apiVersion=3.1");
		body.append("&expiry=86400");
		body.append("&clientTag=kwidget%3Av1.9.0.3__64b7739a");
		body.append("&format=1");
		body.append("&ignoreNull=1");
		body.append("&action=null");

		body.append("&1:service=session");
		body.append("&1:action=startWidgetSession");
		body.append("&1:widgetId=_YOUR_PARTNER_ID");

		// With n program ids, sub-requests 2 to n+1 are the media lists, and an empty list leaves
		// only the session call. pageSize=1 means each returns at most one entry, the one at
		// pageIndex.
		for(int i = 0; i < programIds.size(); i++){
			body.append("&"+(i+2)+":ks="+ks);
			body.append("&"+(i+2)+":service=media");
			body.append("&"+(i+2)+":action=list");
			body.append("&"+(i+2)+":pager:objectType=KalturaFilterPager");
			body.append("&"+(i+2)+":pager:pageSize=1");

			body.append("&"+(i+2)+":pager:pageIndex="+pageIndex);

			body.append("&"+(i+2)+":filter:objectType=KalturaMediaEntryFilter");
			body.append("&"+(i+2)+":filter:mediaTypeEqual=2");
			body.append("&"+(i+2)+":filter:advancedSearch:metadataProfileId=597511");
			body.append("&"+(i+2)+":filter:advancedSearch:objectType=KalturaMetadataSearchItem");
			body.append("&"+(i+2)+":filter:advancedSearch:items:item0:objectType=KalturaSearchCondition");
			body.append("&"+(i+2)+":filter:advancedSearch:items:item0:field=%2F*%5Blocal-name()%3D'metadata'%5D%2F*%5Blocal-name()%3D'SeasonId'%5D");
			body.append("&"+(i+2)+":filter:advancedSearch:items:item0:value="+programIds.get(i));

			body.append("&"+(i+2)+":filter:advancedSearch:items:item1:objectType=KalturaSearchCondition");
			body.append("&"+(i+2)+":filter:advancedSearch:items:item1:field=%2F*%5Blocal-name()%3D'metadata'%5D%2F*%5Blocal-name()%3D'Country'%5D");
			body.append("&"+(i+2)+":filter:advancedSearch:items:item1:value="+country);
		}
		// Numbering continues after the media lists. With 3 ids, metadata requests 5, 6 and 7 read
		// the first object id of results 2, 3 and 4 through the percent-encoded placeholder
		// {i+2:result:objects:0:id}.
		for(int i = 0; i < programIds.size(); i++){
			body.append("&"+(programIds.size()+i+2)+":ks="+ks);
			body.append("&"+(programIds.size()+i+2)+":service=metadata_metadata");
			body.append("&"+(programIds.size()+i+2)+":action=list");
			body.append("&"+(programIds.size()+i+2)+":filter:objectType=KalturaMetadataFilter");
			body.append("&"+(programIds.size()+i+2)+":filter:metadataObjectTypeEqual=1");
			body.append("&"+(programIds.size()+i+2)+":filter:objectIdEqual=%7B"+(i+ 2)+"%3Aresult%3Aobjects%3A0%3Aid%7D");
			body.append("&"+(programIds.size()+i+2)+":filter:metadataProfileIdEqual=597511");
		}
		int hash = 0;
		String formattedString = body.toString();
		// The loop equals formattedString.hashCode(): h*31 + char with int wraparound. For
		// example, "ab" gives 97, then 97*31+98 = 3105.
		for(int i = 0; i < formattedString.length(); i++){
			hash = ((hash<<5)-hash)+formattedString.charAt(i);
			hash = hash & hash;
		}
		// Appended last so the signature covers all earlier parameters; anything appended after it
		// falls outside the checksum.
		body.append("&kalsig="+hash);
		return body.toString();
    }
}
