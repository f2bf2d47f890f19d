/*
 * Builds a Kaltura multirequest body for a text search. After a widget session, step 2 lists up to
 * 100 video entries matching the search text and three metadata conditions. Steps 3 to 12 then
 * fetch the metadata of the first ten results, and a kalsig checksum over all preceding parameters
 * closes the body.
 */
package com.nordazo.android.hbo.core.dao.request.formatters;

public class HBOSearchRequestFormatter {
	
	public static String getRequestBody(String ks, String searchText, Integer languageId){
		StringBuffer body = new StringBuffer();
		body.append("apiVersion=3.1");
		body.append("&expiry=86400");
		body.append("&clientTag=kwidget%3Av1.9.3__5470c62d");
		body.append("&format=1");
		body.append("&ignoreNull=1");
		body.append("&action=null");
		body.append("&1:service=session");
		body.append("&1:action=startWidgetSession");
		body.append("&1:widgetId=_YOUR_PARTNER_ID");
		body.append("&2:ks="+ks);
		body.append("&2:service=media");
		body.append("&2:action=list");
		body.append("&2:filter:objectType=KalturaMediaEntryFilter");
		body.append("&2:pager:objectType=KalturaFilterPager");
		body.append("&2:filter:advancedSearch:objectType=KalturaMetadataSearchItem");
		body.append("&2:filter:mediaTypeEqual=2");
		// Only one page of at most 100 entries is requested; later pages are never fetched.
		body.append("&2:pager:pageSize=100");
		body.append("&2:pager:pageIndex=1");
		
		body.append("&2:filter:objectType=KalturaMediaEntryFilter");
		body.append("&2:filter:mediaTypeEqual=2");
		body.append("&2:filter:advancedSearch:type=1");
		// searchText goes in exactly as passed; this method does no encoding of it.
		body.append("&2:filter:searchTextMatchOr="+searchText);
		body.append("&2:filter:advancedSearch:objectType=KalturaMetadataSearchItem");
		
		body.append("&2:filter:advancedSearch:metadataProfileId=597521");
		body.append("&2:filter:advancedSearch:type=1");
		// The three conditions keep only entries whose ImageDevices is Android, whose language
		// publish flag is Yes and whose ImageLocation is Program List.
		body.append("&2:filter:advancedSearch:items:item0:objectType=KalturaSearchCondition");
		body.append("&2:filter:advancedSearch:items:item0:field=%2F*%5Blocal-name()%3D'metadata'%5D%2F*%5Blocal-name()%3D'ImageDevices'%5D");
		body.append("&2:filter:advancedSearch:items:item0:value=Android");
		
		body.append("&2:filter:advancedSearch:items:item1:objectType=KalturaSearchCondition");
		// 2 selects the English publish flag, 0 Portuguese and any other value Spanish. A null
		// languageId throws on unboxing.
		if(languageId == 2) {
			body.append("&2:filter:advancedSearch:items:item1:field=%2F*%5Blocal-name()%3D'metadata'%5D%2F*%5Blocal-name()%3D'ImagePublishedEnglish'%5D");
		} else if(languageId != 0) {
			body.append("&2:filter:advancedSearch:items:item1:field=%2F*%5Blocal-name()%3D'metadata'%5D%2F*%5Blocal-name()%3D'ImagePublishedSpanish'%5D");
		} else {
			body.append("&2:filter:advancedSearch:items:item1:field=%2F*%5Blocal-name()%3D'metadata'%5D%2F*%5Blocal-name()%3D'ImagePublishedPortuguese'%5D");
		}
		body.append("&2:filter:advancedSearch:items:item1:value=Yes");
		
		body.append("&2:filter:advancedSearch:items:item2:objectType=KalturaSearchCondition");
		body.append("&2:filter:advancedSearch:items:item2:field=%2F*%5Blocal-name()%3D'metadata'%5D%2F*%5Blocal-name()%3D'ImageLocation'%5D");
		body.append("&2:filter:advancedSearch:items:item2:value=Program%20List");
		
		// The count is fixed at ten: sub-request i+3 reads object i of step 2's result, so request
		// 3 takes object 0 and request 12 takes object 9. Results beyond the tenth get no metadata
		// lookup.
		for(int i = 0; i < 10; i++){
			body.append("&"+(i+3)+":ks="+ks);
			body.append("&"+(i+3)+":service=metadata_metadata");
			body.append("&"+(i+3)+":action=list");
			body.append("&"+(i+3)+":filter:objectType=KalturaMetadataFilter");
			body.append("&"+(i+3)+":filter:metadataObjectTypeEqual=1");
			body.append("&"+(i+3)+":filter:objectIdEqual=%7B2%3Aresult%3Aobjects%3A"+i+"%3Aid%7D");
		}
		int hash = 0;
		String formattedString = body.toString();
		// Equivalent to formattedString.hashCode(), the string hash with multiplier 31 and int
		// overflow.
		for(int i = 0; i < formattedString.length(); i++){
			hash = ((hash<<5)-hash)+formattedString.charAt(i);
			hash = hash & hash;
		}
		// Appended last so the checksum covers every parameter above.
		body.append("&kalsig="+hash);
		return body.toString();
    }
}
