/*
 * Builds a four-step Kaltura multirequest body that fetches the URL of a license document, signed
 * with a kalsig checksum. The steps start a widget session, find the media entry named for the
 * chosen language, list that entry's attachments, then request the first attachment's URL.
 */
package com.nordazo.android.hbo.core.dao.request.formatters;

public class HBOLegalsInformationRequestFormatter {
	
	public static String getRequestBody(Integer languageId, String ks){
		StringBuffer body = new StringBuffer();
		String legalType = "EULA ENG";
		// 1 selects Spanish, 2 English and any other value Portuguese, so the initial value is
		// always replaced. A null languageId throws on unboxing.
		if(languageId == 1){
			legalType = "EULA SPN";
		} else if(languageId == 2){
			legalType = "EULA ENG";
		} else {
			legalType = "EULA PORT";
		}
		body.append("service=multirequest");
		body.append("&apiVersion=3.1");
		body.append("&expiry=86400");
		body.append("&clientTag=kwidget%3Av1.9.2__3a711056");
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
		body.append("&2:filter:nameEqual="+legalType);
		body.append("&2:pager:pageSize=20");
		body.append("&2:pager:pageIndex=1");
		body.append("&3:ks="+ks);
		body.append("&3:service=attachment_attachmentasset");
		body.append("&3:action=list");
		body.append("&3:filter:objectType=KalturaAssetFilter");
		// Steps chain through placeholders: step 3 reads the first object id of step 2's result,
		// and step 4 reads the first id of step 3's.
		body.append("&3:filter:entryIdEqual=%7B2%3Aresult%3Aobjects%3A0%3Aid%7D");
		body.append("&4:ks="+ks);
		body.append("&4:service=attachment_attachmentasset");
		body.append("&4:action=geturl");
		body.append("&4:id=%7B3%3Aresult%3Aobjects%3A0%3Aid%7D");
		int hash = 0;
		String formattedString = body.toString();
		// Same value as formattedString.hashCode(); it becomes the kalsig parameter.
		for(int i = 0; i < formattedString.length(); i++){
			hash = ((hash<<5)-hash)+formattedString.charAt(i);
			hash = hash & hash;
		}
		body.append("&kalsig="+hash);
		return body.toString();
    }
}
