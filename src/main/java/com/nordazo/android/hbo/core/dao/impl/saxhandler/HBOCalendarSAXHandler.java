/*
 * Maps nine schedule elements onto one program: on-air date, program id, season id, channel,
 * category as type, title, length, country and genre. Tag names match ignoring case. AproxLength
 * is converted from hours and minutes into total minutes. The program must be set before parsing
 * and is filled in place, so the caller reads the result from the object it passed in.
 */
package com.nordazo.android.hbo.core.dao.impl.saxhandler;

import com.nordazo.android.hbo.core.domain.HBOProgram;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Fills a program given through sethBOProgram. A start tag raises a flag, and the element's whole
 * text consumes it at the end tag. Without a program, the text is dropped.
 */
public class HBOCalendarSAXHandler extends WholeTextSAXHandler {
	/**
	 * One flag per mapped element; startElement raises it, and store lowers it once its text has
	 * been used.
	 */
	boolean OnAir = false;
	boolean ProgramId = false;
	boolean SeasonId = false;
	boolean Channel = false;
	boolean Category = false;
	boolean ProgramTitle = false;
	boolean AproxLength = false;
	boolean Country = false;
	boolean Genre = false;
	private HBOProgram hBOProgram;
	
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		if (qName.equalsIgnoreCase("OnAir")) {
			OnAir = true;
		}
		if (qName.equalsIgnoreCase("ProgramId")) {
			ProgramId = true;
		}
		if (qName.equalsIgnoreCase("SeasonId")) {
			SeasonId = true;
		}
		if (qName.equalsIgnoreCase("Channel")) {
			Channel = true;
		}
		if (qName.equalsIgnoreCase("Category")) {
			Category = true;
		}
		if (qName.equalsIgnoreCase("ProgramTitle")) {
			ProgramTitle = true;
		}
		if (qName.equalsIgnoreCase("AproxLength")) {
			AproxLength = true;
		}
		if (qName.equalsIgnoreCase("Country")) {
			Country = true;
		}
		if (qName.equalsIgnoreCase("Genre")) {
			Genre = true;
		}
	}

	/**
	 * Each raised flag is lowered even when no program is set, so its text never carries over into
	 * a later element.
	 */
	@Override
	protected void store(char[] ch, int start, int length)
			throws SAXException {

		if (OnAir) {
			if (hBOProgram != null){
				hBOProgram.setDate(new String(ch, start, length));
			}
			OnAir = false;
		}
		if (ProgramId) {
			if (hBOProgram != null){
				hBOProgram.setProgramId(new String(ch, start, length));
			}
			ProgramId = false;
		}
		
		if (SeasonId) {
			if (hBOProgram != null){
				hBOProgram.setSeasonId(new String(ch, start, length));
			}
			SeasonId = false;
		}
		
		if (Channel) {
			if (hBOProgram != null){
				hBOProgram.setChannel(new String(ch, start, length));
			}
			Channel = false;
		}
		
		if (Category) {
			if (hBOProgram != null){
				// The Category text goes into the program's type field.
				hBOProgram.setType(new String(ch, start, length));
			}
			Category = false;
		}
		
		if (ProgramTitle) {
			if (hBOProgram != null){
				hBOProgram.setName(new String(ch, start, length));
			}
			ProgramTitle = false;
		}
		
		if (AproxLength) {
			if (hBOProgram != null){
				String approxLength = new String(ch, start, length);
				Integer hours, minutes, totalMinutes;
				// The first two characters are hours, and characters 3 and 4 are minutes: "01:35"
				// gives 60 + 35 = 95, stored as "95". Shorter or non-digit text throws out of
				// store, which has no catch, and the flag stays raised.
				hours = Integer.valueOf(approxLength.substring(0, 2)) * 60;
				minutes = Integer.valueOf(approxLength.substring(3, 5));
				totalMinutes = hours + minutes;
				hBOProgram.setDuration(totalMinutes.toString());
			}
			AproxLength = false;
		}
		
		if (Country) {
			if (hBOProgram != null){
				hBOProgram.setOriginCountry(new String(ch, start, length));
			}
			Country = false;
		}
		
		if (Genre) {
			if (hBOProgram != null){
				hBOProgram.setGenre(new String(ch, start, length));
			}
			Genre = false;
		}

	}

	public HBOProgram gethBOProgram() {
		return hBOProgram;
	}

	/**
	 * The handler keeps this reference and writes into the same object while the parse runs.
	 */
	public void sethBOProgram(HBOProgram hBOProgram) {
		this.hBOProgram = hBOProgram;
	}

}
