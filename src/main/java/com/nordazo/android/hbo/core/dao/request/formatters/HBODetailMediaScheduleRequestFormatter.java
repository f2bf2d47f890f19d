package com.nordazo.android.hbo.core.dao.request.formatters;

import android.text.format.DateUtils;

import com.nordazo.android.hbo.core.domain.HBOProgram;

/**
 * Lists broadcasts of a program or season for one country over the next seven days, then adds one
 * metadata request per listed entry.
 */
public class HBODetailMediaScheduleRequestFormatter 
{
	
	/**
	 * Used both as pageSize and as the loop count, so each listed entry gets exactly one metadata
	 * request.
	 */
	private static final Integer PROGRAMS_PER_PAGE = 100;
	
	public static String getRequestBody(String ks, HBOProgram programEntity, String country)
	{
		
		// Date logic (in seconds)
		long now = System.currentTimeMillis();
		// Converted to whole seconds since the epoch. For example, 1,000,000,500 ms gives a start
		// of 1000000.
		now = now/1000;
		// A week is 604800000 ms, so the same example gives an end of 1604800. The clock is read a
		// second time, so end minus start is 604800, or 604801 across a second boundary.
		long oneWeekLater = System.currentTimeMillis() + DateUtils.WEEK_IN_MILLIS;
		oneWeekLater = oneWeekLater/1000;

		// These values, country and the program or season id are appended as given, so the text
		// values must already be URL-encoded.
		String onAirStart = String.valueOf(now);
		String onAirEnd = String.valueOf(oneWeekLater);
		
		StringBuffer buffer = new StringBuffer();
		
		// 	Version
		buffer.append("apiVersion=3.1");

		// 	Expiry
		buffer.append("&expiry=86400");

		// 	Client Tag
		buffer.append("&clientTag=kwidget%3Av1.9.2__3a711056");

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
		// 2:filter:objectType
		buffer.append("&2:filter:objectType=KalturaMediaEntryFilter");
		// 2:filter:mediaTypeEqual
		buffer.append("&2:filter:mediaTypeEqual=2");

		// 2:filter:advancedSearch:objectType
		buffer.append("&2:filter:advancedSearch:objectType=KalturaMetadataSearchItem");
		// 2:filter:advancedSearch:metadataProfileId
		buffer.append("&2:filter:advancedSearch:metadataProfileId=597511");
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
	
		//Series (if season or specific program)
		//2:filter:advancedSearch:items:item3:objectType
		buffer.append("&2:filter:advancedSearch:items:item3:objectType=KalturaSearchCondition");
		// Determine whether this is a TV Show request or a season request
		if(programEntity.getSeasonId() == null || programEntity.getSeasonId().equals("0"))
		{
			// Program Entity has no valid Season ID, this is a TV show request
			// ProgramId
			//2:filter:advancedSearch:items:item3:field
			buffer.append("&2:filter:advancedSearch:items:item3:field=%2F*%5Blocal-name()%3D'metadata'%5D%2F*%5Blocal-name()%3D'ProgramId'%5D");
			//2:filter:advancedSearch:items:item3:value
			buffer.append("&2:filter:advancedSearch:items:item3:value=" + programEntity.getProgramId());
		}
		else
		{
			// This is a season request
			// SeasonId
			//2:filter:advancedSearch:items:item3:field
			buffer.append("&2:filter:advancedSearch:items:item3:field=%2F*%5Blocal-name()%3D'metadata'%5D%2F*%5Blocal-name()%3D'SeasonId'%5D");
			//2:filter:advancedSearch:items:item3:value
			buffer.append("&2:filter:advancedSearch:items:item3:value=" + programEntity.getSeasonId());
		}
				
		// 2:pager:objectType
		buffer.append("&2:pager:objectType=KalturaFilterPager");
		// 2:pager:pageSize
		buffer.append("&2:pager:pageSize=" + PROGRAMS_PER_PAGE);
		// 2:pager:pageIndex
		buffer.append("&2:pager:pageIndex=1");
		
		// One metadata request per entry on the page
		for(int i = 0; i < PROGRAMS_PER_PAGE; i++)
		{
			// First iteration, offset is 3
			int offset = i + 3;

			// Requests 1 and 2 come first, so entry i is request i + 3, and its object id points
			// at {2:result:objects:i:id}.
			buffer.append("&" + offset + ":ks=" + ks);
			buffer.append("&" + offset + ":service=metadata_metadata");
			buffer.append("&" + offset + ":action=list");
			buffer.append("&" + offset + ":filter:objectType=KalturaMetadataFilter");
			buffer.append("&" + offset + ":filter:metadataObjectTypeEqual=1");
			buffer.append("&" + offset + ":filter:objectIdEqual=%7B2%3Aresult%3Aobjects%3A" + i + "%3Aid%7D");
		}

		// kalsig: hash over the request body
		int hash = 0;
		for (int i = 0; i < buffer.length(); i++) 
		{
			// Same multiply-by-31 hash. Int overflow wraps, so kalsig can be negative.
			hash = ((hash << 5) - hash) + buffer.charAt(i);
			hash = hash & hash;
		}

		// Must be appended after every other parameter, because the hash covers only what precedes
		// it.
		buffer.append("&kalsig=" + hash);
		
		return buffer.toString();

	}
	
}
