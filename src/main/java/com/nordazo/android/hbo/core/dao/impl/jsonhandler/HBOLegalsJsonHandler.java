/*
 * Reads the legal text: the response's fourth entry is a URL, whose document is downloaded and
 * parsed by LegalsHandler. Returns an empty string if that entry is missing, the download fails or
 * parsing throws.
 */
package com.nordazo.android.hbo.core.dao.impl.jsonhandler;

import com.nordazo.android.hbo.core.dao.LegalsHandler;

import java.io.InputStream;
import java.net.URL;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.json.JSONArray;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class HBOLegalsJsonHandler extends DefaultHandler {

	/**
	 * Turns off external general and parameter entities, and external DTD loading where the parser
	 * supports that feature.
	 */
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

	public static String getLegals(String json){
		String legals = "";
		String urlLegals = "";
		
		try{
			JSONArray jArray = new JSONArray(json);
			
			// The legals document URL is the fourth entry of the response
			urlLegals = jArray.getString(3);
			
			URL page = null;
			SAXParser saxParser = newSAXParser();
			
			LegalsHandler hboHandler = new LegalsHandler();
			
			page = new URL(urlLegals);
			InputStream in = page.openStream();
			try {
				saxParser.parse(in, hboHandler);
			} finally {
				// The stream is closed even when parsing throws.
				in.close();
			}
			legals = hboHandler.getLegals();
			
		}catch(Exception e){
			e.printStackTrace();
		}
		return legals;	
	}
}
