/*
 * Builds the settings "about" popup entirely in its constructor. It sets the layout on a dialog
 * with the custom theme, reports an Adobe Analytics page state with category, page name, platform
 * and a time stamp, and then gives the title and five text views the app's shared typeface.
 * Because tracking runs in the constructor, it is recorded each time the dialog is created,
 * whether or not it is shown.
 */
package com.nordazo.android.hbo.phone.ui.popups;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

import com.adobe.mobile.Analytics;
import com.nordazo.android.hbo.R;
import com.nordazo.android.hbo.phone.ui.application.HBOApplication;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

/**
 * HBOAboutDialog is a dialog tha shows information about the owners of the app.
 *
 */
@SuppressLint("SimpleDateFormat")
public class HBOAboutDialog extends Dialog {

	public HBOAboutDialog(Context context) {
		super(context, R.style.CustomDialogTheme);
		setContentView(R.layout.hbo_pop_up_about);

		Typeface hurme = HBOApplication.getHurmeGeometricSans2();
		
		HashMap<String, Object> contextData = new HashMap<String, Object>();
		contextData.put("s.contextData.category", "Settings:About");		
		contextData.put("s.contextData.friendlyPageName", "Settings");		
		contextData.put("s.contextData.platform", "Android");	
		Date date = new Date();
		// The pattern gives hour, minute, AM/PM marker and short weekday, for example "09:05
		// PM|Mon" in an English locale; the markers follow the device's default locale.
		SimpleDateFormat formatter = new SimpleDateFormat("hh:mm aa'|'EEE");
		String dateString = formatter.format(date);
		
		contextData.put("s.contextData.timeparting", dateString);
		Analytics.trackState("Android:Settings:Settings:About", contextData);
		
		TextView textView = (TextView) findViewById(R.id.textTitle);
		textView.setTypeface(hurme);
		textView = (TextView) findViewById(R.id.textView1);
		textView.setTypeface(hurme);
		textView = (TextView) findViewById(R.id.textView2);
		textView.setTypeface(hurme);
		textView = (TextView) findViewById(R.id.textView3);
		textView.setTypeface(hurme);
		textView = (TextView) findViewById(R.id.textView4);
		textView.setTypeface(hurme);
		textView = (TextView) findViewById(R.id.textView5);
		textView.setTypeface(hurme);
	}

}
