/*
 * Builds the home screen data: a program list parsed from one multirequest POST and, optionally, a
 * short upcoming schedule drawn from the calendar request. getHomeInfo fetches one session token
 * and loads the programs. Only when they include featured programs does it fill the schedule into
 * the same HBOHomeInfo object; getHomeInfoWhithOutSchedule stops after the programs. The schedule
 * step keeps calendar entries of three fixed channels, orders them by start time, and adds at most
 * six copies whose date becomes a clock time. Failures are printed and give null or a partial
 * schedule.
 */
package com.nordazo.android.hbo.core.dao.impl;

import android.annotation.SuppressLint;

import com.nordazo.android.commons.core.dao.AbstractDao;
import com.nordazo.android.hbo.core.dao.HBOHomeInfoDao;
import com.nordazo.android.hbo.core.dao.impl.jsonhandler.HBOHomeInfoJsonHandler;
import com.nordazo.android.hbo.core.dao.impl.kaltura.HBOKalturaToken;
import com.nordazo.android.hbo.core.dao.request.formatters.HBOHomeInfoRequestFormatter;
import com.nordazo.android.hbo.core.domain.HBOHomeInfo;
import com.nordazo.android.hbo.core.domain.HBOProgram;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class HBOHomeInfoDaoImp extends AbstractDao implements HBOHomeInfoDao {
	
	/**
	 * Channel names matched exactly, case included, against each program's channel to pick
	 * schedule entries.
	 */
	private String[] hboChannel = {"HBO BRZ","HBO EAST LA","HBO WEST LA2"}; 

	@Override
	public HBOHomeInfo getHomeInfo(String country, Integer language, String device) {
		String hboToken = HBOKalturaToken.getHBOToken(configuration.getValue("kaltura.session.url"));
		if (hboToken != null) {
			// The same token serves both the programs request and the calendar request.
			HBOHomeInfo homeProgramsinfo= getHomeProgramsInfo(country, language, hboToken, device);
			// When the program request failed or has no featured programs, the result is returned
			// without a schedule and may be null.
			if (homeProgramsinfo != null && homeProgramsinfo.getFeaturedPrograms() != null) {
				getHomeShceduleInfo(homeProgramsinfo, country, language, hboToken, homeProgramsinfo.getFeaturedPrograms());
			}
			return homeProgramsinfo;
		}
		return null;
	}
	
	@Override
	public HBOHomeInfo getHomeInfoWhithOutSchedule(String country, Integer language, String device) {
		String hboToken = HBOKalturaToken.getHBOToken(configuration.getValue("kaltura.session.url"));
		if (hboToken != null) {
			return getHomeProgramsInfo(country, language, hboToken, device);
		}
		return null;
	}
	
	private HBOHomeInfo getHomeProgramsInfo(String country, Integer language, String hboToken, String device) {
		try {
			URL url = new URL(configuration.getValue("kaltura.multirequest.url"));
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			
			conn.setDoInput (true);
			conn.setDoOutput(true);
			conn.setUseCaches (false);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded" );
			
			DataOutputStream wr = new DataOutputStream (conn.getOutputStream ());

			wr.writeBytes(HBOHomeInfoRequestFormatter.getRequestBody(1, country, hboToken, language, device));
			
			BufferedReader rd = new BufferedReader(new InputStreamReader (conn.getInputStream ()));
			StringBuffer response = new StringBuffer();
			String line;
			while ((line = rd.readLine ()) != null) {
				response.append(line);
			}
			rd.close();
			
			// Any failure in connecting, reading or parsing is printed and gives null, which
			// getHomeInfo then returns as is.
			return HBOHomeInfoJsonHandler.getHomeInfo(response.toString(), language);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	@SuppressLint("SimpleDateFormat")
	private void getHomeShceduleInfo(HBOHomeInfo homeInfo, String country, Integer language, String hboToken, List<HBOProgram> featuredPrograms) {
		if (hboToken != null) {
			try {
				
				Calendar cal = Calendar.getInstance();
				// Schedule window: from three hours ago up to 48 hours later, in UTC seconds
				long now = Calendar.getInstance(TimeZone.getTimeZone("UTC")).getTimeInMillis()/1000;
				now = now - (60*60*3);
				Calendar day = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
				day.set(Calendar.AM_PM, Calendar.AM);
				day.set(Calendar.HOUR, 0);
				day.set(Calendar.MINUTE, 0);
				day.set(Calendar.SECOND, 0);
				day.set(Calendar.MILLISECOND, 0);
				
				// The end is 172800 s (48 h) after the shifted start, so 45 h after the current
				// time; e.g. a clock of 1,000,000 gives 989,200 to 1,162,000.
				// A failed calendar request gives null; the loop then throws and the catch adds nothing.
				List<HBOProgram> allPrograms = HBOCalendarDaoImp.requestCalendar(configuration.getValue("kaltura.multirequest.url"), hboToken, language, country, String.valueOf(now), String.valueOf(now + 172800));
				List<HBOProgram> hboPrograms = new ArrayList<HBOProgram>();
				// A program with a null channel throws here; since nothing is added before the
				// next loop, the schedule then stays empty.
				for (HBOProgram aux : allPrograms) {
					if (aux.getChannel().equals(hboChannel[0]) || aux.getChannel().equals(hboChannel[1]) || aux.getChannel().equals(hboChannel[2])) {
						hboPrograms.add(aux);
					}
				}
				
				// Start times are compared as numbers, so "999" comes before "1000", which text
				// order would reverse.
				Collections.sort(hboPrograms,
						new Comparator<HBOProgram>() {
						    @Override
						    public int compare(HBOProgram o1, HBOProgram o2) {
								try {
									Long firstValue = Long.parseLong(o1.getDate());
									Long seconValue = Long.parseLong(o2.getDate());
									if (firstValue < seconValue) {
										return -1;
									}
									else if (firstValue > seconValue) {
										return 1;
									}
									else return 0;
								}
								catch (Exception e) {
									return o1.getDate().compareTo(o2.getDate());
								}
						    }
						});
				
				// Takes the six earliest programs, or all of them when there are fewer.
				List<HBOProgram> list = hboPrograms.subList(0, Math.min(6, hboPrograms.size()));
				for (HBOProgram program : list) {
					// The date holds epoch seconds; a non-numeric one throws here, and only the
					// entries added before it remain.
					Long fecha = Long.parseLong(program.getDate()) * 1000;
					Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
					calendar.setTimeInMillis(fecha);
					Date date = calendar.getTime();
					// A 12-hour UTC clock: 1,000,000 s is 13:46:40 UTC, shown as 01:46 with the
					// locale's PM marker.
					SimpleDateFormat sdf = new SimpleDateFormat("hh:mm aa", Locale.UK);
					sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
					String formattedTime = sdf.format(date);

					// The copy keeps only the name, description, ids, type and formatted time; the
					// channel is not carried over.
					HBOProgram scheduleEntry = new HBOProgram();
					scheduleEntry.setDate(formattedTime);
					scheduleEntry.setDescription(program.getDescription());
					scheduleEntry.setName(program.getName());
					scheduleEntry.setProgramId(program.getProgramId());
					scheduleEntry.setSeasonId(program.getSeasonId());
					scheduleEntry.setType(program.getType());
					homeInfo.addSchedule(scheduleEntry);
				}
			} catch (Exception e) {
				// Errors are only printed; homeInfo keeps whatever schedule entries were already
				// added.
				e.printStackTrace();
			}
		} 
	}
}
