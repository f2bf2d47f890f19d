/*
 * Builds the URL-encoded body of a batched Kaltura API call that loads a program's detail. It
 * fetches the program's category, that category's metadata and children, and one matching image
 * with its metadata. Requests are numbered 1 to 6, and later ones reuse earlier results through
 * {n:result:objects:0:id} placeholders, so numbering and order must stay aligned. The season id is
 * the key when present and not "0", otherwise the program id. A kalsig checksum of the whole body
 * is appended last.
 */
package com.nordazo.android.hbo.core.dao.request.formatters;

import com.nordazo.android.hbo.core.domain.HBOProgram;

public class HBODetailProgramRequestFormatter {

    /**
     * ks, devices and the ids are appended without encoding, so callers must pass URL-safe text. A
     * null program fails at the first season check, and a null language fails when unboxed at the
     * language test.
     */
    public static String getRequestBody(String ks, HBOProgram program, final Integer language, String devices) {
        StringBuffer sb = new StringBuffer();

        sb.append("apiVersion=3.1");
        sb.append("&expiry=86400");
        sb.append("&clientTag=kwidget%3Av1.9.4.1__e6055bea");
        sb.append("&format=1");
        sb.append("&ignoreNull=1");
        sb.append("&action=null");

        sb.append("&1:service=session");
        sb.append("&1:action=startWidgetSession");
        sb.append("&1:widgetId=_766402");

        sb.append("&2:ks=" + ks);
        sb.append("&2:service=category");
        sb.append("&2:action=list");
        sb.append("&2:filter:objectType=KalturaCategoryFilter");

        // The category's reference id is matched against the season id for seasons and the program
        // id otherwise. The same condition picks the image field in request 5, so both lookups use
        // the same key.
        if (program.getSeasonId() != null && !program.getSeasonId().equals("0")){
            sb.append("&2:filter:referenceIdEqual="+ program.getSeasonId());
        }else{
            sb.append("&2:filter:referenceIdEqual="+ program.getProgramId());
        }

        sb.append("&2:pager:objectType=KalturaFilterPager");
        sb.append("&2:pager:pageSize=" + 100);
        sb.append("&2:pager:pageIndex=" + 1);

        sb.append("&3:ks=" + ks);
        sb.append("&3:service=metadata_metadata");
        sb.append("&3:action=list");
        sb.append("&3:filter:objectType=KalturaMetadataFilter");
        sb.append("&3:filter:metadataObjectTypeEqual=2");
        // Reads metadata of the first category from request 2, with metadataObjectTypeEqual=2,
        // where the media metadata requests in these formatters use 1.
        sb.append("&3:filter:objectIdEqual=%7B2%3Aresult%3Aobjects%3A0%3Aid%7D");

        sb.append("&4:ks=" + ks);
        sb.append("&4:service=category");
        sb.append("&4:action=list");
        sb.append("&4:filter:objectType=KalturaCategoryFilter");
        // Lists the child categories of that same first category.
        sb.append("&4:filter:parentIdEqual=%7B2%3Aresult%3Aobjects%3A0%3Aid%7D");

        sb.append("&5:ks=" + ks);
        sb.append("&5:service=media");
        sb.append("&5:action=list");
        sb.append("&5:filter:objectType=KalturaMediaEntryFilter");
        sb.append("&5:filter:mediaTypeEqual=2");
        sb.append("&5:filter:advancedSearch:objectType=KalturaMetadataSearchItem");
        sb.append("&5:filter:advancedSearch:metadataProfileId=597521");
        sb.append("&5:filter:advancedSearch:type=1");
        // Request 5 combines four search conditions, item0 to item3: the season or program key,
        // the language publish flag set to Yes, ImageLocation equal to Product Info (the space
        // sent as %20), and ImageDevices equal to the devices argument.
        sb.append("&5:filter:advancedSearch:items:item0:objectType=KalturaSearchCondition");

        if (program.getSeasonId() != null && !program.getSeasonId().equals("0")){
            sb.append("&5:filter:advancedSearch:items:item0:field=%2F*%5Blocal-name()%3D'metadata'%5D%2F*%5Blocal-name()%3D'ImageSeasonId'%5D");
            sb.append("&5:filter:advancedSearch:items:item0:value=" + program.getSeasonId());
        }else{
            sb.append("&5:filter:advancedSearch:items:item0:field=%2F*%5Blocal-name()%3D'metadata'%5D%2F*%5Blocal-name()%3D'ImageProgramId'%5D");
            sb.append("&5:filter:advancedSearch:items:item0:value=" + program.getProgramId());
        }

        sb.append("&5:filter:advancedSearch:items:item1:objectType=KalturaSearchCondition");

        // 0 selects the Portuguese flag, 1 Spanish, and any other value English.
        if(language == 0){
            sb.append("&5:filter:advancedSearch:items:item1:field=%2F*%5Blocal-name()%3D'metadata'%5D%2F*%5Blocal-name()%3D'ImagePublishedPortuguese'%5D");
        }else if(language == 1){
            sb.append("&5:filter:advancedSearch:items:item1:field=%2F*%5Blocal-name()%3D'metadata'%5D%2F*%5Blocal-name()%3D'ImagePublishedSpanish'%5D");
        }else{
            sb.append("&5:filter:advancedSearch:items:item1:field=%2F*%5Blocal-name()%3D'metadata'%5D%2F*%5Blocal-name()%3D'ImagePublishedEnglish'%5D");
        }
        sb.append("&5:filter:advancedSearch:items:item1:value=Yes");

        sb.append("&5:filter:advancedSearch:items:item2:objectType=KalturaSearchCondition");
        sb.append("&5:filter:advancedSearch:items:item2:field=%2F*%5Blocal-name()%3D'metadata'%5D%2F*%5Blocal-name()%3D'ImageLocation'%5D");
        sb.append("&5:filter:advancedSearch:items:item2:value=Product%20Info");

        sb.append("&5:filter:advancedSearch:items:item3:objectType=KalturaSearchCondition");
        sb.append("&5:filter:advancedSearch:items:item3:field=%2F*%5Blocal-name()%3D'metadata'%5D%2F*%5Blocal-name()%3D'ImageDevices'%5D");
        sb.append("&5:filter:advancedSearch:items:item3:value=" + devices);

        sb.append("&6:ks=" + ks);
        sb.append("&6:service=metadata_metadata");
        sb.append("&6:action=list");
        sb.append("&6:filter:objectType=KalturaMetadataFilter");
        sb.append("&6:filter:metadataObjectTypeEqual=1");
        sb.append("&6:filter:metadataProfileIdEqual=597521");
        // Only the first image from request 5 gets its metadata read, limited to the same profile
        // id used in request 5's search.
        sb.append("&6:filter:objectIdEqual=%7B5%3Aresult%3Aobjects%3A0%3Aid%7D");

        // kalsig
        final int length = sb.length();


        // Same wrapping multiply-by-31 hash as the other formatters, over every character before
        // the kalsig parameter; changing any parameter, or its order, changes the checksum.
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
