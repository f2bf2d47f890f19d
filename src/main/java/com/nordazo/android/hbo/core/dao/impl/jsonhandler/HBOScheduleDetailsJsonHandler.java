/*
 * Builds the broadcast list for a schedule detail screen from a JSON response. Objects with an id
 * and no objectId become broadcasts. Objects with an objectId are metadata, and the detail SAX
 * handler parses their XML into the broadcast with that id, in the chosen language. Metadata only
 * reaches broadcasts listed before it, and the list is sorted by full date at the end.
 */
package com.nordazo.android.hbo.core.dao.impl.jsonhandler;

import com.nordazo.android.hbo.core.dao.impl.saxhandler.HBOScheduleDetailSAXHandler;
import com.nordazo.android.hbo.core.domain.HBOBroadcast;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class HBOScheduleDetailsJsonHandler extends DefaultHandler {
	
	public static ArrayList<HBOBroadcast> getDetailSchedules(Integer lenguaje, String json){
		ArrayList<HBOBroadcast> hboBroadcasts = new ArrayList<HBOBroadcast>();
		
		try{
			
			JSONArray jArray = new JSONArray(json);
			
			for(int j = 0; j < jArray.length();j++){
				JSONObject jsonObject = new JSONObject(jArray.getString(j));
				if(!jsonObject.isNull("objects")){
					JSONArray jsonArray = new JSONArray(jsonObject.getString("objects"));
					for(int i = 0; i < jsonArray.length(); i++){
						JSONObject json_data = new JSONObject(jsonArray.get(i)
								.toString());
						
						// An object with id "7" and no objectId creates broadcast "7"; a later
						// object with objectId "7" fills that broadcast from its XML.
						if(!json_data.isNull("id") &&
						   json_data.isNull("objectId")){
							HBOBroadcast hboBroadcast = new HBOBroadcast();

							hboBroadcast.setId(json_data.getString("id"));
							hboBroadcasts.add(hboBroadcast);
						}else if(!json_data.isNull("objectId")){
							
							HBOBroadcast hboBroadcast = null;
							
							hboBroadcast = searchScheduleWithId(hboBroadcasts, 
									json_data.getString("objectId"));
							
							if(hboBroadcast != null){
								// If a metadata object has no xml, getString throws, and the scan
								// of all remaining objects ends.
								String xml = json_data.getString("xml");
								SAXParser saxParser = newSAXParser();

								HBOScheduleDetailSAXHandler hboHandler = 
										new HBOScheduleDetailSAXHandler();
								hboHandler.setHboBroadcast(hboBroadcast);
								hboHandler.setLanguaje(lenguaje);
								
				                InputSource is = new InputSource( new StringReader(xml) );
								
								saxParser.parse(is, hboHandler);
							}
						}
					}
				}
			}

		}catch(Exception e){
			e.printStackTrace();
		}
		
		// Sorting runs after the catch, so a list cut short by an exception still comes back
		// sorted. An exception thrown while comparing is not caught here and reaches the caller.
		orederBroadcast(hboBroadcasts);
		
		return hboBroadcasts;
	}

	private static SAXParser newSAXParser() throws ParserConfigurationException, SAXException {
		SAXParserFactory factory = SAXParserFactory.newInstance();
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		try {
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		} catch (SAXException e) {
			// feature not available on this parser
		}
		return factory.newSAXParser();
	}

	/**
	 * Returns the first broadcast whose id equals the given objectId, or null, in which case the
	 * metadata is ignored.
	 */
	private static HBOBroadcast searchScheduleWithId(
			ArrayList<HBOBroadcast> hboBroadcasts, String elementId) {
		
		for(HBOBroadcast hboBroadcast: hboBroadcasts){
			if(hboBroadcast.getId().equals(elementId)){
				return hboBroadcast;
			}
		}
		
		return null;
	}
	
	private static void orederBroadcast(ArrayList<HBOBroadcast> hboBroadcasts){
		
		Collections.sort(hboBroadcasts,
		        new Comparator<HBOBroadcast>() {
		            public int compare(HBOBroadcast hboP1, HBOBroadcast hboP2) {
		                
		            	// Full dates compare as dates, so the order is chronological.
		            	return (hboP1.getFullDate().compareTo(hboP2.getFullDate()));
		                
		            }
		        });
		
	}

}
