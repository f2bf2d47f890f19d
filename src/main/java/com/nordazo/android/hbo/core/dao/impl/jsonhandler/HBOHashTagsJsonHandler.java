/*
 * Reads the fourth element of a JSON array as a URL, downloads the XML it points to, and parses it
 * with a SAX handler that collects tag names, images and banners. Names and images are paired by
 * position into hashtag objects.
 */
package com.nordazo.android.hbo.core.dao.impl.jsonhandler;

import android.util.Log;

import com.nordazo.android.hbo.core.dao.HashTagsHandler;
import com.nordazo.android.hbo.core.domain.HashTag;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParser;

import org.json.JSONArray;
import org.xml.sax.helpers.DefaultHandler;

public class HBOHashTagsJsonHandler extends DefaultHandler {

    public static List<HashTag> getHashTags(String json) {

	List<HashTag> hashTags = new ArrayList<HashTag>();
	List<String> list = new ArrayList<String>();
	List<String> listImages = new ArrayList<String>();
	List<String> listBanner = new ArrayList<String>();
	
	try {

	    JSONArray jsonArray = new JSONArray(json);

	    // An array with fewer than four elements throws here and yields an empty list.
	    String urlString = jsonArray.getString(3);
	    
	    Log.i("URL URL URL URL", urlString);

	    URL url = new URL(urlString);

	    SAXParser parser = HBOHomeInfoJsonHandler.newSAXParser();

	    HashTagsHandler handler = new HashTagsHandler();
	    InputStream in = url.openStream();
	    try {
		parser.parse(in, handler);
	    } finally {
		in.close();
	    }

	    list = handler.getHashTags();
	    listImages = handler.getHashTagsImages();
	    listBanner = handler.getHashTagsBanner();
	    for (int i = 0; i < list.size(); i++) {
		HashTag hashTag = new HashTag();
		hashTag.setName(list.get(i));
		// Images are read at the same index as names, so a shorter image list throws and the tags
		// built so far are returned. Every tag gets the first banner, if there is one.
		hashTag.setImage(listImages.get(i));
		if (listBanner.size() > 0) {
		    hashTag.setBanner(listBanner.get(0));
		}
		

		hashTags.add(hashTag);
	    }

	} catch (Exception e) {
	    e.printStackTrace();
	}

	return hashTags;

    }

  }
