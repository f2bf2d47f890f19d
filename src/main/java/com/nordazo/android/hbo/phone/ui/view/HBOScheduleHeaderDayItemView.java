/*
 * Builds one tappable day cell for the schedule header. It inflates its layout into itself and
 * shows the weekday in capitals and a "month day" label, in a locale picked from the app language.
 * A blue line, shown or hidden, marks the selected cell. A tap passes the cell's date to the
 * parent fragment's moveToDay, and the parent can then call markSelected, markUnselected and
 * getShowingDate on the cell.
 */
package com.nordazo.android.hbo.phone.ui.view;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordazo.android.hbo.R;
import com.nordazo.android.hbo.phone.ui.application.HBOApplication;
import com.nordazo.android.hbo.phone.ui.fragments.HBOScheduleFragment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class HBOScheduleHeaderDayItemView extends LinearLayout {

	private TextView dayText;
	private TextView monthText;
	private View blueLine;

	private LinearLayout day_content;
	private Date dayToShow;

	private Boolean showLine;
	private HBOScheduleFragment parent;

	public HBOScheduleHeaderDayItemView(Context context,
			HBOScheduleFragment parent, Date dayToShow, Boolean showLine) {
		super(context);
		this.parent = parent;
		this.dayToShow = dayToShow;
		this.showLine = showLine;

		// The layout is inflated with attachToRoot true before findAndInitViews runs, because
		// every findViewById there searches the children this adds.
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.hbo_schedule_hearder_day_item, this, true);

		findAndInitViews();
	}

	private void findAndInitViews() {

		Typeface faceBold = HBOApplication.getHurmeGeometricSans2Bold();
		Typeface face = HBOApplication.getHurmeGeometricSans2();

		day_content = (LinearLayout) findViewById(R.id.day_content);
		day_content.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				parent.moveToDay(dayToShow);
			}
		});

		SimpleDateFormat dayFormat;
		SimpleDateFormat monthFormat;

		Locale locale;

		// 1 = Spanish, 0 = Portuguese, anything else falls back
		if (HBOApplication.getAppContext().getLanguaje().intValue() == 1) {
			locale = new Locale("es");
		} else if (HBOApplication.getAppContext().getLanguaje().intValue() == 0) {
			locale = new Locale("pt");
		} else {
			locale = Locale.US;
		}

		dayFormat = new SimpleDateFormat("EEEE", locale);
		monthFormat = new SimpleDateFormat("MMM dd", locale);

		blueLine = findViewById(R.id.blueLine);
		// showLine must be non-null because it is unboxed here; it sets only the first visibility,
		// and markSelected and markUnselected change it later.
		if (showLine) {
			blueLine.setVisibility(View.VISIBLE);
		} else {
			blueLine.setVisibility(GONE);
		}
		dayText = (TextView) findViewById(R.id.date_day);
		// The weekday is formatted in the chosen locale, but toUpperCase uses the device default
		// locale.
		dayText.setText(dayFormat.format(dayToShow).toUpperCase());
		dayText.setTypeface(faceBold);

		monthText = (TextView) findViewById(R.id.date_month);
		// Only the first character of the formatted "MMM dd" text is capitalized, so a lowercase
		// abbreviation such as "ene 05" shows as "Ene 05".
		monthText.setText(((monthFormat.format(dayToShow)).substring(0, 1)
				.toUpperCase())
				+ monthFormat.format(dayToShow).substring(1));
		monthText.setTypeface(face);
	}

	public void markSelected() {
		blueLine.setVisibility(View.VISIBLE);
	}

	public void markUnselected() {
		blueLine.setVisibility(GONE);
	}

	public Date getShowingDate() {
		return this.dayToShow;
	}

}
