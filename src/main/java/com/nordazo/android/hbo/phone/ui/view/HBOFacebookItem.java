/*
 * Builds one row for a Facebook post. It fills the title, the message and a relative age from the
 * post JSON, and loads the poster's picture as a circle. It then makes a Graph request by post id
 * for the post's type and full picture, which decide whether the play marker and the preview image
 * show. A tap on the preview opens a full-screen viewer. Each viewer path makes its own Graph
 * request and starts its activity from that request's callback. The type field, written in the
 * first request's callback, is what the tap handler reads.
 */
package com.nordazo.android.hbo.phone.ui.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.nordazo.android.hbo.R;
import com.nordazo.android.hbo.core.domain.HBOMedia;
import com.nordazo.android.hbo.phone.ui.activity.FullScreenImageActivity;
import com.nordazo.android.hbo.phone.ui.activity.FullScreenVideoActivity;
import com.nordazo.android.hbo.phone.ui.application.HBOApplication;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONObject;

public class HBOFacebookItem extends LinearLayout {
	private JSONObject json;
	private String profileImage;
	private String profileName;
	private String idPost;
	private String type;

	public HBOFacebookItem(Context context, JSONObject json,
			String profileImage, String profileName) {
		super(context);
		this.json = json;
		this.profileImage = profileImage;
		this.profileName = profileName;
		LayoutInflater inflater = LayoutInflater.from(context);
		// Passing true for attachToRoot makes the inflated views children of this layout, so
		// findAndInitViews, called next, can look them up with findViewById.
		inflater.inflate(R.layout.hbo_facebook_item, this, true);
		findAndInitViews();

	}

	private void findAndInitViews() {
		TextView textMessage = (TextView) findViewById(R.id.textMessage);
		final TextView textViewTime = (TextView) findViewById(R.id.textViewTime);
		TextView titleFb = (TextView) findViewById(R.id.titleFace);
		final ImageView imageViewFace = (ImageView) findViewById(R.id.imageViewFace);
		final ImageView imageViewProfile = (ImageView) findViewById(R.id.imageViewProfileFace);
		final ImageView imageViewPlay = (ImageView) findViewById(R.id.imagePlay);
		Typeface semiBold = HBOApplication.getHurmeGeometricSans2SemiBold();
		Typeface light = HBOApplication.getHurmeGeometricSans2Light();
		titleFb.setTypeface(semiBold);
		textMessage.setTypeface(semiBold);
		textViewTime.setTypeface(light);

		titleFb.setText(profileName);
		textMessage.setText(json.optString("message"));
		// Kept in a field because the tap handler and both viewer paths build their Graph paths
		// from it; a post without an id gives an empty string, so the path starts with "?fields=".
		idPost = json.optString("id");
		String createdTime = json.optString("created_time");
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");

		// An empty or unparseable created_time throws ParseException, which is only logged, so the
		// time view keeps whatever text the layout gives it.
		try {

			textViewTime.setText(timeAgo(dateFormat.parse(createdTime)));
		} catch (ParseException e) {
			
			e.printStackTrace();
		}

		// The anonymous target overrides setResource so the loaded bitmap is wrapped in a circular
		// RoundedBitmapDrawable rather than shown square.
		Glide.with(getContext()).load(profileImage).asBitmap().centerCrop()
				.into(new BitmapImageViewTarget(imageViewProfile) {
					@Override
					protected void setResource(Bitmap resource) {
						RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory
								.create(getContext().getResources(), resource);
						circularBitmapDrawable.setCircular(true);
						imageViewProfile
								.setImageDrawable(circularBitmapDrawable);
					}
				});

		// The request runs asynchronously, so the play marker and preview are settled only after
		// the constructor has returned.
		GraphRequest.newGraphPathRequest(AccessToken.getCurrentAccessToken(), idPost
				+ "?fields=type,full_picture",
				new GraphRequest.Callback() {
					public void onCompleted(GraphResponse response) {
						try {
							JSONObject json = response.getJSONObject();
							if (json != null) {
								type = json.optString("type", "");
								// INVISIBLE rather than GONE keeps the play marker's space in the
								// layout for posts that are not videos.
								if (type.equals("video"))
									imageViewPlay.setVisibility(View.VISIBLE);
								else
									imageViewPlay.setVisibility(View.INVISIBLE);
								// A post with no full_picture hides the preview completely; a
								// picture that fails to load shows default_img instead.
								if (json.optString("full_picture").length() > 0)
									Glide.with(getContext())
											.load(json.optString("full_picture"))
											.error(getResources().getDrawable(
													R.drawable.default_img))
											.into(imageViewFace);
								else
									imageViewFace.setVisibility(View.GONE);
							} else{
								imageViewFace.setVisibility(View.GONE);
								
							}

						} catch (Exception e) {
						    // Any exception while handling the response hides both the play marker
						    // and the preview, the same result as a response without JSON.
						    imageViewPlay.setVisibility(View.INVISIBLE);
							imageViewFace.setVisibility(View.GONE);
							e.printStackTrace();
						}

					}
				}).executeAsync();

		// Photos open the image viewer. Every other type, and a type not yet returned, takes the
		// video path, which falls back to the image viewer when no source is returned.
		imageViewFace.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if ("photo".equals(type))
					openFullScrennImage(idPost);
				else
					openFullScreenVideo(idPost);

			}
		});
	}

	/**
	 * Asks for the post's video source and opens the video player with it.
	 */
	private void openFullScreenVideo(final String id) {
		GraphRequest.newGraphPathRequest(AccessToken.getCurrentAccessToken(), id
				+ "?fields=source",
				new GraphRequest.Callback() {
					public void onCompleted(GraphResponse response) {

						JSONObject json = response.getJSONObject();
						// A failed request (no JSON object) or a post without a video source goes
						// to the image viewer.
						if (json != null
								&& !json.optString("source").equals("")) {
							HBOMedia hboMedia = new HBOMedia();
							hboMedia.setUrlVideo(json.optString("source"));
							hboMedia.setDuration("60");
							Intent intent = new Intent(getContext(), FullScreenVideoActivity.class);
							intent.putExtra("media", hboMedia);
							getContext().startActivity(intent);
						} else
							openFullScrennImage(id);

					}
				}).executeAsync();

	}

	/**
	 * Wraps the post's full picture in a one-item list opened at position 0. The "noshare"
	 * description is read by HBOFullScreenImageItem to lock portrait and hide the share buttons.
	 */
	private void openFullScrennImage(String id) {

		GraphRequest.newGraphPathRequest(AccessToken.getCurrentAccessToken(), id
				+ "?fields=full_picture",
				new GraphRequest.Callback() {
					public void onCompleted(GraphResponse response) {
						ArrayList<HBOMedia> medias = new ArrayList<HBOMedia>();

						JSONObject json = response.getJSONObject();
						// A failed request has no JSON object, so no viewer opens.
						if (json == null)
							return;
						HBOMedia hboMedia = new HBOMedia();
						hboMedia.setUrlImage(json.optString("full_picture"));
						hboMedia.setDuration("60");
						hboMedia.setDescription("noshare");
						medias.add(hboMedia);

						Intent intent = new Intent(getContext(), FullScreenImageActivity.class);
						intent.putExtra("urls", medias);
						intent.putExtra("position", 0);
						intent.putExtra("name", "");
						getContext().startActivity(intent);

					}
				}).executeAsync();

	}

	/**
	 * Integer divisions truncate at each step, so 90,000 ms gives 90 s and then 1 minute, and
	 * 7,200,000 ms gives 7200 s, 120 min and 2 hours. A creation time in the future gives a
	 * negative number of seconds. Each string resource carries a %t placeholder that is replaced
	 * with the count.
	 */
	private String timeAgo(Date time){
		String message = "";
		long now = new Date().getTime();
		long diff = now - time.getTime();
		long seconds = Math.round(diff / 1000);
		if(seconds < 60) {
			message = getResources().getString(R.string.seconds_ago_short).replace("%t", seconds + "");
		} else {
			long minutes = Math.round(seconds / 60);
			if(minutes < 60) {
				message = getResources().getString(R.string.minutes_ago_short).replace("%t", minutes + "");
			} else {
				long hours = Math.round(minutes / 60);
				if(hours < 24) {
					message = getResources().getString(R.string.hours_ago_short).replace("%t", hours + "");
				} else {
					long days = Math.round(hours / 24);
					message = getResources().getString(R.string.days_ago_short).replace("%t", days + "");
				}
			}
		}

		return message;
	}
}
