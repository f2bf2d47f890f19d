/*
 * Builds the list of 720-pixel-high images for a detail screen from a JSON response. It then sets
 * each image's display order from a separate metadata object that points at the image by id, and
 * sorts the list by that order. A metadata object only finds an image listed earlier in the
 * response.
 */
package com.nordazo.android.hbo.core.dao.impl.jsonhandler;

import com.nordazo.android.hbo.core.domain.HBOMedia;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xml.sax.helpers.DefaultHandler;

public class HBOImagesDetailsJsonHandler extends DefaultHandler {
	
	public static ArrayList<HBOMedia> getDetailImages(String json){
		ArrayList<HBOMedia> hboMedias = new ArrayList<HBOMedia>();
		
		try {
			JSONArray jArray = new JSONArray(json);
			for(int j = 0; j < jArray.length();j++){
				JSONObject jsonObject = new JSONObject(jArray.getString(j));
				if(!jsonObject.isNull("objects")){
					JSONArray jsonArray = new JSONArray(jsonObject.getString("objects"));
					for(int i = 0; i < jsonArray.length(); i++){
						JSONObject json_data = new JSONObject(jsonArray.get(i).toString());
						
						// An object with a download URL and a height of "720" is an image. Any
						// other object with a metadata profile id is treated as metadata for an
						// image.
						if(!json_data.isNull("downloadUrl") && json_data.getString("height").equals("720")){
							HBOMedia hboMedia = new HBOMedia();
							hboMedia.setId(json_data.getString("id"));
							hboMedia.setUrlImage(json_data.getString("downloadUrl"));
							hboMedia.setWidth(json_data.getString("width"));
							hboMedia.setHeight(json_data.getString("height"));
							hboMedia.setTitle(json_data.getString("name"));
							hboMedia.setDescription(json_data.getString("description"));
							
							hboMedias.add(hboMedia);
						}else if (!json_data.isNull("metadataProfileId")){
							
							HBOMedia hboMedia = searchMediaWithId(hboMedias, 
									json_data.getString("objectId"));
							
							if(hboMedia != null){
								
								String xml = json_data.getString("xml");
								
								if(xml.indexOf("ImageOrder") != -1 ){
									// The 21-character offset skips "<ImageOrder><![CDATA[", so
									// the substring is the order text inside the CDATA section.
									String order = xml.substring(xml.indexOf("<ImageOrder><![CDATA[")+21, xml.indexOf("]]></ImageOrder>"));
									hboMedia.setOrder(order);
								}
							}
						}
					}//getObjects
				}//getAllObjects
			}//getJArray Objects
			// An image with a missing or non-numeric order stops the sort; the images read are
			// still returned.
			orederMedia(hboMedias);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return hboMedias;
	}

	/**
	 * Returns the first image whose id equals the metadata's objectId, or null when no such image
	 * has been read yet.
	 */
	private static HBOMedia searchMediaWithId(
			ArrayList<HBOMedia> hboMedias, String elementId) {
		
		for(HBOMedia hboMedia: hboMedias){
			if(hboMedia.getId().equals(elementId)){
				return hboMedia;
			}
		}
		
		return null;
	}
	
	private static void orederMedia(ArrayList<HBOMedia> hboMedias){
		
		Collections.sort(hboMedias,
		        new Comparator<HBOMedia>() {
		            public int compare(HBOMedia hboP1, HBOMedia hboP2) {
		                
		                // Orders are compared as numbers, so "2" sorts before "10".
		                if(Integer.parseInt(hboP1.getOrder()) < Integer.parseInt(hboP2.getOrder())){
		                	return -1;
		                }else if(Integer.parseInt(hboP1.getOrder()) == Integer.parseInt(hboP2.getOrder())){
		                	return 0;
		                }else{
		                	return 1;
		                }
		            }
		        });
		
	}
}
