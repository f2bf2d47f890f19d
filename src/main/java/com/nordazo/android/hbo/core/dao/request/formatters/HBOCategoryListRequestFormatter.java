/*
 * Builds the batched Kaltura form body for one page of program-list images in a category.
 * Sub-request 1 starts a widget session. Sub-request 2 lists media entries filtered by
 * ImageLocation, a language-specific ImagePublished field and ImageDevices, plus
 * ImageProgramListCategory unless the category is Favorites. Sub-requests 3 onward fetch metadata
 * per entry, their count equals the page size, and a kalsig hash over the body is appended last.
 */
package com.nordazo.android.hbo.core.dao.request.formatters;

import java.util.ArrayList;

public class HBOCategoryListRequestFormatter
{
	
	/**
	 * currentPage, ks, deviceName, category and list entries go in unencoded; language is unboxed
	 * by the switch and category is dereferenced, so null for either throws NullPointerException,
	 * while categoriesList may be null or empty.
	 */
	public static String getRequestBody(Integer currentPage, Integer language, String ks, String category, ArrayList<String> categoriesList, String deviceName)
	{
		
		StringBuffer buffer = new StringBuffer();
		
		// 	Version
		buffer.append("apiVersion=3.1");

		// 	Expiry
		buffer.append("&expiry=86400");

		// 	Client Tag
		buffer.append("&clientTag=kwidget%3Av1.9.3__5470c62d");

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
		// 2:filter
		buffer.append("&2:filter:objectType=KalturaMediaEntryFilter");
		// 2:pager:objectType
		buffer.append("&2:pager:objectType=KalturaFilterPager");
		// 2:filter:mediaTypeEqual
		buffer.append("&2:filter:mediaTypeEqual=2");
		// 2:pager
		buffer.append("&2:pager:pageIndex=" + currentPage);		
		
		int programsPerPage;
		// A non-empty list becomes the freeText value, and the page shrinks to exactly one entry
		// per listed item.
		if(categoriesList != null && categoriesList.size() > 0)
		{				
			String exclusionList = "";
			
			for(String s : categoriesList)
				exclusionList = exclusionList + s + ",";
			
			// Drops the trailing comma left by the loop: ["a", "b"] builds "a,b," and becomes
			// "a,b".
			exclusionList = exclusionList.substring(0, (exclusionList.length() - 1));
			
			// 2:filter:freeText
			buffer.append("&2:filter:freeText=" + exclusionList);
			
			// One entry per listed category
			programsPerPage = categoriesList.size();
		}
		else
		{
			// With no list, the page holds 100 entries, so 100 metadata requests follow.
			programsPerPage = 100;
		}

		// 2:pager:pageSize
		buffer.append("&2:pager:pageSize=" + programsPerPage);

		// 2:filter:advancedSearch:objectType
		buffer.append("&2:filter:advancedSearch:objectType=KalturaMetadataSearchItem");
		// 2:filter:advancedSearch:metadataProfileId
		buffer.append("&2:filter:advancedSearch:metadataProfileId=597521");
		// 2:filter:advancedSearch:type
		buffer.append("&2:filter:advancedSearch:type=1");

		// ImageLocation:Program List
		//2:filter:advancedSearch:items:item0:objectType
		buffer.append("&2:filter:advancedSearch:items:item0:objectType=KalturaSearchCondition");
		//2:filter:advancedSearch:items:item0:field
		buffer.append("&2:filter:advancedSearch:items:item0:field=%2F*%5Blocal-name()%3D'metadata'%5D%2F*%5Blocal-name()%3D'ImageLocation'%5D");
		//2:filter:advancedSearch:items:item0:value
		buffer.append("&2:filter:advancedSearch:items:item0:value=Program%20List");

		// ImagePublished*:Yes
		//2:filter:advancedSearch:items:item1:objectType
		buffer.append("&2:filter:advancedSearch:items:item1:objectType=KalturaSearchCondition");
		
		// 2:filter:advancedSearch:items:item1:field
		switch(language)
		{
			// language 1 selects the Spanish field, 2 the English one, and any other number the
			// Portuguese one.
			case 1:
				// ImagePublishedSpanish: Yes
				buffer.append("&2:filter:advancedSearch:items:item1:field=%2F*%5Blocal-name()%3D'metadata'%5D%2F*%5Blocal-name()%3D'ImagePublishedSpanish'%5D");
				break;
			case 2:
				// ImagePublishedEnglish: Yes
				buffer.append("&2:filter:advancedSearch:items:item1:field=%2F*%5Blocal-name()%3D'metadata'%5D%2F*%5Blocal-name()%3D'ImagePublishedEnglish'%5D");
				break;
			default:
				// ImagePublishedPortuguese: Yes
				buffer.append("&2:filter:advancedSearch:items:item1:field=%2F*%5Blocal-name()%3D'metadata'%5D%2F*%5Blocal-name()%3D'ImagePublishedPortuguese'%5D");
				break;
		}
	
		// 2:filter:advancedSearch:items:item1:value
		buffer.append("&2:filter:advancedSearch:items:item1:value=Yes");

		//ImageDevices:device name
		//2:filter:advancedSearch:items:item2:objectType
		buffer.append("&2:filter:advancedSearch:items:item2:objectType=KalturaSearchCondition");
		//2:filter:advancedSearch:items:item2:field
		buffer.append("&2:filter:advancedSearch:items:item2:field=%2F*%5Blocal-name()%3D'metadata'%5D%2F*%5Blocal-name()%3D'ImageDevices'%5D");
		//2:filter:advancedSearch:items:item2:value
		buffer.append("&2:filter:advancedSearch:items:item2:value=" + deviceName);
			
		// Only a category other than Favorites adds the item3 condition that restricts entries to
		// that ImageProgramListCategory value.
		if(!category.equals("Favorites")) // If NOT Favorites, add additional category
		{
			// ImageProgramListCategory
			// 2:filter:advancedSearch:type
			buffer.append("&2:filter:advancedSearch:type=1");
			// 2:filter:advancedSearch:items:item3:objectType
			buffer.append("&2:filter:advancedSearch:items:item3:objectType=KalturaSearchCondition");
			// 2:filter:advancedSearch:items:item3:field
			buffer.append("&2:filter:advancedSearch:items:item3:field=%2F*%5Blocal-name()%3D'metadata'%5D%2F*%5Blocal-name()%3D'ImageProgramListCategory'%5D");
			// 2:filter:advancedSearch:items:item3:value
			buffer.append("&2:filter:advancedSearch:items:item3:value=" + category);
		}			
		
		// One metadata request per entry on the page
		for(int i = 0; i < programsPerPage; i++)
		{
			// Offset 3 skips the session and list requests; with programsPerPage 2, requests 3 and
			// 4 fetch metadata for entries 0 and 1.
			int indexHolder = i + 3;
			
			buffer.append("&" + indexHolder + ":ks=" + ks);
			buffer.append("&" + indexHolder + ":service=metadata_metadata");
			buffer.append("&" + indexHolder + ":action=list");
			buffer.append("&" + indexHolder + ":filter:objectType=KalturaMetadataFilter");
			buffer.append("&" + indexHolder + ":filter:metadataObjectTypeEqual=1");
			// Percent-encoded {2:result:objects:i:id}, resolved from request 2's result.
			buffer.append("&" + indexHolder + ":filter:objectIdEqual=%7B2%3Aresult%3Aobjects%3A" + i + "%3Aid%7D");
		}
		
		// kalsig: hash over the request body
		int hash = 0;
		for (int i = 0; i < buffer.length(); i++) 
		{
			// Same running hash as String.hashCode over the body so far: h = 31*h + c, wrapping on
			// overflow.
			hash = ((hash << 5) - hash) + buffer.charAt(i);
			hash = hash & hash;
		}

		// Appended last so the hash covers every preceding parameter.
		buffer.append("&kalsig=" + hash);
		
		return buffer.toString();
	}

}
