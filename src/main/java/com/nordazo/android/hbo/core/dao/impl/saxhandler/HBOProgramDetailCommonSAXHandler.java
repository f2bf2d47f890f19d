/*
 * Copies duration, rating and production year from a program-detail XML document into an
 * HBOProgram supplied through the setter. startElement raises one flag per recognised tag, and
 * store reads the flagged element's text and clears the flag. A CategoryType text of "Program"
 * selects the Program-suffixed elements; otherwise only the Season-suffixed ones are read.
 * lenguaje chooses which of the three rating elements becomes the censure, so it should be set
 * before parsing.
 */
package com.nordazo.android.hbo.core.dao.impl.saxhandler;

import com.nordazo.android.hbo.core.domain.HBOProgram;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Fills detail fields of a preset HBOProgram. Each flag is set by its start tag and consumed by
 * the element's whole text at its end tag.
 */
public class HBOProgramDetailCommonSAXHandler extends WholeTextSAXHandler {
	private HBOProgram hBOProgram;
	/**
	 * Rating selector compared as 0 = Brazil, 1 = OLE, 2 = GO; it is unboxed in comparisons, so a
	 * null value throws once a rating element is reached.
	 */
	private Integer lenguaje;

	/**
	 * Only ever set to true in this class, so one "Program" category keeps every later element on
	 * the Program branch for this handler's life.
	 */
	boolean isProgram = false;

	boolean CategoryType = false;
	
	boolean ProgramShowApproxLengthProgram = false;
	boolean ProgramShowRatingOLEProgram = false;
	boolean ProgramShowRatingBrazilProgram = false;
	boolean ProgramShowRatingGOProgram = false;
	boolean ProgramShowProductionYearProgram = false;
	
	boolean SeasonShowApproxLengthSeason = false;
	boolean SeasonShowRatingOLESeason = false;
	boolean SeasonShowRatingBrazilSeason = false;
	boolean SeasonShowRatingGOSeason = false;
	boolean SeasonShowProductionYearSeason = false;
	
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		// Tag names match case-insensitively, but the CategoryType text itself is compared
		// case-sensitively in store.
		if (qName.equalsIgnoreCase("CategoryType")) {
			CategoryType = true;
		}
		
		if (qName.equalsIgnoreCase("ProgramShowApprox.Length-Program")) {
			ProgramShowApproxLengthProgram = true;
		}
		if (qName.equalsIgnoreCase("ProgramShowRatingOLE-Program")) {
			ProgramShowRatingOLEProgram = true;
		}
		if (qName.equalsIgnoreCase("ProgramShowRatingBrazil-Program")) {
			ProgramShowRatingBrazilProgram = true;
		}
		if (qName.equalsIgnoreCase("ProgramShowRatingGO-Program")) {
			ProgramShowRatingGOProgram = true;
		}
		if (qName.equalsIgnoreCase("ProgramShowProductionYear-Program")) {
			ProgramShowProductionYearProgram = true;
		}
		
		if (qName.equalsIgnoreCase("SeasonShowApprox.Length-Season")) {
			SeasonShowApproxLengthSeason = true;
		}
		if (qName.equalsIgnoreCase("SeasonShowRatingOLE-Season")) {
			SeasonShowRatingOLESeason = true;
		}
		if (qName.equalsIgnoreCase("SeasonShowRatingBrazil-Season")) {
			SeasonShowRatingBrazilSeason = true;
		}
		if (qName.equalsIgnoreCase("SeasonShowRatingGO-Season")) {
			SeasonShowRatingGOSeason = true;
		}
		if (qName.equalsIgnoreCase("SeasonShowProductionYear-Season")) {
			SeasonShowProductionYearSeason = true;
		}
	}

	@Override
	protected void store(char[] ch, int start, int length)
			throws SAXException {
		// Runs before the branch choice so that the category decided by this element applies to
		// the elements that follow it.
		if (CategoryType) {
			if(new String(ch, start, length).equals("Program")){
				isProgram=true;
			}
			CategoryType=false;
		}
		
		if(isProgram){
			if (ProgramShowApproxLengthProgram) {
				if(hBOProgram!=null)
					hBOProgram.setDuration(new String(ch, start, length));
				ProgramShowApproxLengthProgram=false;
			}
			// On this branch a rating flag is cleared only when lenguaje matches. For lenguaje 0,
			// an OLE flag stays raised through later store calls.
			if (ProgramShowRatingOLEProgram&&lenguaje==1) {
				if(hBOProgram!=null)
					hBOProgram.setCensure(new String(ch, start, length));
				ProgramShowRatingOLEProgram=false;
			}
			if (ProgramShowRatingBrazilProgram&&lenguaje==0) {
				if(hBOProgram!=null)
					hBOProgram.setCensure(new String(ch, start, length));
				ProgramShowRatingBrazilProgram=false;
			}
			if (ProgramShowRatingGOProgram&&lenguaje==2) {
				if(hBOProgram!=null)
					hBOProgram.setCensure(new String(ch, start, length));
				ProgramShowRatingGOProgram=false;
			}
			if (ProgramShowProductionYearProgram) {
				if(hBOProgram!=null)
					hBOProgram.setProductionYear(new String(ch, start, length));
				ProgramShowProductionYearProgram=false;
			}
		}else{
			// Season durations are reduced to whole minutes. "01:35:00" gives hour 1 and minute
			// 35, which is stored as "95".
			if(SeasonShowApproxLengthSeason){
				if(hBOProgram!=null){
					// Converts "hours:minutes:seconds" to minutes; keeps the raw text if it can't be parsed
					try{
						String value=new String(ch, start, length);
						Integer hour = Integer.valueOf(value.substring(0, value.indexOf(":")));
						// With a single colon, as in "01:35", indexOf equals lastIndexOf, so
						// substring throws and the catch keeps the raw text.
						Integer minute = Integer.valueOf(value.substring(value.indexOf(":")+1, value.lastIndexOf(":")));
						hBOProgram.setDuration(String.valueOf(hour*60+minute));
					}catch(Exception e){
						hBOProgram.setDuration(new String(ch, start, length));
					}
				}
				SeasonShowApproxLengthSeason=false;
			}
			if (SeasonShowRatingOLESeason) {
				// Unlike the Program branch, each Season rating flag is cleared whether or not the
				// language matches.
				if(hBOProgram!=null&&lenguaje==1)
					hBOProgram.setCensure(new String(ch, start, length));
				SeasonShowRatingOLESeason=false;
			}
			if (SeasonShowRatingBrazilSeason) {
				if(hBOProgram!=null&&lenguaje==0)
					hBOProgram.setCensure(new String(ch, start, length));
				SeasonShowRatingBrazilSeason=false;
			}
			if (SeasonShowRatingGOSeason) {
				if(hBOProgram!=null&&lenguaje==2)
					hBOProgram.setCensure(new String(ch, start, length));
				SeasonShowRatingGOSeason=false;
			}
			if (SeasonShowProductionYearSeason) {
				if(hBOProgram!=null)
					hBOProgram.setProductionYear(new String(ch, start, length));
				SeasonShowProductionYearSeason=false;
			}
		}
	}

	public HBOProgram gethBOProgram() {
		return hBOProgram;
	}

	/**
	 * A null program is tolerated: store still consumes flags but writes nothing.
	 */
	public void sethBOProgram(HBOProgram hBOProgram) {
		this.hBOProgram = hBOProgram;
	}

	public Integer getLenguaje() {
		return lenguaje;
	}

	public void setLenguaje(Integer lenguaje) {
		this.lenguaje = lenguaje;
	}
}
