/*
 * Builds a list of scheduled programs from a JSON array whose elements may each hold an objects
 * array. Image entries with both id and thumbnailUrl are stored in a map by id. Metadata entries
 * with profile 597511 look up that map by objectId and have their XML parsed by a SAX handler that
 * fills in the same program object. Only programs that end up with a date are returned.
 */
package com.nordazo.android.hbo.core.dao.impl.jsonhandler;

import com.nordazo.android.hbo.core.dao.impl.saxhandler.HBOCalendarSAXHandler;
import com.nordazo.android.hbo.core.domain.HBOProgram;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.SAXParser;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

public class HBOCalendarJsonHandler extends DefaultHandler {

	public static List<HBOProgram> getCalendarList(String json, Integer language,
			String programId) {

		List<HBOProgram> programs = new ArrayList<HBOProgram>();
		HashMap<String, HBOProgram> media = new HashMap<String, HBOProgram>();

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
						if (!object.isNull("id")
								&& !object.isNull("thumbnailUrl")) {
							HBOProgram hboProgram = new HBOProgram();
							hboProgram.setElementId(object.getString("id"));
							hboProgram.setImage(object.getString("thumbnailUrl"));
							// A metadata entry only finds an image registered earlier in the
							// iteration, and a later image with the same id replaces the map
							// entry.
							media.put(object.getString("id"), hboProgram);
						} else if (!object.isNull("metadataProfileId")
								&& object.getString("metadataProfileId")
										.equals("597511")) {
							HBOProgram hboProgram = media.get(object.getString("objectId"));
							if (hboProgram != null) {
								String xml = object.getString("xml");

								try {
									SAXParser parser = HBOHomeInfoJsonHandler.newSAXParser();

									HBOCalendarSAXHandler handler = new HBOCalendarSAXHandler();
									handler.sethBOProgram(hboProgram);
									parser.parse(new InputSource(new StringReader(xml)), handler);

								} catch (Exception e) {
									// A bad XML document is logged and skipped, but the program is
									// still added below if the handler set a date before failing.
									e.printStackTrace();
								}

							}
							// A program matched by several metadata entries is added once per
							// match.
							if (hboProgram != null && hboProgram.getDate() != null) {
								programs.add(hboProgram);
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

}
