/*
 * SAX handler that turns title, subtitle and paragraph elements into one HTML string. Titles are
 * wrapped in h1, subtitles in h3 and paragraphs left bare, each followed by two break tags. Text
 * is buffered per element and cleared at every end tag, and startDocument resets both buffers for
 * reuse.
 */
package com.nordazo.android.hbo.core.dao;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class LegalsHandler extends DefaultHandler {

	private StringBuffer legals;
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

		if (!qName.equals("")) {
			localName = qName;
		}
		if (localName.equalsIgnoreCase("title")) {
			this.legals.append("<h1>" + builder.toString().trim()
					+ "</h1></br></br>");
		} else if (localName.equalsIgnoreCase("paragraph")) {
			this.legals.append(builder.toString().trim() + "</br></br>");
		} else if (localName.equalsIgnoreCase("subtitle")) {
			this.legals.append("<h3>" + builder.toString().trim()+ "</h3></br></br>");
		}

		builder.setLength(0);

	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		this.legals = new StringBuffer();
		builder = new StringBuilder();
	}
	
	/**
	 * Throws NullPointerException if called before any parse, because legals is only created in
	 * startDocument.
	 */
	public String getLegals(){
		return this.legals.toString();
	}

}
