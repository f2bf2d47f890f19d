/*
 * Fills one HBOProgram from search-result XML. startElement raises a flag for each recognized
 * element, and store copies the element's whole text into the program and lowers that flag. Season
 * id, program id and list length are taken for any language. Genre and name are taken only from
 * the elements whose suffix matches languaje. Program and language are set through the setters
 * before parsing, and the filled program is read back afterwards.
 */
package com.nordazo.android.hbo.core.dao.impl.saxhandler;

import com.nordazo.android.hbo.core.domain.HBOProgram;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class HBOSearchSAXHandler extends WholeTextSAXHandler{

	/**
	 * Target filled in place; while null, text from matching elements is read and dropped.
	 */
	private HBOProgram hBOProgram;
	// 0 = Portuguese, 1 = Spanish, 2 = English
	private Integer languaje;
	
	/**
	 * Each flag is raised when its element opens and lowered when store() takes the element's
	 * whole text.
	 */
	boolean ImageSeasonId = false;
	boolean ImageProgramId = false;
	boolean ImageProgramListLength = false;
	boolean ImageProgramListGenreSpanish = false;
	boolean ImageProgramNameSpanish = false;
	boolean ImageProgramListGenrePortuguese = false;
	boolean ImageProgramNamePortuguese = false;
	boolean ImageProgramListGenreEnglish = false;
	boolean ImageProgramNameEnglish = false;
	
	
	/**
	 * Each name is compared ignoring case in a separate if, so one element raises only its own
	 * flag.
	 */
	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		if (qName.equalsIgnoreCase("ImageSeasonId"))
			ImageSeasonId = true;
		
		if (qName.equalsIgnoreCase("ImageProgramId")) 
			ImageProgramId = true;
		
		if (qName.equalsIgnoreCase("ImageProgramListLength")) 
			ImageProgramListLength = true;
		
		if (qName.equalsIgnoreCase("ImageProgramListGenreSpanish")) 
			ImageProgramListGenreSpanish = true;
		
		if (qName.equalsIgnoreCase("ImageProgramNameSpanish")) 
			ImageProgramNameSpanish = true;
		
		if (qName.equalsIgnoreCase("ImageProgramListGenrePortuguese")) 
			ImageProgramListGenrePortuguese = true;
		
		if (qName.equalsIgnoreCase("ImageProgramNamePortuguese")) 
			ImageProgramNamePortuguese = true;
		
		if (qName.equalsIgnoreCase("ImageProgramListGenreEnglish")) 
			ImageProgramListGenreEnglish = true;
		
		if (qName.equalsIgnoreCase("ImageProgramNameEnglish")) 
			ImageProgramNameEnglish = true;
		
	}

	/**
	 * Runs the branch of every raised flag against the same whole text.
	 */
	@Override
	protected void store(char[] ch, int start, int length) throws SAXException {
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
		// The list length lands in the duration field as raw text.
		if (ImageProgramListLength) {
			if (hBOProgram != null)
				hBOProgram.setDuration(new String(ch, start, length));
			ImageProgramListLength = false;
		}
		// languaje must be set before parsing: once a language-specific flag is raised, intValue()
		// runs even when hBOProgram is null, and a null languaje throws NullPointerException.
		if (ImageProgramListGenreSpanish && languaje.intValue() == 1) {
			if (hBOProgram != null)
				hBOProgram.setGenre(new String(ch, start, length));
			ImageProgramListGenreSpanish = false;
		}
		// Example: with languaje 0, the name comes from ImageProgramNamePortuguese and the genre
		// from ImageProgramListGenrePortuguese; the Spanish and English elements fail their checks
		// and leave both fields alone.
		if (ImageProgramNameSpanish && languaje.intValue() == 1) {
			if (hBOProgram != null)
				hBOProgram.setName(new String(ch, start, length));
			ImageProgramNameSpanish = false;
		}
		if (ImageProgramListGenrePortuguese && languaje.intValue() == 0) {
			if (hBOProgram != null)
				hBOProgram.setGenre(new String(ch, start, length));
			ImageProgramListGenrePortuguese = false;
		}
		if (ImageProgramNamePortuguese && languaje.intValue() == 0) {
			if (hBOProgram != null)
				hBOProgram.setName(new String(ch, start, length));
			ImageProgramNamePortuguese = false;
		}
		if (ImageProgramListGenreEnglish && languaje.intValue() == 2) {
			if (hBOProgram != null)
				hBOProgram.setGenre(new String(ch, start, length));
			ImageProgramListGenreEnglish = false;
		}
		if (ImageProgramNameEnglish && languaje.intValue() == 2) {
			if (hBOProgram != null)
				hBOProgram.setName(new String(ch, start, length));
			ImageProgramNameEnglish = false;
		}
	}
	
	public HBOSearchSAXHandler() {
		super();
	}

	public HBOProgram gethBOProgram() {
		return hBOProgram;
	}

	/**
	 * Call before parsing so store has a program to fill; gethBOProgram returns the same object.
	 */
	public void sethBOProgram(HBOProgram hBOProgram) {
		this.hBOProgram = hBOProgram;
	}

	public Integer getLanguaje() {
		return languaje;
	}

	/**
	 * Read by every language-specific branch of store; a value other than 0, 1 or 2 matches none,
	 * so name and genre are not set by this handler.
	 */
	public void setLanguaje(Integer languaje) {
		this.languaje = languaje;
	}
	
}
