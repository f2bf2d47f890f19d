package com.nordazo.android.hbo.core.dao.request.formatters;

import com.nordazo.android.hbo.core.domain.HBOProgram;

public class HBODetailMediaEpisodesRequestFormatter 
{
	
	/**
	 * Request 2 finds a category by reference id, 3 reads its metadata, 4 lists its child
	 * categories, and 5 onward read each child's metadata.
	 */
	public static String getRequestBody(String ks, HBOProgram programEntity, Integer episodesPerSeason) 
	{
		StringBuffer buffer = new StringBuffer();
		
		// 	Version
		buffer.append("apiVersion=3.1");

		// 	Expiry
		buffer.append("&expiry=86400");
		
		// 	Client Tag
		buffer.append("&clientTag=kwidget%3Av1.9.4.1__e6055bea");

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

		// 2:service
		buffer.append("&2:ks=" + ks);
		// The reference id is the season id, unless that is null or "0", in which case the program
		// id is used.
		buffer.append("&2:service=category");
		buffer.append("&2:action=list");
		buffer.append("&2:filter:objectType=KalturaCategoryFilter");
		
		// Determine whether this is a TV Show request or a season request
		if(programEntity.getSeasonId() == null || programEntity.getSeasonId().equals("0"))
			// Program Entity has no valid Season ID, this is a TV show request
			buffer.append("&2:filter:referenceIdEqual=" + programEntity.getProgramId());
		else 
			// This is a season request
			buffer.append("&2:filter:referenceIdEqual=" + programEntity.getSeasonId());
		
		buffer.append("&2:pager:objectType=KalturaFilterPager");
		buffer.append("&2:pager:pageSize=100");
		buffer.append("&2:pager:pageIndex=1");
				
		buffer.append("&3:ks=" + ks);
		buffer.append("&3:service=metadata_metadata");
		buffer.append("&3:action=list");
		buffer.append("&3:filter:objectType=KalturaMetadataFilter");
		buffer.append("&3:filter:metadataObjectTypeEqual=2");
		buffer.append("&3:filter:objectIdEqual=%7B2%3Aresult%3Aobjects%3A" + "0" + "%3Aid%7D");
		
		buffer.append("&4:ks=" + ks);
		buffer.append("&4:service=category");
		buffer.append("&4:action=list");
		buffer.append("&4:filter:objectType=KalturaCategoryFilter");

		// The encoded value reads {2:result:objects:0:id}, meaning the children of the first
		// category returned by request 2.
		buffer.append("&4:filter:parentIdEqual=%7B2%3Aresult%3Aobjects%3A0%3Aid%7D");

		// One metadata request per episode category
		for(int i = 0; i < episodesPerSeason; i++)
		{
			// Child i of request 4 maps to request i + 5. episodesPerSeason must not be null, and
			// zero or less adds no requests.
			int indexHolder = i + 5;
			
			buffer.append("&" + indexHolder + ":ks=" + ks);
			buffer.append("&" + indexHolder + ":service=metadata_metadata");
			buffer.append("&" + indexHolder + ":action=list");
			buffer.append("&" + indexHolder + ":filter:objectType=KalturaMetadataFilter");
			buffer.append("&" + indexHolder + ":filter:metadataObjectTypeEqual=2");
			buffer.append("&" + indexHolder + ":filter:objectIdEqual=%7B4%3Aresult%3Aobjects%3A" + i + "%3Aid%7D");
		}
		
		// kalsig: hash over the request body
		int hash = 0;
		for (int i = 0; i < buffer.length(); i++) 
		{
			hash = ((hash << 5) - hash) + buffer.charAt(i);
			hash = hash & hash;
		}

		// Appended last, because the hash covers only the parameters before it.
		buffer.append("&kalsig=" + hash);
		
		return buffer.toString();
	}
	
}
