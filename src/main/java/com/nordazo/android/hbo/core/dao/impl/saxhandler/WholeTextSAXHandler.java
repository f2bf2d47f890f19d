package com.nordazo.android.hbo.core.dao.impl.saxhandler;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Hands each element's whole text to store() when the element ends. The parser may report one
 * text in several characters() calls, for example around an escaped character, so the pieces are
 * joined first. An empty element is stored with empty text.
 */
abstract class WholeTextSAXHandler extends DefaultHandler {

	private final StringBuilder text = new StringBuilder();

	/**
	 * Starts the element's text empty; a subclass that overrides this calls it first.
	 */
	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		text.setLength(0);
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		text.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		store(text.toString().toCharArray(), 0, text.length());
		text.setLength(0);
	}

	/**
	 * Takes the whole text of the element that has just ended.
	 */
	protected abstract void store(char[] ch, int start, int length) throws SAXException;
}
