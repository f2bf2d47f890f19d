/*
 * Inflates one episode row and fills its name and synopsis from the given episode, both in the
 * shared Hurme Geometric Sans 2 typeface.
 */
package com.nordazo.android.hbo.phone.ui.view;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordazo.android.hbo.R;
import com.nordazo.android.hbo.core.domain.HBOEpisode;
import com.nordazo.android.hbo.phone.ui.application.HBOApplication;

public class HBOProgramEpisode extends RelativeLayout {

	public HBOProgramEpisode(Context context, HBOEpisode episode) {
		super(context);
		// Inflated into this view so the lookups below resolve; the values are copied once and are
		// not refreshed if the episode changes.
		LayoutInflater.from(context).inflate(R.layout.hbo_pop_up_program_information_item, this);
		Typeface hurmeGeometricSans2 = HBOApplication.getHurmeGeometricSans2();
		TextView name = (TextView) findViewById(R.id.episodeName);
		name.setText(episode.getName());
		name.setTypeface(hurmeGeometricSans2);
		TextView synopsis = (TextView) findViewById(R.id.episodeSinopsis);
		synopsis.setText(episode.getSynopsis());		
		synopsis.setTypeface(hurmeGeometricSans2);		
	}
	
}
