/*
 * Extracts the published episodes for one language from a JSON array of response objects. From
 * index 4 on, each XML metadata entry that contains none of three category names is read with
 * plain string searches, not an XML parser. The language's publish flag must read Yes, and then
 * the guide title and long synopsis become one episode. Language 1 selects Spanish, 2 selects
 * English, and any other value selects Portuguese.
 */
package com.nordazo.android.hbo.core.dao.impl.jsonhandler;

import com.nordazo.android.hbo.core.domain.HBOEpisode;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HBOEpisodesDetailsJsonHandler {

	public static List<HBOEpisode> getProgramEpisodesDetailInfo(String json,
			Integer language) {

		List<HBOEpisode> list = new ArrayList<HBOEpisode>();

		try {
			
			// An array of four or fewer elements yields an empty list, because the scan below
			// begins at index 4.
			JSONArray jsonArray = new JSONArray(json);
			
			// Elements from index 4 answer the episode metadata requests; index 2 holds the
			// program's or season's own metadata, which is not an episode.
			for (int i = 4; i < jsonArray.length(); i++) {
				JSONObject objects = new JSONObject(jsonArray.getString(i));
				if (!objects.isNull("objects")) {
					JSONArray objectList = new JSONArray(
							objects.getString("objects"));
					for (int j = 0; j < objectList.length(); j++) {
						JSONObject object = new JSONObject(objectList.get(j)
								.toString());
						if (!object.isNull("xml")) {
							String xml = object.getString("xml");
							// An entry whose XML contains any of these three names never produces
							// an episode.
							if (!xml.contains("Web_category") 
									&& !xml.contains("YouTube_category")
									&& !xml.contains("Common_category")) {
								try {
									// Removing a newline followed by two spaces joins indented
									// content, because the combined tag-and-CDATA searches below
									// need the two pieces next to each other.
									xml = xml.replace("\n  ", "");
									switch (language) {
									case 1:
										if (xml.contains("ProgramSpanishGuideTitle-Program") && xml.contains("PublishProgramSpanish")) 
										{
											// One CDATA check on the whole document picks the form
											// for all three fields, so all three must share the
											// same wrapping or a search misses. The offsets are
											// opening-tag lengths: <PublishProgramSpanish> is 23
											// characters and <![CDATA[ adds 9, giving 32. The
											// guide title tag gives 34, or 43 with CDATA, and the
											// synopsis tag gives 36, or 45.
											if (xml.contains("CDATA")) {
												if (xml.substring(xml.indexOf("<PublishProgramSpanish><![CDATA[")+32,xml.indexOf("]]></PublishProgramSpanish>")).equals("Yes")) 
												{
													HBOEpisode episode = new HBOEpisode();
													episode.setName(xml.substring(xml.indexOf("<ProgramSpanishGuideTitle-Program><![CDATA[")+43, xml.indexOf("]]></ProgramSpanishGuideTitle-Program>")));
													episode.setSynopsis(xml.substring(xml.indexOf("<ProgramSpanishLongSynopsis-Program><![CDATA[")+45,xml.indexOf("]]></ProgramSpanishLongSynopsis-Program>")));
													list.add(episode);
												}
											}else
												if (xml.substring(xml.indexOf("<PublishProgramSpanish>")+23,xml.indexOf("</PublishProgramSpanish>")).equals("Yes")) {
													HBOEpisode episode = new HBOEpisode();
													episode.setName(xml.substring(xml.indexOf("<ProgramSpanishGuideTitle-Program>")+34, xml.indexOf("</ProgramSpanishGuideTitle-Program>")));
													episode.setSynopsis(xml.substring(xml.indexOf("<ProgramSpanishLongSynopsis-Program>")+36,xml.indexOf("</ProgramSpanishLongSynopsis-Program>")));
													list.add(episode);
													
												}
										}
										break;

									case 2:
										if (xml.contains("ProgramEnglishGuideTitle-Program") && xml.contains("PublishProgramEnglish")) {
											if (xml.contains("CDATA")) {
												// The English tag names are as long as the Spanish
												// ones, so the offsets are the same as in the
												// Spanish case.
												if (xml.substring(xml.indexOf("<PublishProgramEnglish><![CDATA[")+32,xml.indexOf("]]></PublishProgramEnglish>")).equals("Yes")) {
													HBOEpisode episode = new HBOEpisode();
													episode.setName(xml.substring(xml.indexOf("<ProgramEnglishGuideTitle-Program><![CDATA[")+43, xml.indexOf("]]></ProgramEnglishGuideTitle-Program>")));
													episode.setSynopsis(xml.substring(xml.indexOf("<ProgramEnglishLongSynopsis-Program><![CDATA[")+45,xml.indexOf("]]></ProgramEnglishLongSynopsis-Program>")));
													list.add(episode);
													
												}
											}else
												if (xml.substring(xml.indexOf("<PublishProgramEnglish>")+23,xml.indexOf("</PublishProgramEnglish>")).equals("Yes")) 
												{
													HBOEpisode episode = new HBOEpisode();
													episode.setName(xml.substring(xml.indexOf("<ProgramEnglishGuideTitle-Program>")+34, xml.indexOf("</ProgramEnglishGuideTitle-Program>")));
													episode.setSynopsis(xml.substring(xml.indexOf("<ProgramEnglishLongSynopsis-Program>")+36,xml.indexOf("</ProgramEnglishLongSynopsis-Program>")));
													list.add(episode);
												}
										}
										break;

									default:
										if (xml.contains("ProgramPortugueseGuideTitle-Program") && xml.contains("PublishProgramPortuguese")) 
										{
											if (xml.contains("CDATA")) {
												// Portuguese is three characters longer than
												// Spanish, so each offset grows by 3: 35, 46 and 48
												// with CDATA, and 26, 37 and 39 without.
												if (xml.substring(xml.indexOf("<PublishProgramPortuguese><![CDATA[")+35,xml.indexOf("]]></PublishProgramPortuguese>")).equals("Yes")) 
												{
													HBOEpisode episode = new HBOEpisode();
													episode.setName(xml.substring(xml.indexOf("<ProgramPortugueseGuideTitle-Program><![CDATA[")+46, xml.indexOf("]]></ProgramPortugueseGuideTitle-Program>")));
													episode.setSynopsis(xml.substring(xml.indexOf("<ProgramPortugueseLongSynopsis-Program><![CDATA[")+48,xml.indexOf("]]></ProgramPortugueseLongSynopsis-Program>")));
													list.add(episode);
													
												}
											}else
												if (xml.substring(xml.indexOf("<PublishProgramPortuguese>")+26,xml.indexOf("</PublishProgramPortuguese>")).equals("Yes")) {
													HBOEpisode episode = new HBOEpisode();
													episode.setName(xml.substring(xml.indexOf("<ProgramPortugueseGuideTitle-Program>")+37, xml.indexOf("</ProgramPortugueseGuideTitle-Program>")));
													episode.setSynopsis(xml.substring(xml.indexOf("<ProgramPortugueseLongSynopsis-Program>")+39,xml.indexOf("</ProgramPortugueseLongSynopsis-Program>")));
													list.add(episode);
												}
										}
										break;
									}
								} catch (Exception e) {
									// malformed entries are skipped
								}
								
							}
						}

					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return list;
	}

}
