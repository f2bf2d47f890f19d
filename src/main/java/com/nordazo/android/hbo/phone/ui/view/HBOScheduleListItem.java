/*
 * Renders one schedule row for a program and lets the user toggle a device calendar reminder for
 * it. findAndInitViews turns the program's epoch-seconds date into a shifted instant, dateToShow,
 * and a "yyyy-MM-dd HH:mm:ss" string, broadcastFullDate. These serve as the display time and as
 * the reminder's key. The reminder icon's listener and the initial icon check both call
 * checkEventExists with the apostrophe-stripped program name and that string, then add or remove
 * the event through CalendarUtils and send an analytics action. Tapping the row opens the program
 * detail pop-up.
 */
package com.nordazo.android.hbo.phone.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.adobe.mobile.Analytics;
import com.nordazo.android.hbo.R;
import com.nordazo.android.hbo.core.domain.HBOProgram;
import com.nordazo.android.hbo.phone.ui.activity.MainActivity;
import com.nordazo.android.hbo.phone.ui.application.HBOApplication;
import com.nordazo.android.hbo.phone.ui.popups.HBOScheduleDetailPopUp;
import com.nordazo.android.hbo.phone.ui.utils.CalendarHBOItem;
import com.nordazo.android.hbo.phone.ui.utils.CalendarUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

@SuppressLint("SimpleDateFormat")
public class HBOScheduleListItem extends LinearLayout {
	private Context context;
	private HBOProgram program;
	private Date dateToShow;
	/**
	 * This is the shifted broadcast time formatted in UTC; together with the stripped name it
	 * identifies the calendar event in every lookup, add and remove.
	 */
	private String broadcastFullDate;
	private ImageView reminderImg;
	private List<CalendarHBOItem> calendarItems;

	public HBOScheduleListItem(Context context, HBOProgram program, List<CalendarHBOItem> calendarItems, String actualDate) {
		super(context);
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.hbo_schedule_list_item, this);
		this.program = program;
		this.context = context;
		this.calendarItems = calendarItems;

		// A page-view state is tracked only when actualDate is non-null; its value is not
		// otherwise read.
		if (actualDate != null) {
			HashMap<String, Object> contextData = new HashMap<String, Object>();

			contextData.put("s.contextData.category", "Schedules:Date");
			contextData.put("s.contextData.friendlyPageName", "Schedules");
			contextData.put("s.contextData.platform", "Android");
			Date today = new Date();
			// Under an English default locale this gives text like "09:15 PM|Mon".
			SimpleDateFormat dateF = new SimpleDateFormat("hh:mm aa'|'EEE");
			contextData.put("s.contextData.timeparting", dateF.format(today));

			Analytics.trackState("Android:Schedules:Date:Schedules",
					contextData);
		}
		// This runs last because it reads program and context, which are assigned above.
		findAndInitViews();
	}

	private void findAndInitViews() {
		TextView timeLabel = (TextView) findViewById(R.id.time_label);
		TextView typeLabel = (TextView) findViewById(R.id.type_label);
		TextView titleLabel = (TextView) findViewById(R.id.title_label);
		TextView pgLabel = (TextView) findViewById(R.id.pg_label);
		TextView durationLabel = (TextView) findViewById(R.id.duration_label);
		reminderImg = (ImageView) findViewById(R.id.reminder_img);

		Typeface face = HBOApplication.getHurmeGeometricSans2();

		timeLabel.setTypeface(HBOApplication.getHurmeGeometricSans2Bold());
		typeLabel.setTypeface(face);
		titleLabel.setTypeface(face);
		pgLabel.setTypeface(face);
		durationLabel.setTypeface(face);

		Long timestamp = 0L;
		try {
			// The program date is whole seconds since the epoch held as text, so "1400000000"
			// becomes 1400000000000 milliseconds.
			timestamp = Long.parseLong(program.getDate()) * 1000;
			Calendar dateCal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));

			dateCal.setTimeInMillis(timestamp);

			// This adds the whole-hour part of the app's offset, which intValue truncates toward
			// zero.
			dateCal.add(
					Calendar.HOUR,
					HBOApplication.getAppContext().getTimeDiff().getTimeDiff()
							.intValue());
			Double remainDif = HBOApplication.getAppContext().getTimeDiff()
					.getTimeDiff()
					- Math.floor(HBOApplication.getAppContext().getTimeDiff()
							.getTimeDiff());

			// half-hour time zone offsets
			if (remainDif > 0) {
				// For an offset of -3.5, intValue gives -3 hours and floor gives -4, so remainDif
				// is 0.5 and the sign test adds -30 minutes, for -3.5 hours in total; an offset of
				// 5.5 gives +5 hours, then +30 minutes.
				if (HBOApplication.getAppContext().getTimeDiff().getTimeDiff()
						.intValue() > 0) {
					dateCal.add(Calendar.MINUTE, 30);
				} else {
					dateCal.add(Calendar.MINUTE, -30);
				}
			}

			// dateToShow is the UTC instant moved by the offset, so the formatters below use the
			// UTC zone to print the target wall-clock time instead of converting it again.
			dateToShow = dateCal.getTime();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
					Locale.UK);
			sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
			broadcastFullDate = sdf.format(dateToShow);
		} catch (Exception e) {
			// The fallback shows and keys the raw UTC instant with no offset applied.
			timestamp = Long.parseLong(program.getDate()) * 1000;
			Calendar dateCal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
			dateCal.setTimeInMillis(timestamp);
			dateToShow = dateCal.getTime();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.UK);
			sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
			broadcastFullDate = sdf.format(dateToShow);
		}

		// Each tap looks the event up again rather than trusting the icon, so the branch follows
		// what the calendar holds at that moment.
		reminderImg.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				int eventID = checkEventExists(program.getName()
						.replace("'", ""), broadcastFullDate);

				if (eventID != -1) {

					HashMap<String, Object> contextData = new HashMap<String, Object>();

					contextData.put("s.contextData.category", "Alert off");
					contextData.put("s.contextData.friendlyPageName", "Alert | "
							+ htmlEncode(program.getName()));
					contextData.put("s.contextData.platform", "Android");
					contextData.put("s.contextData.removeAlert", "VERDADERO");
					Date today = new Date();
					SimpleDateFormat dateF = new SimpleDateFormat(
							"hh:mm aa'|'EEE");
					contextData.put("s.contextData.timeparting",
							dateF.format(today));

					Analytics.trackAction(
							"Android:Alert off:Alert | "
									+ htmlEncode(program.getName()), contextData);

					// Removal passes the same stripped name and date string that checkEventExists
					// used, so it targets the event that lookup found.
					CalendarUtils.removeEvent(context, eventID, program
							.getName().replace("'", ""), broadcastFullDate);
					reminderImg.setImageDrawable(getResources().getDrawable(
							R.drawable.reminder_off));
				} else {
					HashMap<String, Object> contextData = new HashMap<String, Object>();

					contextData.put("s.contextData.category", "Alert on");
					contextData.put("s.contextData.friendlyPageName", "Alert | "
							+ htmlEncode(program.getName()));
					contextData.put("s.contextData.platform", "Android");
					contextData.put("s.contextData.setAlert", "VERDADERO");
					Date today = new Date();
					SimpleDateFormat dateF = new SimpleDateFormat(
							"hh:mm aa'|'EEE");
					contextData.put("s.contextData.timeparting",
							dateF.format(today));

					Analytics.trackAction("Android:Alert on:Alert | "
							+ htmlEncode(program.getName()), contextData);
					// Duration is in minutes and is passed on as seconds, so "45" becomes "2700";
					// the name and date string match later lookups.
					CalendarUtils.addEvent(context, program.getName().replace(
							"'", ""), broadcastFullDate, String.valueOf(Long.parseLong(program.getDuration()) * 60));
					reminderImg.setImageDrawable(getResources().getDrawable(
							R.drawable.reminder_on));
				}
			}
		});

		// Only the reminder_on case is set here, so when nothing matches the icon keeps whatever
		// the layout defines.
		int eventID = checkEventExists(
				program.getName().replace("'", ""), broadcastFullDate);

		if (eventID != -1) {
			reminderImg.setImageDrawable(getResources().getDrawable(
					R.drawable.reminder_on));
		}

		SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
		dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

		// For 1400000000 seconds, which is 16:53 UTC, an offset of -3 shows "13:53".
		timeLabel.setText(dateFormat.format(dateToShow));
		typeLabel.setText(program.getType());
		
		// Known type values are swapped for localized strings and colours, and "Series" is
		// accepted with or without the accent. Any other non-null type keeps its own text with the
		// default colour, and a null type skips the colouring.
		if (program.getType() != null){
			if (program.getType().equals("Series") || program.getType().equals("S\u00e9ries")) {
				typeLabel.setText(getResources().getString(R.string.serie));
				typeLabel.setTextColor(getResources().getColor(R.color.schedule_series));
			} else if (program.getType().equals("Documental")) {
				typeLabel.setText(getResources().getString(R.string.documental));
				typeLabel.setTextColor(getResources().getColor(R.color.schedule_documentals));
			} else if (program.getType().equals("Specials")) {
				typeLabel.setText(getResources().getString(R.string.especial));
				typeLabel.setTextColor(getResources().getColor(R.color.schedule_specials));
			} else if (program.getType().equals("Movie")) {
				typeLabel.setText(getResources().getString(R.string.pelicula));
				typeLabel.setTextColor(getResources().getColor(R.color.schedule_movies));
			} else {
				typeLabel.setText(program.getType());
				typeLabel.setTextColor(getResources().getColor(R.color.schedule_default));
			}
		}

		titleLabel.setText(program.getName());
		pgLabel.setText(program.getCensure());
		durationLabel.setText(program.getDuration() + " min");

		setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The context must be a MainActivity, because it is cast to reach the fragment
				// manager.
				HBOScheduleDetailPopUp.newInstance(program).show(
						((MainActivity) context).getFragmentManager(), "");
			}
		});
	}

	/**
	 * Returns the id of the calendar event starting at date whose name equals title and whose date
	 * equals the parsed instant as a decimal millisecond string, for example "1400000000000".
	 * Returns -1 when none match. The string is parsed in the device default zone.
	 */
	private int checkEventExists(String title, String date) {
		Calendar beginTime = Calendar.getInstance();

		Date dateToShow = null;
		Long timestamp;

		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			dateToShow = format.parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		timestamp = dateToShow.getTime();
		Date dCal = new Date(timestamp);

		beginTime.setTime(dCal);

		// The same string is passed as both bounds of the event query. The first item whose name
		// and millisecond string both match wins, so duplicate events resolve to a single id.
		for (CalendarHBOItem item : CalendarUtils.getEventsItems(context, date, date)) {
			if (item.getName().equals(title) && item.getDate().equals(""+beginTime.getTime().getTime())) {
				return item.getId();
			}
		}

		return -1;
	}
	
	/**
	 * Turns "&quot;" into an apostrophe and common accented Latin letters into HTML named
	 * entities, for example "Canción" becomes "Canci&oacute;n". It is used only for analytics
	 * labels.
	 */
	private String htmlEncode(String text) {
		// No pattern contains a regex metacharacter, so each replaceAll acts as a plain text
		// replacement; letters not listed, such as 'ô', pass through unchanged.
		return text.replaceAll("&quot;", "'").replaceAll("ú", "&uacute;")
				.replaceAll("Ú", "&Uacute;").replaceAll("ó", "&oacute;")
				.replaceAll("Ó", "&Oacute;").replaceAll("í", "&iacute;")
				.replaceAll("Í", "&Iacute;").replaceAll("é", "&eacute;")
				.replaceAll("É", "&Eacute;").replaceAll("á", "&aacute;")
				.replaceAll("Á", "&Aacute;").replaceAll("Ñ", "&Ntilde;")
				.replaceAll("ñ", "&ntilde;").replaceAll("Ç", "&Ccedil;")
				.replaceAll("ç", "&ccedil;").replaceAll("Ã", "&Atilde;")
				.replaceAll("ã", "&atilde;").replaceAll("Â", "&Acirc;")
				.replaceAll("â", "&acirc;").replaceAll("À", "&Agrave;")
				.replaceAll("à", "&agrave;").replaceAll("Ï", "&Iuml;")
				.replaceAll("ï", "&iuml;").replaceAll("Ì", "&Igrave;")
				.replaceAll("ì", "&igrave;").replaceAll("Ê", "&Ecirc;")
				.replaceAll("ê", "&ecirc;").replaceAll("Õ", "&Otilde;")
				.replaceAll("õ", "&otilde;").replaceAll("Ò", "&Ograve;")
				.replaceAll("ò", "&ograve;").replaceAll("Ü", "&Uuml;")
				.replaceAll("ü", "&uuml;").replaceAll("Ù", "&Ugrave;")
				.replaceAll("ù", "&ugrave;");
	}
}
