/*
 * Empty row view: it takes a JSON item but shows nothing and keeps no state.
 */
package com.nordazo.android.hbo.phone.ui.view;

import android.content.Context;
import android.widget.LinearLayout;

import org.json.JSONObject;

public class HBOTwitterItem extends LinearLayout {

	public HBOTwitterItem(Context context, JSONObject item) {
		super(context);
	}

}
