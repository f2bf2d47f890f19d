/*
 * Builds the batched Kaltura form body that lists gallery images for a show or a season on one
 * device type. Sub-request 1 starts a widget session. Sub-request 2 lists entries whose
 * ImageLocation is Gallery, whose ImageDevices matches deviceName, and whose ImageProgramId or
 * ImageSeasonId matches the program; a season id that is null or "0" selects the program id.
 * Sub-requests 3 to 32 fetch metadata for the first 30 listed entries, and a kalsig hash is
 * appended last.
 */
package com.nordazo.android.hbo.core.dao.request.formatters;

import com.nordazo.android.hbo.core.domain.HBOProgram;

public class HBODetailMediaImagesRequestFormatter 
{

	/**
	 * programEntity must be non-null, and ks, deviceName and the ids are inserted unencoded.
	 */
	public static String getRequestBody(String ks, HBOProgram programEntity, String deviceName) 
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
		buffer.append("&2:filter:advancedSearch:metadataProfileId=597521");
		// 2:filter:advancedSearch:type
		buffer.append("&2:filter:advancedSearch:type=1");
		
		//2:filter:advancedSearch:items:item0:objectType
		buffer.append("&2:filter:advancedSearch:items:item0:objectType=KalturaSearchCondition");
		// Determine whether this is a TV Show request or a season request
		if(programEntity.getSeasonId() == null || programEntity.getSeasonId().equals("0"))
		{
			// Program Entity has no valid Season ID, this is a TV show request
			// ImageProgramId
			//2:filter:advancedSearch:items:item0:field
			buffer.append("&2:filter:advancedSearch:items:item0:field=%2F*%5Blocal-name()%3D'metadata'%5D%2F*%5Blocal-name()%3D'ImageProgramId'%5D");
			//2:filter:advancedSearch:items:item0:value
			buffer.append("&2:filter:advancedSearch:items:item0:value=" + programEntity.getProgramId());
		}
		else
		{
			// This is a season request
			// ImageSeasonId
			//2:filter:advancedSearch:items:item0:field
			buffer.append("&2:filter:advancedSearch:items:item0:field=%2F*%5Blocal-name()%3D'metadata'%5D%2F*%5Blocal-name()%3D'ImageSeasonId'%5D");
			//2:filter:advancedSearch:items:item0:value
			buffer.append("&2:filter:advancedSearch:items:item0:value=" + programEntity.getSeasonId());
		}
		
		//ImageLocation:Gallery
		//2:filter:advancedSearch:items:item1:objectType
		buffer.append("&2:filter:advancedSearch:items:item1:objectType=KalturaSearchCondition");
		//2:filter:advancedSearch:items:item1:field
		buffer.append("&2:filter:advancedSearch:items:item1:field=%2F*%5Blocal-name()%3D'metadata'%5D%2F*%5Blocal-name()%3D'ImageLocation'%5D");
		//2:filter:advancedSearch:items:item1:value
		buffer.append("&2:filter:advancedSearch:items:item1:value=Gallery");

		//ImageDevices:device name
		//2:filter:advancedSearch:items:item2:objectType
		buffer.append("&2:filter:advancedSearch:items:item2:objectType=KalturaSearchCondition");
		//2:filter:advancedSearch:items:item2:field
		buffer.append("&2:filter:advancedSearch:items:item2:field=%2F*%5Blocal-name()%3D'metadata'%5D%2F*%5Blocal-name()%3D'ImageDevices'%5D");
		//2:filter:advancedSearch:items:item2:value
		buffer.append("&2:filter:advancedSearch:items:item2:value=" + deviceName);
		
		// 30 Commands
		for(int i = 0; i < 30; i++)
		{
			// Offset 3 skips the session and list requests, so i from 0 to 29 gives requests 3
			// through 32.
			int indexHolder = i + 3;

			buffer.append("&" + indexHolder + ":ks=" + ks);
			buffer.append("&" + indexHolder + ":service=metadata_metadata");
			buffer.append("&" + indexHolder + ":action=list");
			buffer.append("&" + indexHolder + ":filter:objectType=KalturaMetadataFilter");
			buffer.append("&" + indexHolder + ":filter:metadataObjectTypeEqual=1");
			// Limits each metadata lookup to profile 597521, the same profile id that request 2
			// searches.
			buffer.append("&" + indexHolder + ":filter:metadataProfileIdEqual=597521");
			// Percent-encoded {2:result:objects:i:id}: the id of entry i in request 2's result.
			buffer.append("&" + indexHolder + ":filter:objectIdEqual=%7B2%3Aresult%3Aobjects%3A" + i + "%3Aid%7D");
		}
		
		// kalsig: hash over the request body
		int hash = 0;
		// Running hash h = 31*h + c over each character, wrapping on int overflow and equal to
		// String.hashCode of the body; "ab" gives 97, then 3105.
		for (int i = 0; i < buffer.length(); i++) 
		{
			hash = ((hash << 5) - hash) + buffer.charAt(i);
			hash = hash & hash;
		}

		// Appended after hashing, so the signature covers all earlier parameters but not itself.
		buffer.append("&kalsig=" + hash);
		
		return buffer.toString();
	}

}
