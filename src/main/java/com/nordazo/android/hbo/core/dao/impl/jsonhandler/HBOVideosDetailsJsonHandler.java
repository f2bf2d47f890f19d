/*
 * Builds the list of videos to show for one language from a JSON array of pages, each holding an
 * "objects" list. Entries with a "downloadUrl" are staged as videos. Metadata entries of one fixed
 * profile are matched to a staged video by "objectId", and their "xml" decides whether that video
 * is published in the chosen language and supplies its title and order. Only videos published this
 * way are returned, so a staged video with no matching metadata that follows it is left out. The
 * result is sorted by order, highest first.
 */
package com.nordazo.android.hbo.core.dao.impl.jsonhandler;

import com.nordazo.android.hbo.core.domain.HBOMedia;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xml.sax.helpers.DefaultHandler;

public class HBOVideosDetailsJsonHandler extends DefaultHandler {

	
	public static ArrayList<HBOMedia> getDetailVideos (String json,Integer idioma)
    {
    	HBOMedia hboVideo;

    	// Staging list of every video that has a download URL; it is only searched, never
    	// returned.
    	ArrayList<HBOMedia> hboArray = new ArrayList<HBOMedia>();
    	ArrayList<HBOMedia> arrayResult = new ArrayList<HBOMedia>();
    	try
    	{
    		JSONArray jsonArray = new JSONArray(json);
    		for (int i = 0; i < jsonArray.length(); i++)
    		{
    			
    			JSONObject jsonObject = new JSONObject(jsonArray.getString(i));
	    		if (!jsonObject.isNull("objects"))
	    		{
	    			JSONArray objectList = new JSONArray(jsonObject.getString("objects"));
	    			for (int j = 0; j< objectList.length(); j++)
	    			{
	    				JSONObject jsonObjectVideos = new JSONObject(objectList.get(j).toString());
	    				if (!jsonObjectVideos.isNull("downloadUrl"))
	    				{
	    					hboVideo = new HBOMedia();
	    					hboVideo.setTitle(jsonObjectVideos.getString("name"));
		    				hboVideo.setUrlVideo(jsonObjectVideos.getString("downloadUrl"));
		    				// Appends a width/height path of 960 by 540 to the thumbnail URL.
		    				hboVideo.setUrlImage(jsonObjectVideos.getString("thumbnailUrl") +"/width/960/height/540");
		    				hboVideo.setDuration(jsonObjectVideos.getString("duration"));
		    				hboVideo.setEntry_id(jsonObjectVideos.getString("id"));
		    				hboVideo.setId(jsonObjectVideos.getString("id"));
		    				hboArray.add(hboVideo);
	    				}
	    				else
	    				{
	    					if (!jsonObjectVideos.isNull("metadataProfileId"))
	    					{
		    					// The profile id is parsed as a number, so a non-numeric value
		    					// throws and ends parsing.
		    					if ( Integer.parseInt(jsonObjectVideos.getString("metadataProfileId")) == 597551 )
			    				{
			    					hboVideo = searchVideoWithId(hboArray, jsonObjectVideos.getString("objectId"));
			    					if (hboVideo != null){
			    						String xml = jsonObjectVideos.getString("xml");
			    						// 0 = Portuguese, 2 = English, any other value = Spanish
			    						switch (idioma) {
			    						// A null idioma throws while unboxing in this switch and
			    						// ends parsing.
			    						default:
			    							// Each offset is the length of its opening tag:
			    							// "<SpanishPublish>" is 16 characters,
			    							// "<SpanishPromoTitle>" is 19 and
			    							// "<SpanishPromoDescription>" is 25. Each substring is
			    							// therefore the text between the first opening tag and
			    							// its closing tag. The description text becomes the
			    							// sort order, and "0" is used when it is absent.
			    							if (xml.contains("SpanishPublish") && xml.contains("SpanishPromoTitle")
				    								&& (xml.substring( xml.indexOf("<SpanishPublish>")+16, xml.indexOf("</SpanishPublish>")).equalsIgnoreCase("YES"))){
				    							
				    							
				    							hboVideo.setTitle(xml.substring(xml.indexOf("<SpanishPromoTitle>")+19, xml.indexOf("</SpanishPromoTitle>")));
				    							
				    							if (xml.contains("<SpanishPromoDescription>"))
				    								hboVideo.setOrder(xml.substring(xml.indexOf("<SpanishPromoDescription>")+25, xml.indexOf("</SpanishPromoDescription>")));
				    							else hboVideo.setOrder("0");
				    							// The staged object itself is added, already
				    							// carrying the new title.
				    							arrayResult.add(hboVideo);
				    						}
				    							
			    							break;
			    						case 2:
			    							// Same scheme as the Spanish case, with English
			    							// offsets 16, 19 and 25.
			    							if (xml.contains("EnglishPublish") && xml.contains("EnglishPromoTitle")
				    								&& (xml.substring( xml.indexOf("<EnglishPublish>")+16, xml.indexOf("</EnglishPublish>")).equalsIgnoreCase("YES"))){
				    							
				    							hboVideo.setTitle(xml.substring(xml.indexOf("<EnglishPromoTitle>")+19, xml.indexOf("</EnglishPromoTitle>")));
				    							
				    							if (xml.contains("<EnglishPromoDescription>"))
				    								hboVideo.setOrder(xml.substring(xml.indexOf("<EnglishPromoDescription>")+25, xml.indexOf("</EnglishPromoDescription>")));
				    							else hboVideo.setOrder("0");
				    							arrayResult.add(hboVideo);
				    						}
	    									break;
			    						case 0:
			    							// The Portuguese tags are longer, so the offsets are
			    							// 19, 22 and 28.
			    							if (xml.contains("PortuguesePublish") && xml.contains("PortuguesePromoTitle")
				    								&& (xml.substring( xml.indexOf("<PortuguesePublish>")+19, xml.indexOf("</PortuguesePublish>")).equalsIgnoreCase("YES"))){
				    							
				    							hboVideo.setTitle(xml.substring(xml.indexOf("<PortuguesePromoTitle>")+22, xml.indexOf("</PortuguesePromoTitle>")));
				    							
				    							if (xml.contains("<PortuguesePromoDescription>"))
				    								hboVideo.setOrder(xml.substring(xml.indexOf("<PortuguesePromoDescription>")+28, xml.indexOf("</PortuguesePromoDescription>")));
				    							else hboVideo.setOrder("0");
				    							arrayResult.add(hboVideo);
				    						}
	    									break;
			    						}
			    					}
			    				}
	    					}
	    				}
	    			}
	    		}
    		}

    	}
    	catch (Exception e)
    	{
    		// After a failure, the videos accepted so far are still sorted and returned.
    		e.printStackTrace();
    		
    	}
    	orderMediaByCategoryAndOrder (arrayResult);
    	return arrayResult;
    }
	
	/**
	 * Returns the first staged video whose id equals the metadata objectId, or null when none
	 * does.
	 */
	private static HBOMedia searchVideoWithId(ArrayList<HBOMedia> mediapressArray, String entryId){
		HBOMedia hboMedia;
		
		for (Iterator<HBOMedia> iterator = mediapressArray.iterator(); iterator.hasNext();) {
			hboMedia = iterator.next();
			if (hboMedia.getId().equals(entryId)){
				return hboMedia;
			}	
		}
		return null;
		}
	
	private static void orderMediaByCategoryAndOrder(ArrayList<HBOMedia> mediapressArray){
		
		Collections.sort(mediapressArray, new Comparator<HBOMedia>() {

	        public int compare(HBOMedia o1, HBOMedia o2) {
	            try {
	                // Orders are compared as floats after commas become dots, so "2,5" counts as
	                // 2.5 and sorts ahead of "1". The reversed return values put the highest order
	                // first. A null or non-numeric order makes the pair compare equal.
	                Float order1 = Float.parseFloat(o1.getOrder().replaceAll(",", "."));
	                Float order2 = Float.parseFloat(o2.getOrder().replaceAll(",", "."));
	                if(order1 < order2) return 1;
	                if(order1 > order2) return -1;
	                return 0;
	            } catch (Exception e) {
	                return 0;
	            }
	        }

	    });
		
	}
}
