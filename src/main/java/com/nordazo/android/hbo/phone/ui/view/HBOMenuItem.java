/*
 * A menu row that inflates its layout and shows the given title in the app's typeface.
 */
package com.nordazo.android.hbo.phone.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordazo.android.hbo.R;
import com.nordazo.android.hbo.phone.ui.application.HBOApplication;

@SuppressLint("SimpleDateFormat")
public class HBOMenuItem extends RelativeLayout {

	public HBOMenuItem(Context context, String title) {
		super(context);
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.hbo_menu_item, this);
		Typeface hurmeGeometricSans2 = HBOApplication.getHurmeGeometricSans2();
		// The title view is looked up inside the inflated layout, so inflation must come first.
		TextView titleTv = (TextView) findViewById(R.id.title);
		titleTv.setTypeface(hurmeGeometricSans2);
		titleTv.setText(title);
	}
}
