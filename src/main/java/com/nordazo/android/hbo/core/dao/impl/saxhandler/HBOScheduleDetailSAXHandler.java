/*
 * Fills one HBOBroadcast from schedule-detail XML. startElement raises a flag for Channel,
 * ProgramTitle, OnAir or AproxLength, and store turns the element's whole text into broadcast
 * fields. OnAir seconds become a Date, a weekday-and-date string and a 12-hour time string. Both
 * strings are formatted in GMT in the language chosen by languaje. AproxLength becomes a total
 * count of seconds. The broadcast and language are set through the setters before parsing.
 */
package com.nordazo.android.hbo.core.dao.impl.saxhandler;

import android.annotation.SuppressLint;

import com.nordazo.android.hbo.core.domain.HBOBroadcast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class HBOScheduleDetailSAXHandler extends WholeTextSAXHandler{
	
	/**
	 * Filled in place; while null, element text is read and dropped but flags are still lowered.
	 */
	private HBOBroadcast hboBroadcast;
	// 0 = Portuguese, 1 = Spanish, anything else = English
	private Integer languaje;
	
	boolean	Channel = false;
	boolean	ProgramTitle = false;
	boolean	OnAir = false;
	boolean	AproxLength = false;
	
	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		if (qName.equalsIgnoreCase("Channel"))
			Channel = true;
		
		if (qName.equalsIgnoreCase("ProgramTitle")) 
			ProgramTitle = true;
		
		if (qName.equalsIgnoreCase("OnAir")) 
			OnAir = true;
		
		if (qName.equalsIgnoreCase("AproxLength")) 
			AproxLength = true;
		
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	protected void store(char[] ch, int start, int length) throws SAXException {
		if (Channel) {
			if (hboBroadcast != null)
				 hboBroadcast.setChannel(new String(ch, start, length));
			Channel = false;
		}
		if (ProgramTitle) {
			if (hboBroadcast != null)
				hboBroadcast.setMediaName(new String(ch, start, length));
			ProgramTitle = false;
		}
		if (OnAir) {
			// Long.parseLong throws NumberFormatException on non-numeric text; the product by 1000
			// is the milliseconds Calendar expects. languaje must be non-null once this branch
			// runs.
			if (hboBroadcast != null) {
				// OnAir is given in seconds since the epoch
				Long onAirDate = Long.parseLong(new String(ch, start, length)) * 1000;
				Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
				cal.setTimeInMillis(onAirDate);
				Date date=cal.getTime();
				hboBroadcast.setFullDate(date);
				Locale locale = new Locale("en");
				// 1 selects Spanish and 0 Portuguese; any other value keeps English.
				if (languaje.intValue() == 1)
					locale = new Locale("es");
				else if (languaje.intValue() == 0)
					locale = new Locale("pt");
				// Weekday name then "dd/MM/yyyy" in the chosen locale, in GMT like the hour below,
				// so the two name the same moment.
				String dateFormat = "EEEE dd/MM/yyyy";
				SimpleDateFormat dateFormatter = new SimpleDateFormat(dateFormat,locale);
				dateFormatter.setTimeZone(TimeZone.getTimeZone("GMT"));
				String dateString = dateFormatter.format(date);
				hboBroadcast.setDate(dateString);
				// "hh" is the 12-hour clock and "aa" the AM/PM marker, so 13:05 GMT becomes "01:05
				// PM" with the English locale.
				SimpleDateFormat formatter = new SimpleDateFormat("hh:mm aa",locale);
				formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
				String formattedHour = formatter.format(date);
				hboBroadcast.setHour(formattedHour);
			}
			OnAir = false;
		}
		if (AproxLength) {
			if (hboBroadcast != null) {
				// "HH:mm:ss" converted to seconds
				String value = new String(ch, start, length);
				// Fixed positions need at least eight characters or substring throws; for example
				// "01:30:15" gives 3600 + 1800 + 15 = 5415, stored as "5415".
				Integer horas = Integer.parseInt(value.substring(0, 2));
				Integer minutos = Integer.parseInt(value.substring(3, 5));
				Integer segundos = Integer.parseInt(value.substring(6, 8));
				Integer duracion = horas*60*60 + minutos*60 + segundos;
				hboBroadcast.setMediaDuration(duracion.toString());
			}
			AproxLength = false;
		}
		
	}
	
	public HBOScheduleDetailSAXHandler() {
		super();
	}

	public HBOBroadcast getHboBroadcast() {
		return hboBroadcast;
	}

	public void setHboBroadcast(HBOBroadcast hboBroadcast) {
		this.hboBroadcast = hboBroadcast;
	}

	public Integer getLanguaje() {
		return languaje;
	}

	/**
	 * Read only in the OnAir branch to pick the locale for the date and hour strings.
	 */
	public void setLanguaje(Integer languaje) {
		this.languaje = languaje;
	}

}
