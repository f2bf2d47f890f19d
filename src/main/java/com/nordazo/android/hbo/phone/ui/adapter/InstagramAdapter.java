/*
 * ArrayAdapter that turns each JSON post object of its list into a row view.
 */
package com.nordazo.android.hbo.phone.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.nordazo.android.hbo.R;
import com.nordazo.android.hbo.phone.ui.view.HBOInstagramItem;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Each JSON post edge becomes a new HBOInstagramItem tile.
 */
public class InstagramAdapter extends ArrayAdapter<JSONObject> {
	private final ArrayList<JSONObject> itemsArrayList;

	public InstagramAdapter(Context context, ArrayList<JSONObject> itemsArrayList) {

		// The layout id only satisfies the superclass, because getView never inflates it.
		super(context, R.layout.instagram_item, itemsArrayList);
		// ArrayAdapter keeps the passed list itself, so this field and the adapter's data are the
		// same list.
		this.itemsArrayList = itemsArrayList;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// convertView is never reused, so every call builds a fresh view, even while scrolling.
		return new HBOInstagramItem(getContext(), itemsArrayList.get(position));
	}
}
