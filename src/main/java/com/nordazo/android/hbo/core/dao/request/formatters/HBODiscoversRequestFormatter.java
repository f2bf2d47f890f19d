/*
 * Builds the URL-encoded body of a batched Kaltura API call that executes one playlist, chosen by
 * chart and language, then reads metadata for each of its first 25 entries. A kalsig checksum over
 * the body is appended at the end.
 */
package com.nordazo.android.hbo.core.dao.request.formatters;

public class HBODiscoversRequestFormatter {

    /**
     * chart is compared with equals, so a null chart fails with a NullPointerException; a null
     * language fails when the switch unboxes it.
     */
    public static String getRequestBody(String ks, Integer language, String chart) {

        StringBuffer sb = new StringBuffer();

        sb.append("apiVersion=3.1");
        sb.append("&expiry=86400");
        sb.append("&clientTag=kwidget%3Av1.9.2__3a711056");
        sb.append("&format=1");
        sb.append("&ignoreNull=1");
        sb.append("&action=null");

        sb.append("&1:service=session");
        sb.append("&1:action=startWidgetSession");
        sb.append("&1:widgetId=_766402");

        sb.append("&2:ks=" + ks);
        sb.append("&2:service=playlist");
        sb.append("&2:action=execute");

        // Only the exact text MostSeen picks the first group of playlists; any other chart value,
        // including different capitalisation, uses the second.
        if(chart.equals("MostSeen")){
            // Here languages 0 and 2 have their own playlist ids, and every other value, 1
            // included, takes the default id.
            switch(language) {
                case 0:
                    sb.append("&2:id=1_6msuyijz");
                    break;
                case 2:
                    sb.append("&2:id=1_vknkw1fi");
                    break;
                default:
                    sb.append("&2:id=1_st1ddo8c");
            }

        }else{
            switch(language) {
                case 0:
                    sb.append("&2:id=1_ydewc7s2");
                    break;
                case 2:
                    sb.append("&2:id=1_3h9ozax5");
                    break;
                default:
                    sb.append("&2:id=1_ac2zs46t");
            }

        }

        // Page size 25 matches the 25 metadata requests below; no page index is sent.
        sb.append("&2:pager:pageSize=25");

            // Requests 3 to 27 read metadata for playlist results 0 to 24, one per entry of the
            // page. The placeholder indexes request 2's result directly, with no objects segment.
            for (int i = 0; i < 25; ++i) {
                sb.append("&" + (3 + i) + ":ks=" + ks);
                sb.append("&" + (3 + i) + ":service=metadata_metadata");
                sb.append("&" + (3 + i) + ":action=list");
                sb.append("&" + (3 + i) + ":filter:objectType=KalturaMetadataFilter");
                sb.append("&" + (3 + i) + ":filter:metadataObjectTypeEqual=1");
                sb.append("&" + (3 + i) + ":filter:metadataProfileIdEqual=597551");
                sb.append("&" + (3 + i) + ":filter:objectIdEqual=%7B2%3Aresult%3A" + (i) + "%3Aid%7D");
            }



        // kalsig
        final int length = sb.length();
        // kalsig is the 32-bit wrapping h*31 + c hash of the body up to this point, so it must be
        // appended after every other parameter.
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
