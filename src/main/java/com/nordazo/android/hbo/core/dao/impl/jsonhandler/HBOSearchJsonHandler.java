/*
 * Turns a search response into a list of programs. The response is a JSON array of pages, and each
 * page holds an "objects" list. Entries with both "id" and "name" become new programs. An entry
 * whose metadataProfileId matches one fixed profile is looked up by "objectId" among the programs
 * built so far, and its "xml" is parsed into that program in the chosen language, so a metadata
 * entry only takes effect when its program came earlier in the response. Any exception ends
 * parsing, and the programs collected up to that point are returned.
 */
package com.nordazo.android.hbo.core.dao.impl.jsonhandler;

import com.nordazo.android.hbo.core.dao.impl.saxhandler.HBOSearchSAXHandler;
import com.nordazo.android.hbo.core.domain.HBOProgram;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Iterator;

import javax.xml.parsers.SAXParser;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

public class HBOSearchJsonHandler extends DefaultHandler{
	
	public static ArrayList<HBOProgram> getSearchResult (String json,Integer idioma)
    {
    	HBOProgram hboProgram;
    	ArrayList<HBOProgram> arrayResult = new ArrayList<HBOProgram>();
    	try {
    		
    		JSONArray jsonArray = new JSONArray(json);
    		for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = new JSONObject(jsonArray.getString(i));
				if (!jsonObject.isNull("objects"))
	    		{
					JSONArray objectList = new JSONArray(jsonObject.getString("objects"));
					for (int j = 0; j< objectList.length(); j++) {
						JSONObject jsonObjectEntry = new JSONObject(objectList.get(j).toString());
						// Such an entry also needs "dataUrl"; if it is absent, getString throws
						// and parsing stops at the catch below.
						if (!jsonObjectEntry.isNull("id") && !jsonObjectEntry.isNull("name")){
							hboProgram = new HBOProgram();
							hboProgram.setElementId(jsonObjectEntry.getString("id"));
							hboProgram.setName(jsonObjectEntry.getString("name"));
							hboProgram.setImage(jsonObjectEntry.getString("dataUrl"));
							arrayResult.add(hboProgram);
						}else{
							if (!jsonObjectEntry.isNull("metadataProfileId"))
				    		{
								if ( jsonObjectEntry.getString("metadataProfileId").equals("597521")){
				    				hboProgram = searchMediaWithId(arrayResult, jsonObjectEntry.getString("objectId"));
				    				if (hboProgram != null){
				    					String xml = jsonObjectEntry.getString("xml");
										SAXParser saxParser = HBOHomeInfoJsonHandler.newSAXParser();
										// Analizar Xml.
										HBOSearchSAXHandler handler = new HBOSearchSAXHandler();
										handler.sethBOProgram(hboProgram);
										handler.setLanguaje(idioma);
										// The handler writes into the same object already held in
										// arrayResult, so the program is updated in place and
										// never added twice.
										saxParser.parse(new InputSource(new StringReader(xml)), handler);
				    				}
				    			}
				    		}
						}

					}
	    		}
    		}
		} catch (Exception e) {
			e.printStackTrace();
		}
    	return arrayResult;
    }
	
	/**
	 * Scans the list in order and returns the first program whose element id equals the given id,
	 * or null when none does.
	 */
	private static HBOProgram searchMediaWithId(ArrayList<HBOProgram> array, String elementId){
		HBOProgram hboProgram;
		
		for (Iterator<HBOProgram> iterator = array.iterator(); iterator.hasNext();) {
			hboProgram = iterator.next();
			if (hboProgram.getElementId().equals(elementId)){
				return hboProgram;
			}	
		}
		return null;
	}
}
