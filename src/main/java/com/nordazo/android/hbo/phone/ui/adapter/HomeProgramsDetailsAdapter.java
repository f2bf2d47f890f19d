/*
 * Lists HBOProgram rows as HBODetailsListItemView views, read from a private copy of the list
 * given to the four-argument constructor. The two-argument constructor leaves that copy null, so
 * such an adapter reports no rows.
 */
package com.nordazo.android.hbo.phone.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.nordazo.android.hbo.core.domain.HBOProgram;
import com.nordazo.android.hbo.phone.ui.view.HBODetailsListItemView;

import java.util.ArrayList;
import java.util.List;

public class HomeProgramsDetailsAdapter extends ArrayAdapter<HBOProgram> {
	private ArrayList<HBOProgram> programs;
	private Context mContext;
	private Boolean isVideo;

	public HomeProgramsDetailsAdapter(Context context, int resourceId) {
		super(context, resourceId);

	}

	public HomeProgramsDetailsAdapter(Context context, int resourceId,
			List<HBOProgram> items, Boolean isVideo) {
		super(context, resourceId, items);
		mContext = context;
		this.isVideo = isVideo;
		if (items != null && items.size() > 0) {
			programs = new ArrayList<HBOProgram>();
			programs.addAll(items);
		}
	}

	@Override
	public int getCount() {
		// programs stays null when no items were given
		if (programs == null)
			return 0;
		return programs.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Each row also receives the whole copied list and its own position, along with the
		// isVideo flag shared by every row.
		return new HBODetailsListItemView(mContext, programs.get(position),
				isVideo, programs, position);
	}
}
