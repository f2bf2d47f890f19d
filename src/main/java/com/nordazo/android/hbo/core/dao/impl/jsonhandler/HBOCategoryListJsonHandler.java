/*
 * Builds a list of programs from a JSON array of response objects. Entries with a downloadUrl
 * become programs holding their id and image. Metadata entries with profile 597521 are matched to
 * those programs by objectId and parsed by a SAX handler that fills in text for the given
 * language. Programs with no matching metadata stay in the list with only their id and image.
 */
package com.nordazo.android.hbo.core.dao.impl.jsonhandler;

import com.nordazo.android.hbo.core.dao.impl.saxhandler.HBOCategoryListSAXHandler;
import com.nordazo.android.hbo.core.domain.HBOProgram;

import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

public class HBOCategoryListJsonHandler extends DefaultHandler {

	public static ArrayList<HBOProgram> getCategoryList(String json, Integer language) {

		ArrayList<HBOProgram> programs = new ArrayList<HBOProgram>();

		try {

			JSONArray jsonArray = new JSONArray(json);

			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject objects = new JSONObject(jsonArray.getString(i));
				if (!objects.isNull("objects")) {
					JSONArray objectList = new JSONArray(
							objects.getString("objects"));
					for (int j = 0; j < objectList.length(); j++) {
						JSONObject object = new JSONObject(objectList.get(j)
								.toString());
						if (!object.isNull("downloadUrl")) {
							HBOProgram hboProgram = new HBOProgram();
							hboProgram.setElementId(object.getString("id"));
							hboProgram.setImage(object.getString("downloadUrl"));
							programs.add(hboProgram);
						} else if (!object.isNull("metadataProfileId")
								&& object.getString("metadataProfileId")
										.equals("597521")) {
							HBOProgram hboProgram = searchMediaWithId(
									programs, object.getString("objectId"));
							if (hboProgram != null) {
								String xml = object.getString("xml");

								// There is no local catch here, so one failing parse ends the
								// whole scan and returns the programs gathered so far.
								SAXParser parser = HBOHomeInfoJsonHandler.newSAXParser();

								HBOCategoryListSAXHandler handler = new HBOCategoryListSAXHandler();
								handler.sethBOProgram(hboProgram);
								handler.setLanguaje(language);
								parser.parse(new InputSource(new StringReader(xml)), handler);

							}
							
						}

					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return programs;

	}

	/**
	 * Linear search that returns the first program whose id equals objectId, or null; a metadata
	 * entry therefore only finds an image entry that came before it.
	 */
	private static HBOProgram searchMediaWithId(ArrayList<HBOProgram> programs,
			String objectId) {
		for (HBOProgram hboProgram : programs) {
			if (hboProgram.getElementId().equals(objectId))
				return hboProgram;
		}
		return null;
	}

}
