/*
 * Fills a program information panel from an HBOProgram in a single pass in the constructor. It
 * looks up each text view and sets all of them in one typeface. It then copies in the synopsis, a
 * newline-separated cast list, genre, name, rating and a formatted duration. Genre and duration
 * are left at the layout defaults when the program has no value for them. Nothing updates the
 * views after construction.
 */
package com.nordazo.android.hbo.phone.ui.view;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordazo.android.hbo.R;
import com.nordazo.android.hbo.core.domain.HBOProgram;
import com.nordazo.android.hbo.phone.ui.application.HBOApplication;

public class HBOProgramDetails extends RelativeLayout {

	/**
	 * Fields hold the inflated text views; they are assigned only in the constructor.
	 */
	private TextView textProgramTitle;
	private TextView textGenre;
	private TextView textCensure;
	private TextView textDuration;
	private TextView textGenreValue;
	private TextView textCensureValue;
	private TextView textDurationValue;
	private TextView textSynopsisTitle;
	private TextView textSynopsis;
	private TextView textTitleTeam;
	private TextView textTeam; 

	public HBOProgramDetails(Context context, HBOProgram program) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.hbo_pop_up_program_information_det, this);
		
		Typeface hurmeGeometricSans2 = HBOApplication.getHurmeGeometricSans2();

		textProgramTitle = (TextView) findViewById(R.id.textProgramTitle);
		textGenre = (TextView) findViewById(R.id.textGenre);
		textCensure = (TextView) findViewById(R.id.textCensure);
		textDuration = (TextView) findViewById(R.id.textDuration);
		textGenreValue = (TextView) findViewById(R.id.textGenreValue);
		textCensureValue = (TextView) findViewById(R.id.textCensureValue);
		textDurationValue = (TextView) findViewById(R.id.textDurationValue);
		textSynopsisTitle = (TextView) findViewById(R.id.textSynopsisTitle);
		textSynopsis = (TextView) findViewById(R.id.textSynopsis);
		textTitleTeam = (TextView) findViewById(R.id.textTitleTeam);
		textTeam = (TextView) findViewById(R.id.textTeam); 
		textProgramTitle.setTypeface(hurmeGeometricSans2);
		textGenre.setTypeface(hurmeGeometricSans2);
		textCensure.setTypeface(hurmeGeometricSans2);
		textDuration.setTypeface(hurmeGeometricSans2);
		textGenreValue.setTypeface(hurmeGeometricSans2);
		textCensureValue.setTypeface(hurmeGeometricSans2);
		textDurationValue.setTypeface(hurmeGeometricSans2);
		textSynopsisTitle.setTypeface(hurmeGeometricSans2);
		textSynopsis.setTypeface(hurmeGeometricSans2);
		textTitleTeam.setTypeface(hurmeGeometricSans2);
		textTeam.setTypeface(hurmeGeometricSans2);

		textSynopsis.setText(program.getSynopsis());
		// Each cast entry is followed by a newline, so the text ends with one; an empty cast list
		// yields an empty string.
		String cast = "";
		for (int i = 0; i < program.getCast().size(); i++){
			cast = cast + program.getCast().get(i) + "\n";
		}
		textTeam.setText(cast);
		// With a null genre the layout's own text for this view stays in place.
		if (program.getGenre() != null) textGenreValue.setText(program.getGenre());
		textProgramTitle.setText(program.getName());
		textCensureValue.setText(program.getCensure());
		// Both a real null and the literal string "null" skip the duration, which leaves the field
		// unset.
		if (program.getDuration() != null && !"null".equals(program.getDuration())){
			// The number is split by 60 and shown as two padded groups followed by ":00". For
			// example, "95" gives 95/60 = 1 and 95%60 = 35, so the text is 01:35:00. Non-numeric
			// text makes parseInt throw NumberFormatException.
			int minutes = Integer.parseInt(program.getDuration()) / 60;
			int seconds = Integer.parseInt(program.getDuration()) % 60;
			textDurationValue.setText(String.format("%02d", minutes) + ":" + String.format("%02d", seconds) + ":00");
		}
	}
}
