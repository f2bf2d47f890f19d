/*
 * Turns a server JSON response, an array whose entries each carry an "objects" array, into
 * home-screen featured programs and schedule entries. It fills domain objects from JSON fields and
 * from embedded XML read by SAX handlers. getHomeInfo merges image objects by name into the static
 * featuredPrograms list, which persists across calls. It then matches metadata objects to those
 * programs by id and keeps the ones published on the home screen for the chosen language.
 * getShceduleInfo and getHomeShceduleInfo parse each object's XML into a new program and sort by
 * date; the latter drops repeated names and returns only the earliest.
 */
package com.nordazo.android.hbo.core.dao.impl.jsonhandler;

import com.nordazo.android.hbo.core.dao.impl.saxhandler.HBOProgramSAXHandler;
import com.nordazo.android.hbo.core.dao.impl.saxhandler.HBOScheduleSAXHandler;
import com.nordazo.android.hbo.core.domain.HBOHomeInfo;
import com.nordazo.android.hbo.core.domain.HBOProgram;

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

public class HBOHomeInfoJsonHandler extends DefaultHandler {

	/**
	 * Shared by every call to getHomeInfo and never cleared here, so a program created in one call
	 * is found again by name and updated in later calls.
	 */
	static ArrayList<HBOProgram> featuredPrograms = new ArrayList<HBOProgram>();
	
	/**
	 * Image objects must come before their metadata objects in the response, because the id match
	 * only searches programs already in featuredPrograms. Any exception outside the per-image
	 * block ends the scan, and the HBOHomeInfo is returned with no featured programs set.
	 */
	public static HBOHomeInfo getHomeInfo(String json, Integer language){
		HBOHomeInfo hboHomeInfo = new HBOHomeInfo();
		ArrayList<HBOProgram> homePrograms = new ArrayList<HBOProgram>();
		HBOProgram hboProgram;
		
		try{
			JSONArray jArray = new JSONArray(json);
			for(int j = 0; j < jArray.length();j++){
				JSONObject jsonObject = new JSONObject(jArray.getString(j));
				if(!jsonObject.isNull("objects")){
					JSONArray jsonArray = new JSONArray(jsonObject.getString("objects"));
					for(int i = 0; i < jsonArray.length(); i++){
						JSONObject json_data = new JSONObject(jsonArray.get(i).toString());
						
						// Names match serviceName case-insensitively, so "Title" and "TITLE"
						// update the same program.
						if(isOnList(json_data.optString("name"))){
							hboProgram = getProgramFromList(json_data.optString("name"));
						}
						else{
							hboProgram = new HBOProgram();
							featuredPrograms.add(hboProgram);
						}
						
						hboProgram.setElementId(json_data.optString("id"));
						hboProgram.setServiceName(json_data.optString("name"));
						// The order is reset to "0" before any XML is parsed into the program.
						hboProgram.setOrder("0");

						try{
							// A portrait image (width less than height, e.g. 720 by 1280) fills
							// the tablet image, and any other shape fills the landscape one. If
							// width or height is missing, the exception also skips the description
							// and thumbnail, but the object is still processed.
							if(json_data.getInt("width") < json_data.getInt("height")){
								hboProgram.setImageTablet(json_data.getString("downloadUrl"));
							}else{
								hboProgram.setImageTabletLand(json_data.getString("downloadUrl"));
							}
							
							hboProgram.setDescription(json_data.optString("description").replace("\\", ""));
							hboProgram.setImage(json_data.optString("thumbnailUrl").replace("\\", ""));
						}catch(Exception e){
							e.printStackTrace();
						}

						// Only metadata objects that carry both an objectId and an XML payload
						// reach the matching step.
						if(json_data.isNull("objectId") || json_data.isNull("xml"))
							continue;
						
						// Every featured program whose element id equals the objectId is checked,
						// not just the first.
						for(HBOProgram hboP: featuredPrograms){
							
							if(json_data.getString("objectId").equals(hboP.getElementId())){
								SAXParser saxParser = newSAXParser();

								HBOProgramSAXHandler hboHandler = new HBOProgramSAXHandler();
								hboHandler.sethBOProgram(hboP);
								// Language 0 selects the Portuguese flags, 2 the English ones and
								// any other value the Spanish ones; the handler is given 0, 2 or 1
								// to match.
								if(language != 0){
									if(language == 2){
										
										hboHandler.setLenguaje(2);
										
										String xml = json_data.getString("xml");
										if(xml.contains("ImageLocation") && xml.contains("ImagePublishedEnglish")){
											// The offsets skip the opening tags: "<ImageLocation>"
											// is 15 characters and "<ImagePublishedEnglish>" is
											// 23, so each substring is the text between a tag
											// pair.
											String locationIni = xml.substring(xml.indexOf("<ImageLocation>")+ 15, xml.indexOf("</ImageLocation>"));
											String published = xml.substring(xml.indexOf("<ImagePublishedEnglish>")+ 23, xml.indexOf("</ImagePublishedEnglish>"));
											// A program is parsed and added only when its location
											// mentions "Home Screen" and the language's published
											// flag contains "Yes".
											if(locationIni.contains("Home Screen") && published.contains("Yes")){
												saxParser.parse(new InputSource(new StringReader(json_data.getString("xml"))), hboHandler);
												homePrograms.add(hboP);
											}
										}
									}else{
										hboHandler.setLenguaje(1);
										
										String xml = json_data.getString("xml");
										if(xml.contains("ImageLocation") && xml.contains("ImagePublishedSpanish")){											
											String locationIni = xml.substring(xml.indexOf("<ImageLocation>")+ 15, xml.indexOf("</ImageLocation>"));
											String published = xml.substring(xml.indexOf("<ImagePublishedSpanish>")+ 23, xml.indexOf("</ImagePublishedSpanish>"));
											if(locationIni.contains("Home Screen") && published.contains("Yes")){
												saxParser.parse(new InputSource(new StringReader(json_data.getString("xml"))), hboHandler);
												homePrograms.add(hboP);
											}
										}
									}
								}else{
									hboHandler.setLenguaje(0);
									
									String xml = json_data.getString("xml");
									if(xml.contains("ImageLocation") && xml.contains("ImagePublishedPortuguese")){
										String locationIni = xml.substring(xml.indexOf("<ImageLocation>")+ 15, xml.indexOf("</ImageLocation>"));
										// "<ImagePublishedPortuguese>" is 26 characters, three
										// more than the English and Spanish tags.
										String published = xml.substring(xml.indexOf("<ImagePublishedPortuguese>")+ 26, xml.indexOf("</ImagePublishedPortuguese>"));
										if(locationIni.contains("Home Screen") && published.contains("Yes")){
											saxParser.parse(new InputSource(new StringReader(json_data.getString("xml"))), hboHandler);
											homePrograms.add(hboP);
										}
									}
								}
							}
						}
					}//getObjects
				}//getAllObjects
			}

			// Sorting follows the string order of getOrder, so "10" sorts before "9".
			orederFeaturedPrograms(homePrograms);
			hboHomeInfo.setFeaturedPrograms(homePrograms);
		}catch(Exception e){
			e.printStackTrace();
		}
		return hboHomeInfo;
	}
	
	/**
	 * Sorts in place; the parameter shadows the static list of the same name, so only the list
	 * passed in is reordered.
	 */
	private static void orederFeaturedPrograms(ArrayList<HBOProgram> featuredPrograms) {
		Collections.sort(featuredPrograms, new Comparator<HBOProgram>() {
			public int compare(HBOProgram hboP1, HBOProgram hboP2) {
					return (hboP1.getOrder().compareTo(hboP2.getOrder()));
			}
		});
	}

	/**
	 * Objects without XML are skipped. An exception stops the scan before sorting, so the programs
	 * parsed so far are returned unsorted.
	 */
	public static ArrayList<HBOProgram> getShceduleInfo(String json){
		ArrayList<HBOProgram> shcedualPrograms = new ArrayList<HBOProgram>();
		
		try{
			JSONArray jArray = new JSONArray(json);
			for(int j = 0; j < jArray.length();j++){
				JSONObject jsonObject = new JSONObject(jArray.getString(j));
				if(!jsonObject.isNull("objects")){
					JSONArray jsonArray = new JSONArray(jsonObject.getString("objects"));
					for(int i = 0; i < jsonArray.length(); i++){
						JSONObject json_data = new JSONObject(jsonArray.get(i).toString());
						
						if(json_data.isNull("xml"))
							continue;

						HBOProgram hboProgram = new HBOProgram();
						SAXParser saxParser = newSAXParser();
						
						HBOScheduleSAXHandler hboHandler = new HBOScheduleSAXHandler();
						hboHandler.sethBOProgram(hboProgram);
						
		                InputSource is = new InputSource( new StringReader( json_data.getString("xml") ) );
		                
						saxParser.parse(is, hboHandler);

						shcedualPrograms.add(hboProgram);
					}//getObjects
				}//getAllObjects
			}
			
			//Order HboPrograms by date.
			Collections.sort(shcedualPrograms,
			        new Comparator<HBOProgram>() {
			            public int compare(HBOProgram hboP1, HBOProgram hboP2) {
			                // Dates are compared as text, ignoring case, not as parsed dates.
			                return (hboP1.getDate().compareToIgnoreCase(hboP2.getDate()));
			            }
			        });

		}catch(Exception e){
			e.printStackTrace();
		}
		return shcedualPrograms;
	}
	
	/**
	 * Returns null when no object has XML or when any step throws; otherwise returns the program
	 * with the smallest date string.
	 */
	public static HBOProgram getHomeShceduleInfo(String json){
		ArrayList<HBOProgram> shcedualPrograms = new ArrayList<HBOProgram>();
		
		try{
			JSONArray jArray = new JSONArray(json);
			for(int j = 0; j < jArray.length();j++){
				JSONObject jsonObject = new JSONObject(jArray.getString(j));
				if(!jsonObject.isNull("objects")){
					JSONArray jsonArray = new JSONArray(jsonObject.getString("objects"));
					for(int i = 0; i < jsonArray.length(); i++){
						JSONObject json_data = new JSONObject(jsonArray.get(i).toString());
						
						if(json_data.isNull("xml"))
							continue;
						
						HBOProgram hboProgram = new HBOProgram();
						SAXParser saxParser = newSAXParser();
						
						HBOScheduleSAXHandler hboHandler = new HBOScheduleSAXHandler();
						hboHandler.sethBOProgram(hboProgram);
						
		                InputSource is = new InputSource( new StringReader( json_data.getString("xml") ) );
		                
						saxParser.parse(is, hboHandler);
		                
		                // Among programs that share a name, only the first one parsed is kept, and
		                // this happens before sorting.
		                if(!showIsAdd(shcedualPrograms,hboProgram))
		                	shcedualPrograms.add(hboProgram);
					}//getObjects
				}//getAllObjects
			}
			
			//Order HboPrograms by date.
			Collections.sort(shcedualPrograms,
			        new Comparator<HBOProgram>() {
			            public int compare(HBOProgram hboP1, HBOProgram hboP2) {
			            	
			            	return (hboP1.getDate().compareTo(hboP2.getDate()));

			            }
			        });
			
			
			// After the ascending sort, index 0 holds the earliest date.
			if(shcedualPrograms.size()> 0)
				return shcedualPrograms.get(0);
			else
				return null;
		}catch(Exception e){
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Reports whether a program with exactly the same name, case included, is already listed.
	 */
	private static boolean showIsAdd(ArrayList<HBOProgram> shcedualPrograms, HBOProgram hboProgram) {
		
		for(HBOProgram hboP: shcedualPrograms){
			if(hboP.getName().equals(hboProgram.getName())){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * External general and parameter entities are switched off. The DTD-loading feature is parser
	 * specific, so its absence is ignored. The other handlers that parse server XML use it too.
	 */
	static SAXParser newSAXParser() throws ParserConfigurationException, SAXException {
		// A new factory is built on each call, so no parser is shared between parses.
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
	 * Uses the same case-insensitive rule as getProgramFromList, so that lookup finds the program
	 * this method reported.
	 */
	private static boolean isOnList(String name){
		for(HBOProgram hboP: featuredPrograms){
			if(hboP.getServiceName().equalsIgnoreCase(name)){
				return true;
			}
		}
		return false;
	}
	
	private static HBOProgram getProgramFromList(String name) {
		for(HBOProgram hboP: featuredPrograms){
			if(hboP.getServiceName().equalsIgnoreCase(name)){
				return hboP;
			}
		}
		return null;
	}
	
}
