/*
 * Turns each HashTag in the list into an HBONamePage view, handing that page the owning fragment
 * along with its tag.
 */
package com.nordazo.android.hbo.phone.ui.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.nordazo.android.hbo.R;
import com.nordazo.android.hbo.core.domain.HashTag;
import com.nordazo.android.hbo.phone.ui.view.HBONamePage;

import java.util.ArrayList;

import org.json.JSONObject;

public class NamePageAdapter extends ArrayAdapter<HashTag> {
	private final Context context;
	private final ArrayList<HashTag> itemsArrayList;
	private Fragment fragment;
	private JSONObject jsonr;
	private String idPost;
	private TextView titleFace;

	public NamePageAdapter(Fragment fragment, ArrayList<HashTag> itemsArrayList) {

		// The fragment's activity serves as the adapter context, so the fragment needs to be
		// attached to an activity when this constructor runs.
		super(fragment.getActivity(), R.layout.name_page, itemsArrayList);
		this.fragment = fragment;
		this.context = fragment.getActivity();
		this.itemsArrayList = itemsArrayList;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		return new HBONamePage(fragment, itemsArrayList.get(position));
	}
}
