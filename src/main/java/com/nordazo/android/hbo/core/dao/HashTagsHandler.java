/*
 * SAX handler that collects element text from an XML document into three lists: hashtag texts,
 * image values and banner values. characters accumulates text in a shared buffer. endElement files
 * the trimmed text by element name and then clears the buffer. startDocument resets all state, so
 * one instance can be reused for successive parses. The getters return the live lists, which are
 * null until a parse has started.
 */
package com.nordazo.android.hbo.core.dao;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class HashTagsHandler 
	extends DefaultHandler{

	private List<String> hashTags;
	private List<String> hashTagsImages;
	private List<String> hashTagsBanner;
	private StringBuilder builder;

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
		builder.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);

		// When qName is non-empty it replaces localName, so matching works whether or not the
		// parser is namespace-aware.
		if (!qName.equals("")) {
			localName = qName;
		}
		// Names match case-insensitively. hashtags_1 to hashtags_6 and images_1 to images_6 append
		// in document order, and banner_1 goes to the banner list. Text of any other element is
		// dropped.
		if (localName.equalsIgnoreCase("hashtags_1")) {
			hashTags.add(builder.toString().trim());
		} else if (localName.equalsIgnoreCase("hashtags_2")){
			hashTags.add(builder.toString().trim());
		} else if (localName.equalsIgnoreCase("hashtags_3")){
			hashTags.add(builder.toString().trim());
		} else if (localName.equalsIgnoreCase("hashtags_4")){
			hashTags.add(builder.toString().trim());
		} else if (localName.equalsIgnoreCase("hashtags_5")){
			hashTags.add(builder.toString().trim());
		} else if (localName.equalsIgnoreCase("hashtags_6")){
			hashTags.add(builder.toString().trim());
		} else if (localName.equalsIgnoreCase("images_1")){
			hashTagsImages.add(builder.toString().trim());
		} else if (localName.equalsIgnoreCase("images_2")){
			hashTagsImages.add(builder.toString().trim());
		} else if (localName.equalsIgnoreCase("images_3")){
			hashTagsImages.add(builder.toString().trim());
		} else if (localName.equalsIgnoreCase("images_4")){
			hashTagsImages.add(builder.toString().trim());
		} else if (localName.equalsIgnoreCase("images_5")){
			hashTagsImages.add(builder.toString().trim());
		} else if (localName.equalsIgnoreCase("images_6")){
			hashTagsImages.add(builder.toString().trim());
		} else if (localName.equalsIgnoreCase("banner_1")){
			hashTagsBanner.add(builder.toString().trim());
		}
		// Clearing after every end tag, matched or not, keeps one element's text out of the next.
		// Text that a parent holds before a child element is discarded when that child ends.
		builder.setLength(0);
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();

		hashTags = new ArrayList<String>();
		hashTagsImages = new ArrayList<String>();
		hashTagsBanner = new ArrayList<String>();
		builder = new StringBuilder();
	}
	
	public List<String> getHashTags(){
		return hashTags;
	}
	
	public List<String> getHashTagsImages(){
		return hashTagsImages;
	}
	
	public List<String> getHashTagsBanner(){
		return hashTagsBanner;
	}
}
