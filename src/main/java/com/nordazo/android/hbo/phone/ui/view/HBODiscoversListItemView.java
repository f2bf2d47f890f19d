/*
 * Row view for one discover video. It shows the thumbnail, the title and the duration in seconds.
 * A tap starts the full-screen video activity with this media and the page's whole media list.
 */
package com.nordazo.android.hbo.phone.ui.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordazo.android.hbo.R;
import com.nordazo.android.hbo.core.domain.HBOMedia;
import com.nordazo.android.hbo.phone.ui.activity.FullScreenVideoActivity;
import com.nordazo.android.hbo.phone.ui.application.HBOApplication;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

/**
 * Discover video row with image, title and duration. Tapping it plays the video, then the videos
 * after it on the page.
 */
public class HBODiscoversListItemView extends RelativeLayout {

	private HBOMedia media;
	private ArrayList<HBOMedia> medias;

	public HBODiscoversListItemView(Context context, HBOMedia media, ArrayList<HBOMedia> medias) {
		super(context);
		this.media = media;
		this.medias = medias;
		// The search-list row layout is reused here.
		LayoutInflater.from(context).inflate(R.layout.hbo_search_list_item, this, true);
		findAndInitViews();
	}

	private void findAndInitViews() {
		ImageView imgProgram = (ImageView) findViewById(R.id.imgProgram);
		TextView textTitle = (TextView) findViewById(R.id.textTitle);
		TextView textDuration = (TextView) findViewById(R.id.textDuration);
		// The description block is always shown and the expand button removed, so this row has no
		// collapsed state.
		findViewById(R.id.layoutDescription).setVisibility(View.VISIBLE);
		findViewById(R.id.expandButtom).setVisibility(View.GONE);
		Typeface tipographySans2 = HBOApplication.getHurmeGeometricSans2Light();
		Typeface tipographySans2b = HBOApplication.getHurmeGeometricSans2Black();
		textTitle.setTypeface(tipographySans2);
		textDuration.setTypeface(tipographySans2b);
		textTitle.setText(media.getTitle());
		// The duration is printed as given with a " seg" suffix, so 95 shows "95 seg".
		textDuration.setText(media.getDuration() + " seg");

		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.showImageOnFail(R.drawable.default_img_for_images_gallery)
				.showImageOnLoading(R.drawable.default_img_for_images_gallery)
				.build();
		// Same 610x370 size suffix on the image URL as the other list rows.
		ImageLoader.getInstance().displayImage(media.getUrlImage() + "/width/610/height/370", imgProgram, options);

		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getContext(), FullScreenVideoActivity.class);
				intent.putExtra("media", media);
				// The list goes under "mediaList", already as HBOMedia, unlike the "programList"
				// of programs sent by details rows.
				intent.putExtra("mediaList", medias);
				getContext().startActivity(intent);
			}
		});
	}
}
