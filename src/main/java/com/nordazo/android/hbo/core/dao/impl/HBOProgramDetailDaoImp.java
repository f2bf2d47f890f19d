package com.nordazo.android.hbo.core.dao.impl;

import com.nordazo.android.commons.core.dao.AbstractDao;
import com.nordazo.android.hbo.core.dao.HBOProgramDetailDao;
import com.nordazo.android.hbo.core.dao.impl.jsonhandler.HBOEpisodesDetailsJsonHandler;
import com.nordazo.android.hbo.core.dao.impl.jsonhandler.HBOImagesDetailsJsonHandler;
import com.nordazo.android.hbo.core.dao.impl.jsonhandler.HBOProgramDetailsJsonHandler;
import com.nordazo.android.hbo.core.dao.impl.jsonhandler.HBOScheduleDetailsJsonHandler;
import com.nordazo.android.hbo.core.dao.impl.jsonhandler.HBOVideosDetailsJsonHandler;
import com.nordazo.android.hbo.core.dao.impl.kaltura.HBOKalturaToken;
import com.nordazo.android.hbo.core.dao.request.formatters.HBODetailFacebookIdRequestFormatter;
import com.nordazo.android.hbo.core.dao.request.formatters.HBODetailMediaEpisodesRequestFormatter;
import com.nordazo.android.hbo.core.dao.request.formatters.HBODetailMediaImagesRequestFormatter;
import com.nordazo.android.hbo.core.dao.request.formatters.HBODetailMediaScheduleRequestFormatter;
import com.nordazo.android.hbo.core.dao.request.formatters.HBODetailMediaVideosRequestFormatter;
import com.nordazo.android.hbo.core.dao.request.formatters.HBODetailProgramRequestFormatter;
import com.nordazo.android.hbo.core.dao.request.formatters.HBOSetDisplayVideoRequestFormatter;
import com.nordazo.android.hbo.core.domain.HBOBroadcast;
import com.nordazo.android.hbo.core.domain.HBOMedia;
import com.nordazo.android.hbo.core.domain.HBOProgram;

import java.util.ArrayList;

/**
 * Program page data: details with episodes, videos, gallery images and upcoming broadcasts, each
 * from POST multirequests; plus the share widget and the play event as single API calls. Every
 * method returns null when no token is available or when the request, read or parse throws.
 */
public class HBOProgramDetailDaoImp extends AbstractDao implements HBOProgramDetailDao {

	@Override
	public HBOProgram getProgramDetail(HBOProgram program, Integer language, String device) {
		String hboToken = token();
		if (hboToken != null) {
			try {
				HBOProgram result = HBOProgramDetailsJsonHandler.getProgramDetailInfo(multirequest(HBODetailProgramRequestFormatter.getRequestBody(hboToken, program, language, device)), language);
				// The episodes of the program or season are a second request, sized by the count
				// the details gave.
				int episodes = result.getEpisodesCount() == null ? 0 : Integer.parseInt(result.getEpisodesCount());
				if (episodes > 0) {
					result.setEpisodes(HBOEpisodesDetailsJsonHandler.getProgramEpisodesDetailInfo(multirequest(HBODetailMediaEpisodesRequestFormatter.getRequestBody(hboToken, program, episodes)), language));
				}
				return result;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	@Override
	public ArrayList<HBOMedia> getMediaDetailVideos(Integer language, HBOProgram program, Integer groups) {
		String hboToken = token();
		if (hboToken != null) {
			try {
				return HBOVideosDetailsJsonHandler.getDetailVideos(multirequest(HBODetailMediaVideosRequestFormatter.getRequestBody(hboToken, program, groups, language)), language);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	@Override
	public ArrayList<HBOMedia> getMediaDetailImages(HBOProgram program, String device) {
		String hboToken = token();
		if (hboToken != null) {
			try {
				return HBOImagesDetailsJsonHandler.getDetailImages(multirequest(HBODetailMediaImagesRequestFormatter.getRequestBody(hboToken, program, device)));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	@Override
	public ArrayList<HBOBroadcast> getMediaDetailBroadcast(Integer language, HBOProgram program, String country) {
		String hboToken = token();
		if (hboToken != null) {
			try {
				return HBOScheduleDetailsJsonHandler.getDetailSchedules(language, multirequest(HBODetailMediaScheduleRequestFormatter.getRequestBody(hboToken, program, country)));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * Adds a share widget for the entry and returns the id of the widget from the XML answer.
	 */
	@Override
	public String getIdShareFace(String entryId) {
		String hboToken = token();
		if (hboToken != null) {
			try {
				String xml = HBOKalturaToken.post(configuration.getValue("kaltura.api.url"), HBODetailFacebookIdRequestFormatter.getRequestBody(hboToken, entryId));
				return xml.substring(xml.indexOf("<id>") + 4, xml.indexOf("</id>"));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * Reports a play of the media, with the session token as the stats session id; true when the
	 * server accepts it, null on failure.
	 */
	@Override
	public Boolean sendPlayEvent(HBOMedia media) {
		String hboToken = token();
		if (hboToken != null) {
			try {
				// An error status throws while the answer is read, so reaching the return means
				// it was accepted; the answer itself is not needed.
				HBOKalturaToken.post(configuration.getValue("kaltura.api.url"), HBOSetDisplayVideoRequestFormatter.getRequestBody(hboToken, media));
				return true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	private String token() {
		return HBOKalturaToken.getHBOToken(configuration.getValue("kaltura.session.url"));
	}

	private String multirequest(String body) throws Exception {
		return HBOKalturaToken.post(configuration.getValue("kaltura.multirequest.url"), body);
	}
}
