/*
 * Fills one HBOProgram from schedule XML. startElement raises a flag for ProgramId, ProgramTitle,
 * SeasonId, AproxLength or OnAir. store copies the element's whole text into the matching program
 * field and lowers that flag. Nothing here depends on a language, and the duration is kept as raw
 * text.
 */
package com.nordazo.android.hbo.core.dao.impl.saxhandler;

import com.nordazo.android.hbo.core.domain.HBOProgram;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class HBOScheduleSAXHandler extends WholeTextSAXHandler{


	/**
	 * Set before parsing; while null, text is dropped but each flag is still lowered.
	 */
	private HBOProgram hBOProgram;
	
	/**
	 * Each flag is raised in startElement and lowered when store() takes the element's whole text.
	 */
	boolean	ProgramId = false;
	boolean	ProgramTitle = false;
	boolean	SeasonId = false;
	boolean	AproxLength = false;
	boolean	OnAir = false;
	
	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		if (qName.equalsIgnoreCase("ProgramId"))
			ProgramId = true;
		
		if (qName.equalsIgnoreCase("ProgramTitle")) 
			ProgramTitle = true;
		
		if (qName.equalsIgnoreCase("SeasonId")) 
			SeasonId = true;
		
		if (qName.equalsIgnoreCase("AproxLength")) 
			AproxLength = true;
		
		if (qName.equalsIgnoreCase("OnAir")) 
			OnAir = true;
	
		
	}

	@Override
	protected void store(char[] ch, int start, int length) throws SAXException {
		if (ProgramId) {
			if (hBOProgram != null)
				hBOProgram.setProgramId(new String(ch, start, length));
			ProgramId = false;
		}
		if (ProgramTitle) {
			if (hBOProgram != null)
				hBOProgram.setName(new String(ch, start, length));
			ProgramTitle = false;
		}
		if (SeasonId) {
			if (hBOProgram != null)
				hBOProgram.setSeasonId(new String(ch, start, length));
			SeasonId = false;
		}
		// Stored unconverted, so "01:30:15" stays "01:30:15", unlike the seconds total the detail
		// handler computes.
		if (AproxLength) {
			if (hBOProgram != null)
				hBOProgram.setDuration(new String(ch, start, length));
			AproxLength = false;
		}
		if (OnAir) {
			if (hBOProgram != null) {
				// seconds to milliseconds
				Long onAirDate = Long.parseLong(new String(ch, start, length)) * 1000;
				// The date is kept as the decimal string of the millisecond count, e.g. OnAir "60"
				// becomes "60000"; non-numeric text makes parseLong throw NumberFormatException.
				hBOProgram.setDate(String.valueOf(onAirDate));
			}
			OnAir = false;
		}
	}
	
	public HBOScheduleSAXHandler() {
		super();
	}

	public HBOProgram gethBOProgram() {
		return hBOProgram;
	}

	public void sethBOProgram(HBOProgram hBOProgram) {
		this.hBOProgram = hBOProgram;
	}

}
