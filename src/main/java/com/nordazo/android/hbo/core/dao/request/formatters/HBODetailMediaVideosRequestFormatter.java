/*
 * Builds the URL-encoded form body of one batched Kaltura API call that fetches a program's videos
 * and their metadata. Each sub-request carries an "n:" prefix so later ones can refer to earlier
 * results through {n:result:...} placeholders. With a season, it resolves the season category, its
 * child categories (video groups), one media list per group and 30 metadata lookups per group.
 * Without one, it lists media tagged with the program id and reads metadata for the first 30. Both
 * branches end with a kalsig checksum computed over everything written before it.
 */
package com.nordazo.android.hbo.core.dao.request.formatters;

import com.nordazo.android.hbo.core.domain.HBOProgram;

public class HBODetailMediaVideosRequestFormatter {

    /**
     * ks and the season and program ids are appended as given, so callers must pass URL-safe text.
     * A null program fails at once. A null language or numberOfVideoGroups fails when unboxed, but
     * only in the season branch. A null ks is written as the text null.
     */
    public static String getRequestBody(String ks, HBOProgram program, Integer numberOfVideoGroups, final Integer language) {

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

        // A null season id and the text "0" both mean no season and choose the program-id lookup
        // in the else branch; the program-detail formatter uses the same test.
        if (program.getSeasonId() != null && !program.getSeasonId().equals("0")) {
            sb.append("&2:ks=" + ks);
            sb.append("&2:service=category");
            sb.append("&2:action=list");
            sb.append("&2:filter:objectType=KalturaCategoryFilter");
            sb.append("&2:filter:referenceIdEqual="+program.getSeasonId());
            sb.append("&2:pager:objectType=KalturaFilterPager");
            sb.append("&2:pager:pageSize=100");
            sb.append("&2:pager:pageIndex=1");

            sb.append("&3:ks=" + ks);
            sb.append("&3:service=category");
            sb.append("&3:action=list");
            sb.append("&3:filter:objectType=KalturaCategoryFilter");
            // The placeholder decodes to {2:result:objects:0:id}, so only the first category found
            // by request 2 serves as parent, and request 3's results are the video groups indexed
            // by i below.
            sb.append("&3:filter:parentIdEqual=%7B2%3Aresult%3Aobjects%3A0%3Aid%7D");

            // one media list request per video group (sub-category of the season)
            for (int i = 0; i < numberOfVideoGroups; ++i) {
                sb.append("&" + (4 + i) + ":ks=" + ks);
                sb.append("&" + (4 + i) + ":service=media");
                sb.append("&" + (4 + i) + ":action=list");
                sb.append("&" + (4 + i) + ":filter:objectType=KalturaMediaEntryFilter");
                // Group i is matched through {3:result:objects:i:id}; a numberOfVideoGroups larger
                // than the children request 3 returns gives placeholders with no object behind
                // them.
                sb.append("&" + (4 + i) + ":filter:categoriesIdsMatchAnd=%7B3%3Aresult%3Aobjects%3A" + i + "%3Aid%7D");
                 sb.append("&"+(4+i)+":filter:advancedSearch:objectType=KalturaMetadataSearchItem");
                 sb.append("&"+(4+i)+":filter:mediaTypeEqual=1");
                sb.append("&" + (4 + i) + ":filter:advancedSearch:metadataProfileId=597551");
                 sb.append("&"+(4+i)+":filter:advancedSearch:items:item0:objectType=KalturaSearchCondition");
                // Language 0 selects the Portuguese publish flag, 1 Spanish, and any other value
                // English.
                if(language == 0){
                    sb.append("&"+(4+i)+":filter:advancedSearch:items:item0:field=%2F*%5Blocal-name()%3D'metadata'%5D%2F*%5Blocal-name()%3D'PortuguesePublish'%5D");
                }else if(language == 1){
                    sb.append("&"+(4+i)+":filter:advancedSearch:items:item0:field=%2F*%5Blocal-name()%3D'metadata'%5D%2F*%5Blocal-name()%3D'SpanishPublish'%5D");
                }else{
                    sb.append("&"+(4+i)+":filter:advancedSearch:items:item0:field=%2F*%5Blocal-name()%3D'metadata'%5D%2F*%5Blocal-name()%3D'EnglishPublish'%5D");
                }
                 sb.append("&"+(4+i)+":filter:advancedSearch:items:item0:value=YES");
            }

            // metadata requests for the first 30 entries of each video group
            int counter = 4 + numberOfVideoGroups;
            int listRequestsEnd = numberOfVideoGroups + 4;
            for (int j = 4; j < listRequestsEnd; j++) {
                // Thirty lookups are issued per group whatever its size; the fixed 30 is not tied
                // to any pager on the media lists.
                for (int i = 0; i < 30; ++i) {
                    sb.append("&" + counter + ":ks=" + ks);
                    sb.append("&" + counter + ":service=metadata_metadata");
                    sb.append("&" + counter + ":action=list");
                    sb.append("&" + counter + ":filter:objectType=KalturaMetadataFilter");
                    sb.append("&" + counter + ":filter:metadataObjectTypeEqual=1");
                    sb.append("&" + counter + ":filter:objectIdEqual=%7B" + (j) + "%3Aresult%3Aobjects%3A" + i + "%3Aid%7D");
                    counter++;
                }
            }
        } else {
            sb.append("&2:ks=" + ks);
            sb.append("&2:service=media");
            sb.append("&2:action=list");
            sb.append("&2:filter:objectType=KalturaMediaEntryFilter");
            sb.append("&2:filter:mediaTypeEqual=1");
            sb.append("&2:filter:advancedSearch:objectType=KalturaMetadataSearchItem");
            sb.append("&2:filter:advancedSearch:metadataProfileId=597561");
            sb.append("&2:filter:advancedSearch:type=1");
            sb.append("&2:filter:advancedSearch:items:item0:objectType=KalturaSearchCondition");
            sb.append("&2:filter:advancedSearch:items:item0:field=%2F*%5Blocal-name()%3D'metadata'%5D%2F*%5Blocal-name()%3D'ShowProgramID'%5D");
            // This branch filters only by program id and applies no language publish condition,
            // unlike the season branch.
            sb.append("&2:filter:advancedSearch:items:item0:value=" + program.getProgramId());

            // Requests 3 to 32 read metadata for entries 0 to 29 of request 2's result.
            for(int i = 0; i < 30; ++i) {
                sb.append("&" + (3 + i) + ":ks=" + ks);
                sb.append("&" + (3 + i) + ":service=metadata_metadata");
                sb.append("&" + (3 + i) + ":action=list");
                sb.append("&" + (3 + i) + ":filter:objectType=KalturaMetadataFilter");
                sb.append("&" + (3 + i) + ":filter:metadataObjectTypeEqual=1");
                sb.append("&" + (3 + i) + ":filter:objectIdEqual=%7B2%3Aresult%3Aobjects%3A" + i + "%3Aid%7D");
            }

        }

        // kalsig
        final int length = sb.length();
        int KalsigHash = 0;
        for (int i = 0; i < length; ++i ) {
            final char c = sb.charAt(i);
            // This is h*31 + c with 32-bit wraparound, the same value String.hashCode gives for
            // the body; for "ab" it is 97*31 + 98 = 3105.
            KalsigHash = ((KalsigHash << 5) - KalsigHash) + c;
            KalsigHash = (KalsigHash & KalsigHash);
        }


        sb.append("&kalsig=" + KalsigHash);

        return sb.toString();
    }
}
