/*
 * Builds the URL-encoded body of a batched Kaltura API call that finds a social-wall media entry
 * by its exact name and fetches the URL of its first attachment. The entry name is chosen from the
 * social network and the language. Request 3 lists the attachments of request 2's first entry, and
 * request 4 asks for the URL of request 3's first attachment through {n:result:objects:0:id}
 * placeholders. A kalsig checksum over the body is appended last.
 */
package com.nordazo.android.hbo.core.dao.request.formatters;

public class HBOHashTagsRequestFormatter {
    /**
     * A null social or language fails with a NullPointerException in the selection below.
     * pageIndex and ks are appended as given, so null is sent as the text null.
     */
    public static String getRequestBody(final Integer language, final Integer pageIndex, String ks, String social) {

        StringBuffer sb = new StringBuffer();
        String hashTagLanguage;

        // Only exact matches of instagram and twitter are recognised; any other social value falls
        // to the FACEBOOK names. Language 1 picks the SPN name, 2 ENG, and every other value PORT.
        if(social.equals("instagram")){
            switch(language) {
                case 1:
                    hashTagLanguage = "INSTAGRAM SPN";
                    break;
                case 2:
                    hashTagLanguage = "INSTAGRAM ENG";
                    break;
                default:
                    hashTagLanguage = "INSTAGRAM PORT";
            }
        } else if(social.equals("twitter")){
            switch(language) {
                case 1:
                    hashTagLanguage = "TwitterWall SPN";
                    break;
                case 2:
                    hashTagLanguage = "TwitterWall ENG";
                    break;
                default:
                    hashTagLanguage = "TwitterWall PORT";
            }
        }else{
            switch(language) {
                case 1:
                    hashTagLanguage = "FACEBOOK SPN";
                    break;
                case 2:
                    hashTagLanguage = "FACEBOOK ENG";
                    break;
                default:
                    hashTagLanguage = "FACEBOOK PORT";
            }
        }
        sb.append("service=multirequest");
        sb.append("&apiVersion=3.1");
        sb.append("&expiry=86400");
        sb.append("&clientTag=kwidget%3Av1.9.2__3a711056");
        sb.append("&format=1");
        sb.append("&ignoreNull=1");
        sb.append("&action=null");
        sb.append("&1:service=session");
        sb.append("&1:action=startWidgetSession");
        sb.append("&1:widgetId=_766402");

        sb.append("&2:ks=" + ks);
        sb.append("&2:service=media");
        sb.append("&2:action=list");
        sb.append("&2:filter:objectType=KalturaMediaEntryFilter");
        sb.append("&2:pager:objectType=KalturaFilterPager");
        sb.append("&2:filter:advancedSearch:objectType=KalturaMetadataSearchItem");
        // The chosen name contains a space and is appended without encoding, so it is sent exactly
        // as written.
        sb.append("&2:filter:nameEqual=" + hashTagLanguage);
        sb.append("&2:pager:pageSize=20");
        // pageIndex only changes which entry comes first on a page of 20, and only that first
        // entry is followed by requests 3 and 4.
        sb.append("&2:pager:pageIndex=" + pageIndex );

        sb.append("&3:ks=" + ks);
        sb.append("&3:service=attachment_attachmentasset");
        sb.append("&3:action=list");
        sb.append("&3:filter:objectType=KalturaAssetFilter");
        sb.append("&3:filter:entryIdEqual=%7B2%3Aresult%3Aobjects%3A0%3Aid%7D");

        sb.append("&4:ks=" + ks);
        sb.append("&4:service=attachment_attachmentasset");
        sb.append("&4:action=geturl");
        sb.append("&4:id=%7B3%3Aresult%3Aobjects%3A0%3Aid%7D");

        // kalsig
        final int length = sb.length();
        // Same 32-bit wrapping h*31 + c hash as the other formatters, covering
        // service=multirequest and every parameter before kalsig.
        int KalsigHash = 0;
        for (int i = 0; i < length; ++i ) {
            final char c = sb.charAt(i);
            KalsigHash = ((KalsigHash << 5) - KalsigHash) + c;
            KalsigHash = (KalsigHash & KalsigHash);
        }

        sb.append("&kalsig=" + KalsigHash);

        return sb.toString();
    }
}
