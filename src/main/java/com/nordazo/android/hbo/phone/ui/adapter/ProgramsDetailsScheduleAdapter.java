/*
 * Shows a program's broadcasts as HBOProgramScheduleListItem rows. They are read from a private
 * copy of the list given to the three-argument constructor, not from ArrayAdapter's own storage.
 */
package com.nordazo.android.hbo.phone.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.nordazo.android.hbo.core.domain.HBOBroadcast;
import com.nordazo.android.hbo.phone.ui.view.HBOProgramScheduleListItem;

import java.util.ArrayList;
import java.util.List;

public class ProgramsDetailsScheduleAdapter extends ArrayAdapter<HBOBroadcast> {
	private ArrayList<HBOBroadcast> broadcasts;
	private Activity mContext;

	/**
	 * broadcasts stays null here, so the count is 0 and no rows are built.
	 */
	public ProgramsDetailsScheduleAdapter(Context context, int resourceId) {
		super(context, resourceId);

	}

	public ProgramsDetailsScheduleAdapter(Activity context, int resourceId,
			List<HBOBroadcast> items) {
		super(context, resourceId, items);
		mContext = context;
		// A null or empty list leaves broadcasts null, which getCount turns into zero rows, so no
		// row is asked for without a copy.
		if (items != null && items.size() > 0) {
			broadcasts = new ArrayList<HBOBroadcast>();
			broadcasts.addAll(items);
		}
	}

	@Override
	public int getCount() {
		if (this.broadcasts != null)
			return broadcasts.size();
		else
			return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return new HBOProgramScheduleListItem(mContext,
				broadcasts.get(position));
	}

}
