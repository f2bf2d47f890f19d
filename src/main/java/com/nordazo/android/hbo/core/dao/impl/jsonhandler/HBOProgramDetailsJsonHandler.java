/*
 * Fills one HBOProgram for a detail screen from a JSON response whose entries each carry an
 * "objects" array. Embedded XML is parsed into the program by one of two SAX handlers, chosen by
 * its category marker. Entry 3 supplies the episode count and entry 4 the wallpaper. Every object
 * may also set the program type and, from its XML, a hashtag for the chosen language. Later
 * objects overwrite earlier values, and an exception outside the type block stops the scan and
 * returns the program as filled so far.
 */
package com.nordazo.android.hbo.core.dao.impl.jsonhandler;

import com.nordazo.android.hbo.core.dao.impl.saxhandler.HBOProgramDetailCommonSAXHandler;
import com.nordazo.android.hbo.core.dao.impl.saxhandler.HBOProgramDetailSAXHandler;
import com.nordazo.android.hbo.core.domain.HBOProgram;

import java.io.StringReader;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class HBOProgramDetailsJsonHandler extends DefaultHandler {

	private static String objectId = "";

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
	
	public static HBOProgram getProgramDetailInfo(String json, Integer language){
		HBOProgram hboProgramDetail = new HBOProgram();

		try 
		{
			JSONArray jArray = new JSONArray(json);
			boolean idFound = false;
			
			for(int j = 0; j < jArray.length();j++)
			{
				JSONObject jsonObject = new JSONObject(jArray.getString(j));
				
				// Program detail Information
				if(!jsonObject.isNull("objects"))
				{
					JSONArray jsonArray = new JSONArray(jsonObject.getString("objects"));
					for(int i = 0; i < jsonArray.length(); i++)
					{
						JSONObject json_data = new JSONObject(jsonArray.get(i).toString());
						
						// The first object with an id but no XML supplies objectId; idFound is
						// local, so each call takes the first such id afresh.
						if(!json_data.isNull("id") && json_data.isNull("xml") && !idFound)
						{
							objectId = json_data.getString("id");
							idFound = true;
						}

						if(!json_data.isNull("xml"))
						{
							String xmlStr = json_data.getString("xml");
                            
                            // XML with none of the three category markers goes to the detail
                            // handler, and XML with Common_category goes to the common handler.
                            // XML marked only Web_category or YouTube_category is parsed by
                            // neither.
                            if(!(xmlStr.contains("Web_category") || xmlStr.contains("Common_category") || xmlStr.contains("YouTube_category"))){
								SAXParser saxParser = newSAXParser();

								HBOProgramDetailSAXHandler hboHandler = new HBOProgramDetailSAXHandler();
								hboHandler.sethBOProgram(hboProgramDetail);
								// Languages 1 and 2 pass through unchanged; any other value
								// becomes 0.
								switch (language) 
								{
									case 1:
										hboHandler.setLenguaje(1);
										break;
									
									case 2:
			                           hboHandler.setLenguaje(2);
			                           break;
									
			                      	default:
										hboHandler.setLenguaje(0);
										break;
								}
									
								InputSource is = new InputSource(new StringReader(json_data.getString("xml")));

								saxParser.parse(is, hboHandler);
							}
							
							if(xmlStr.contains("Common_category")){
								SAXParser saxParser = newSAXParser();
								
								HBOProgramDetailCommonSAXHandler hboHandler = new HBOProgramDetailCommonSAXHandler();
								hboHandler.sethBOProgram(hboProgramDetail);
								switch (language) 
								{
									case 1:
										hboHandler.setLenguaje(1);
										break;
									
									case 2:
			                           hboHandler.setLenguaje(2);
			                           break;
									
			                      	default:
										hboHandler.setLenguaje(0);
										break;
								}
									
								InputSource is = new InputSource(new StringReader(json_data.getString("xml")));

								saxParser.parse(is, hboHandler);
							}
						}
					}
				}
				
				// Episodes Count Information
				if(j == 3 && !jsonObject.isNull("objects"))
				{
					JSONArray jsonArray = new JSONArray(jsonObject.getString("objects"));	
					hboProgramDetail.setEpisodesCount(String.valueOf(jsonArray.length()));
				}
				
				// Wallpaper Information
				if(j == 4 && !jsonObject.isNull("objects"))
				{
					JSONArray jsonArray = new JSONArray(jsonObject.getString("objects"));
					for(int i = 0; i < jsonArray.length(); i++)
					{
						JSONObject json_data = new JSONObject(jsonArray.get(i).toString());
						// Each object overwrites the image, so the last object's thumbnail wins,
						// with a 1080 by 1920 size suffix added.
						hboProgramDetail.setImage(json_data.getString("thumbnailUrl") + "/width/1080/height/1920");
					}
				}
				
				//Program Type Information & Twitter Tag
				if(!jsonObject.isNull("objects"))
				{
					JSONArray jsonArray = new JSONArray(jsonObject.getString("objects"));
					for(int i = 0; i < jsonArray.length(); i++)
					{	
						JSONObject json_data = new JSONObject(jsonArray.get(i).toString());	
						try 
						{
							// Type Information
							String[] fullName = json_data.optString("fullName").split(">");
							if(fullName[1].equalsIgnoreCase("Series Content")){
								hboProgramDetail.setType("Series");
							}else if(fullName[1].contains("pecial")){
								hboProgramDetail.setType("Specials");
							}else{
								hboProgramDetail.setType(fullName[2]);
							}
							
						} catch (Exception e) {
							e.printStackTrace();
						}
						
						// Twitter Tag Information
						if(!json_data.isNull("xml"))
						{
							String xmlStr = json_data.getString("xml");

							// Language 1 reads the Spanish tag, 2 the English one and any other
							// value the Portuguese one. The tag lengths 21, 21 and 24 are the
							// offsets, and CDATA markers are stripped, so "<![CDATA[#Show]]>"
							// becomes "#Show".
							if(xmlStr.contains("ImageHashtagSpanish") || xmlStr.contains("ImageHashtagPortuguese") || xmlStr.contains("ImageHashtagEnglish"))
							{
								switch (language) 
								{
									case 1:
										if(xmlStr.contains("ImageHashtagSpanish"))
											hboProgramDetail.setTwitterTag(xmlStr.substring(xmlStr.indexOf("<ImageHashtagSpanish>")+ 21, xmlStr.indexOf("</ImageHashtagSpanish>")).replace("<![CDATA[", "").replace("]]>", ""));
										break;
												
									case 2:
   							           	if(xmlStr.contains("ImageHashtagEnglish"))
   							           		hboProgramDetail.setTwitterTag(xmlStr.substring(xmlStr.indexOf("<ImageHashtagEnglish>")+ 21, xmlStr.indexOf("</ImageHashtagEnglish>")).replace("<![CDATA[", "").replace("]]>", ""));
   							           	break;
									default:
										if(xmlStr.contains("ImageHashtagPortuguese"))
											hboProgramDetail.setTwitterTag(xmlStr.substring(xmlStr.indexOf("<ImageHashtagPortuguese>")+ 24, xmlStr.indexOf("</ImageHashtagPortuguese>")).replace("<![CDATA[", "").replace("]]>", ""));
							 	break;
								}
							}
						}
				   }
				}
			}
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}

		return hboProgramDetail;
	}
}
