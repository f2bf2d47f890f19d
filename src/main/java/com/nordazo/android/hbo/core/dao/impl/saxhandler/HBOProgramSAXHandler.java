/*
 * Fills one HBOProgram from an XML stream. startElement raises a flag for each element name it
 * recognizes. store receives that element's whole text, copies it into the program and lowers the
 * flag. Name and description are taken only from the elements whose language suffix matches
 * lenguaje, while season id, program id and order are taken for any language. The program and
 * language are given through the setters before parsing, and the filled program is read back
 * afterwards.
 */
package com.nordazo.android.hbo.core.dao.impl.saxhandler;

import com.nordazo.android.hbo.core.domain.HBOProgram;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class HBOProgramSAXHandler extends WholeTextSAXHandler{
	
	/**
	 * Target filled in place; while it is null, text from matching elements is read and dropped.
	 */
	private HBOProgram hBOProgram;
	// 0 = Portuguese, 1 = Spanish, 2 = English
	private Integer lenguaje;
	
	/**
	 * Each flag is raised when its element opens and lowered when store() takes the element's
	 * whole text.
	 */
	boolean	ImageProgramNamePortuguese    = false;
	boolean	ImageProgramNameSpanish       = false;
	boolean	ImageProgramNameEnglish       = false;
	boolean	ImageMainScreenOverlayPortuguese = false;
	boolean	ImageMainScreenOverlaySpanish    = false;
	boolean	ImageMainScreenOverlayEnglish    = false;
	boolean	ImageOrder                    = false;
	boolean	ImageSeasonId                 = false;
	boolean ImageProgramId = false;
	
	
	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		// Names are compared ignoring case in separate ifs, so one element raises only its own
		// flag.
		if (qName.equalsIgnoreCase("ImageProgramNamePortuguese"))
			ImageProgramNamePortuguese = true;
		
		if (qName.equalsIgnoreCase("ImageProgramNameSpanish")) 
			ImageProgramNameSpanish = true;
		
		if (qName.equalsIgnoreCase("ImageProgramNameEnglish")) 
			ImageProgramNameEnglish = true;
		
		if (qName.equalsIgnoreCase("ImageMainScreenOverlayPortuguese")) 
			ImageMainScreenOverlayPortuguese = true;
		
		if (qName.equalsIgnoreCase("ImageMainScreenOverlaySpanish")) 
			ImageMainScreenOverlaySpanish = true;
		if (qName.equalsIgnoreCase("ImageMainScreenOverlayEnglish")) 
			ImageMainScreenOverlayEnglish = true;
		if (qName.equalsIgnoreCase("ImageSeasonId")) 
			ImageSeasonId = true;
		if (qName.equalsIgnoreCase("ImageProgramId")) 
			ImageProgramId = true;
		if (qName.equalsIgnoreCase("ImageOrder")) 
			ImageOrder = true;
		
	}

	/**
	 * Runs the branch of every raised flag against the same whole text, so each matching element's
	 * text reaches exactly its own setter.
	 */
	@Override
	protected void store(char[] ch, int start, int length) throws SAXException {
		if (ImageProgramNamePortuguese) {
			// lenguaje must be set before parsing; intValue() on a null lenguaje throws
			// NullPointerException.
			if (hBOProgram != null && lenguaje.intValue() == 0)
				hBOProgram.setName(new String(ch, start, length));
			ImageProgramNamePortuguese = false;
		}
		// Example: with lenguaje 1, ImageProgramNameSpanish text becomes the name, and the
		// Portuguese and English name elements fail their language checks and leave it alone.
		if (ImageProgramNameSpanish && lenguaje.intValue() == 1) {
			if (hBOProgram != null)
				hBOProgram.setName(new String(ch, start, length));
			ImageProgramNameSpanish = false;
		}
		if (ImageProgramNameEnglish && lenguaje.intValue() == 2) {
			if (hBOProgram != null)
				hBOProgram.setName(new String(ch, start, length));
			ImageProgramNameEnglish = false;
		}
		if (ImageMainScreenOverlayPortuguese && lenguaje.intValue() == 0) {
			if (hBOProgram != null)
				hBOProgram.setDescription(new String(ch, start, length));
			ImageMainScreenOverlayPortuguese = false;
		}
		if (ImageMainScreenOverlaySpanish && lenguaje.intValue() == 1) {
			if (hBOProgram != null)
				hBOProgram.setDescription(new String(ch, start, length));
			ImageMainScreenOverlaySpanish = false;
		}
		if (ImageMainScreenOverlayEnglish && lenguaje.intValue() == 2) {
			if (hBOProgram != null)
				hBOProgram.setDescription(new String(ch, start, length));
			ImageMainScreenOverlayEnglish = false;
		}
		// Season id, program id and order are stored as raw text for every language.
		if (ImageSeasonId) {
			if (hBOProgram != null)
				hBOProgram.setSeasonId(new String(ch, start, length));
			ImageSeasonId = false;
		}
		if (ImageProgramId) {
			if (hBOProgram != null)
				hBOProgram.setProgramId(new String(ch, start, length));
			ImageProgramId = false;
		}
		if (ImageOrder) {
			if (hBOProgram != null)
				hBOProgram.setOrder(new String(ch, start, length));
			ImageOrder = false;
		}
		
	}
	
	public HBOProgramSAXHandler() {
		super();
	}

	public HBOProgram gethBOProgram() {
		return hBOProgram;
	}

	/**
	 * Must be called before parsing so store has a program to fill; gethBOProgram returns the same
	 * object.
	 */
	public void sethBOProgram(HBOProgram hBOProgram) {
		this.hBOProgram = hBOProgram;
	}

	public Integer getLenguaje() {
		return lenguaje;
	}

	/**
	 * Read by the name and description branches of store; a value other than 0, 1 or 2 matches
	 * none of them, so neither field is set by this handler.
	 */
	public void setLenguaje(Integer lenguaje) {
		this.lenguaje = lenguaje;
	}

}
