/*
 * Shows a list of Facebook post JSON objects, building one HBOFacebookItem view per row that pairs
 * the post with a profile image and profile name given once to the constructor.
 */
package com.nordazo.android.hbo.phone.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.nordazo.android.hbo.R;
import com.nordazo.android.hbo.core.domain.HashTag;
import com.nordazo.android.hbo.phone.ui.view.HBOFacebookItem;

import java.util.ArrayList;

import org.json.JSONObject;

public class FacebookAdapater extends ArrayAdapter<JSONObject> {
	private final ArrayList<JSONObject> itemsArrayList;
	private HashTag hashTag;
	private String profileImage;
	private String profileName;

	public FacebookAdapater(Context context,
			ArrayList<JSONObject> itemsArrayList, HashTag hashtag,
			String profileImage, String profileName) {

		super(context, R.layout.hbo_facebook_item, itemsArrayList);
		this.itemsArrayList = itemsArrayList;
		this.hashTag = hashtag;
		this.profileImage = profileImage;
		this.profileName = profileName;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Builds a new item view on every call and leaves convertView unused, so each row gets the
		// JSON object at its position plus the same profileImage and profileName strings.
		return new HBOFacebookItem(getContext(), itemsArrayList.get(position),
				profileImage, profileName);
	}
}
