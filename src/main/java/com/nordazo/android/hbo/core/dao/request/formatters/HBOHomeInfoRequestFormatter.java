/*
 * Builds the URL-encoded body of a batched Kaltura API call for one page of home-screen images.
 * Request 2 lists images filtered by country, devices, a feature flag and a language publish flag.
 * Requests 3 onward read metadata for each entry of that page. One constant sets both the page
 * size and the number of metadata requests, so the placeholders stay within the page. A kalsig
 * checksum over the body is appended last.
 */
package com.nordazo.android.hbo.core.dao.request.formatters;

public class HBOHomeInfoRequestFormatter {

    /**
     * Serves as request 2's page size and as the metadata loop bound; with 20, the metadata
     * requests are numbered 3 to 22 and read entries 0 to 19.
     */
    private static final Integer PROGRAMS_PER_PAGE = 20;

    /**
     * countryCode, devices and ks are appended without encoding; a null language fails when the
     * switch unboxes it.
     */
    public static String getRequestBody(final Integer pageIndex, String countryCode, String ks, final Integer language, String devices) {


        StringBuffer sb = new StringBuffer();

        sb.append("apiVersion=3.1");
        sb.append("&expiry=86400");
        sb.append("&clientTag=kwidget%3Av1.9.0.1__572c18e1");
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
        sb.append("&2:filter:mediaTypeEqual=2");
        sb.append("&2:pager:pageSize=" + PROGRAMS_PER_PAGE);
        sb.append("&2:pager:pageIndex=" + pageIndex );
        sb.append("&2:filter:advancedSearch:metadataProfileId=597521");
        sb.append("&2:filter:advancedSearch:items:item0:objectType=KalturaSearchCondition");
        sb.append("&2:filter:advancedSearch:items:item0:field=%2F*%5Blocal-name()%3D'metadata'%5D%2F*%5Blocal-name()%3D'Country'%5D" );
        sb.append("&2:filter:advancedSearch:items:item0:value=" + countryCode);
        // Conditions are appended in the order item0, item3, item1, item2; moving these lines
        // changes the body and with it the kalsig value.
        sb.append("&2:filter:advancedSearch:items:item3:objectType=KalturaSearchCondition");
        sb.append("&2:filter:advancedSearch:items:item3:field=%2F*%5Blocal-name()%3D'metadata'%5D%2F*%5Blocal-name()%3D'ImageFeatureInHS'%5D" );
        sb.append("&2:filter:advancedSearch:items:item3:value=Yes");
        sb.append("&2:filter:advancedSearch:type=1");
        sb.append("&2:filter:advancedSearch:items:item1:objectType=KalturaSearchCondition");
        sb.append("&2:filter:advancedSearch:items:item1:field=%2F*%5Blocal-name()%3D'metadata'%5D%2F*%5Blocal-name()%3D'ImageDevices'%5D" );
        sb.append("&2:filter:advancedSearch:items:item1:value=" + devices);
        sb.append("&2:filter:advancedSearch:items:item2:objectType=KalturaSearchCondition");

        // The detail formatters treat every value other than 0 and 1 as English. Here 1 is
        // Spanish, 2 English, and every other value, 0 included, Portuguese.
        switch(language) {
            case 1:
                sb.append("&2:filter:advancedSearch:items:item2:field=%2F*%5Blocal-name()%3D'metadata'%5D%2F*%5Blocal-name()%3D'ImagePublishedSpanish'%5D");
                break;
            case 2:
                sb.append("&2:filter:advancedSearch:items:item2:field=%2F*%5Blocal-name()%3D'metadata'%5D%2F*%5Blocal-name()%3D'ImagePublishedEnglish'%5D");
                break;
            default:
                sb.append("&2:filter:advancedSearch:items:item2:field=%2F*%5Blocal-name()%3D'metadata'%5D%2F*%5Blocal-name()%3D'ImagePublishedPortuguese'%5D");
        }
        sb.append("&2:filter:advancedSearch:items:item2:value=Yes");



        for (int i = 0; i < PROGRAMS_PER_PAGE; i++) {
            sb.append("&" + (3 + i) + ":ks=" + ks);
            sb.append("&" + (3 + i) + ":service=metadata_metadata");
            sb.append("&" + (3 + i) + ":action=list");
            sb.append("&" + (3 + i) + ":filter:objectType=KalturaMetadataFilter");
            sb.append("&" + (3 + i) + ":filter:metadataObjectTypeEqual=1");
            // Points at entry i of request 2's page through {2:result:objects:i:id}; the profile
            // id below matches the one in request 2's search.
            sb.append("&" + (3 + i) + ":filter:objectIdEqual=%7B2%3Aresult%3Aobjects%3A" +i  + "%3Aid%7D");
            sb.append("&" + (3 + i) + ":filter:metadataProfileIdEqual=597521");
        }

        // kalsig
        final int length = sb.length();
        // Wrapping h*31 + c hash of the body so far; kalsig has to stay the final parameter, since
        // nothing after it is covered.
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
