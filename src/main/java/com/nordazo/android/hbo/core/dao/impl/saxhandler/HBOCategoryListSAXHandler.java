/*
 * Fills one program from image-list XML. Season id, program id, order and length are always taken,
 * while genre and name come only from the elements for the selected language. Both the program and
 * the language are set before parsing, and the program is written in place. Element names match
 * ignoring case, and one flag per element links each start tag to the text that store later
 * receives.
 */
package com.nordazo.android.hbo.core.dao.impl.saxhandler;

import com.nordazo.android.hbo.core.domain.HBOProgram;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class HBOCategoryListSAXHandler extends WholeTextSAXHandler {
	/**
	 * startElement raises each flag, and store lowers it after taking its text.
	 */
	boolean ImageSeasonId = false;
	boolean ImageProgramId = false;
	boolean ImageOrder = false;
	boolean ImageProgramListLength = false;
	boolean ImageProgramListGenreSpanish = false;
	boolean ImageProgramNameSpanish = false;
	boolean ImageProgramListGenrePortuguese = false;
	boolean ImageProgramNamePortuguese = false;
	boolean ImageProgramListGenreEnglish = false;
	boolean ImageProgramNameEnglish = false;
	private HBOProgram hBOProgram;
	/**
	 * The language is read only when a language-specific flag is raised, so a null value fails
	 * only once such an element arrives.
	 */
	private Integer languaje;
	
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		if (qName.equalsIgnoreCase("ImageSeasonId")) {
			ImageSeasonId = true;
		}
		if (qName.equalsIgnoreCase("ImageProgramId")) {
			ImageProgramId = true;
		}
		if (qName.equalsIgnoreCase("ImageOrder")) {
			ImageOrder = true;
		}
		if (qName.equalsIgnoreCase("ImageProgramListLength")) {
			ImageProgramListLength = true;
		}
		if (qName.equalsIgnoreCase("ImageProgramListGenreSpanish")) {
			ImageProgramListGenreSpanish = true;
		}
		if (qName.equalsIgnoreCase("ImageProgramNameSpanish")) {
			ImageProgramNameSpanish = true;
		}
		if (qName.equalsIgnoreCase("ImageProgramListGenrePortuguese")) {
			ImageProgramListGenrePortuguese = true;
		}
		if (qName.equalsIgnoreCase("ImageProgramNamePortuguese")) {
			ImageProgramNamePortuguese = true;
		}
		if (qName.equalsIgnoreCase("ImageProgramListGenreEnglish")) {
			ImageProgramListGenreEnglish = true;
		}
		if (qName.equalsIgnoreCase("ImageProgramNameEnglish")) {
			ImageProgramNameEnglish = true;
		}
	}

	@Override
	protected void store(char[] ch, int start, int length)
			throws SAXException {
		// Any exception is printed and the rest of this call is skipped, so flags checked later in
		// the call stay raised.
		try {
			
			if (ImageSeasonId) {
				if (hBOProgram != null){
					hBOProgram.setSeasonId( new String(ch, start, length));
				}
				ImageSeasonId = false;
			}
			if (ImageProgramId) {
				if (hBOProgram != null){
					hBOProgram.setProgramId( new String(ch, start, length));
				}
				ImageProgramId = false;
			}
			// Order and length text are stored as given, with no conversion.
			if (ImageOrder) {
				if (hBOProgram != null){
					hBOProgram.setOrder( new String(ch, start, length));
				}
				ImageOrder = false;
			}
			if (ImageProgramListLength) {
				if (hBOProgram != null){
					hBOProgram.setDuration( new String(ch, start, length));
				}
				ImageProgramListLength = false;
			}
			// languaje: 0 = Portuguese, 1 = Spanish, 2 = English
			if (ImageProgramListGenreSpanish && languaje.intValue() == 1) {
				if (hBOProgram != null){
					hBOProgram.setGenre( new String(ch, start, length));
				}
				ImageProgramListGenreSpanish = false;
			}
			// A language flag is lowered only when the language matches. Flags for other languages
			// stay raised after their element but never write anything.
			if (ImageProgramNameSpanish && languaje.intValue() == 1) {
				if (hBOProgram != null){
					hBOProgram.setName( new String(ch, start, length));
				}
				ImageProgramNameSpanish = false;
			}
			if (ImageProgramListGenrePortuguese && languaje.intValue() == 0) {
				if (hBOProgram != null){
					hBOProgram.setGenre( new String(ch, start, length));
				}
				ImageProgramListGenrePortuguese = false;
			}
			if (ImageProgramNamePortuguese && languaje.intValue() == 0) {
				if (hBOProgram != null){
					hBOProgram.setName( new String(ch, start, length));
				}
				ImageProgramNamePortuguese = false;
			}
			if (ImageProgramListGenreEnglish && languaje.intValue() == 2) {
				if (hBOProgram != null){
					hBOProgram.setGenre( new String(ch, start, length));
				}
				ImageProgramListGenreEnglish = false;
			}
			if (ImageProgramNameEnglish && languaje.intValue() == 2) {
				if (hBOProgram != null){
					hBOProgram.setName( new String(ch, start, length));
				}
				ImageProgramNameEnglish = false;
			}
		}catch (Exception e) {
			// store returns normally after printing, so the parse carries on with the next
			// element.
			e.printStackTrace();
		}

	}


	public HBOProgram gethBOProgram() {
		return hBOProgram;
	}


	public void sethBOProgram(HBOProgram hBOProgram) {
		this.hBOProgram = hBOProgram;
	}

	public Integer getLanguaje() {
		return languaje;
	}


	/**
	 * Must be set before parsing; a null here makes the first language element's check throw, and
	 * the catch in store prints that error.
	 */
	public void setLanguaje(Integer languaje) {
		this.languaje = languaje;
	}

}
