/*
 * Builds a list of video media from a JSON array whose elements are either arrays of media entries
 * or response objects that carry metadata. Each element is first tried as an array; when that
 * parse throws, the catch reads the element as an object and uses its first metadata entry to set
 * the title of a media item already collected. Metadata therefore only finds media from earlier
 * elements.
 */
package com.nordazo.android.hbo.core.dao.impl.jsonhandler;

import com.nordazo.android.hbo.core.domain.HBOMedia;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xml.sax.helpers.DefaultHandler;

public class HBODiscoversJsonHandler extends DefaultHandler {

	public static ArrayList<HBOMedia> getMediaList(String json, Integer language) {

		ArrayList<HBOMedia> mediaArrayList = new ArrayList<HBOMedia>();

		try {
			JSONArray jsonArray = new JSONArray(json);

			for (int i = 0; i < jsonArray.length(); i++) {

				try {
					JSONArray mediaArray = new JSONArray(jsonArray.getString(i));

					for (int j = 0; j < mediaArray.length(); j++) {

						JSONObject object = new JSONObject(
								mediaArray.getString(j));

						if (!object.isNull("downloadUrl")) {
							HBOMedia media = new HBOMedia();
							// A missing required field throws into the element-level catch, whose
							// object parse of an array string also throws, which ends the whole
							// scan.
							media.setId(object.getString("rootEntryId"));
							media.setEntry_id(object.getString("id"));
							media.setUrlVideo(object.getString("downloadUrl"));
							media.setUrlImage(object.getString("thumbnailUrl") + "/width/610/height/370");
							media.setDuration(object.getString("duration"));
							media.setOrder(object.getString("plays"));		
							
							
							try {
								// Categories are split on >. For A>Series Content>B the type is
								// Series, a second segment containing pecial gives Specials, and
								// A>Movies>Drama gives Drama. Fewer segments throw an index error
								// that leaves the type unset, and the media is still added.
								String[] categories = object.optString("categories").split(">");
								if (categories[1].equalsIgnoreCase("Series Content")) {
									media.setType("Series");
								}else if (categories[1].contains("pecial")) {
									media.setType("Specials");
								}else{
									media.setType(categories[2]);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							
							mediaArrayList.add(media);
						}

					}
				} catch (Exception e) {
					// Entries that are not media arrays carry the metadata objects
					JSONObject objects = new JSONObject(jsonArray.getString(i));
					if (!objects.isNull("objects") && objects.getJSONArray("objects").length() > 0) {
						JSONArray objectList = new JSONArray(
								objects.getString("objects"));
						JSONObject object = new JSONObject(
								objectList.getString(0));
						if (!object.isNull("metadataProfileId")
								&& object.getString("metadataProfileId")
										.equals("597551")) {
							HBOMedia hboMedia = searchMediaWithId(
									mediaArrayList, object.getString("objectId"));
							if (hboMedia != null) {
								String xml = object.getString("xml");	
								
								
								// Once the CDATA markers are gone, the title is the text between
								// its tags; 22 and 19 are the lengths of the opening tags.
								// Language 0 selects Portuguese, 2 selects English, and any other
								// value selects Spanish.
								xml=xml.replace("<![CDATA[", "");
								xml=xml.replace("]]>", "");
								switch (language) {
								case 0:
									hboMedia.setTitle(xml.substring(xml.indexOf("<PortuguesePromoTitle>")+22,xml.indexOf("</PortuguesePromoTitle>")));
									break;
								case 2:
									hboMedia.setTitle(xml.substring(xml.indexOf("<EnglishPromoTitle>")+19,xml.indexOf("</EnglishPromoTitle>")));
									break;
								default:
									hboMedia.setTitle(xml.substring(xml.indexOf("<SpanishPromoTitle>")+19,xml.indexOf("</SpanishPromoTitle>")));
									break;
								}
								
							}
						}
					}
				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return mediaArrayList;

	}

	private static HBOMedia searchMediaWithId(ArrayList<HBOMedia> hboMedias,
			String medioId) {

		for (HBOMedia hboMedia : hboMedias) {
			if (hboMedia.getId().equals(medioId))
				return hboMedia;
		}
		return null;
	}
	
	

}
