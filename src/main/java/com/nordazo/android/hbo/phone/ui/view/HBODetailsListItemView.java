/*
 * List row for one program in the details screen. The constructor stores the program, whether it
 * is a video, the whole list and this row's index, then inflates the layout and binds title,
 * description and image. Its click handler converts programs to HBOMedia through toMedia and
 * starts either the full-screen video activity or the full-screen image activity. The full list is
 * passed along with the program, so that activity can move beyond this row.
 */
package com.nordazo.android.hbo.phone.ui.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordazo.android.hbo.R;
import com.nordazo.android.hbo.core.domain.HBOMedia;
import com.nordazo.android.hbo.core.domain.HBOProgram;
import com.nordazo.android.hbo.phone.ui.activity.FullScreenImageActivity;
import com.nordazo.android.hbo.phone.ui.activity.FullScreenVideoActivity;
import com.nordazo.android.hbo.phone.ui.application.HBOApplication;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

/**
 * Video or image row of the program details. Tapping a video plays it, then the videos after it;
 * tapping an image opens the gallery of all the images at this one.
 */
public class HBODetailsListItemView extends LinearLayout {

	private HBOProgram program;
	/**
	 * Unboxed in the click handler, so it must not be null.
	 */
	private Boolean isVideo;
	/**
	 * Every program in the same list, including this one.
	 */
	private ArrayList<HBOProgram> programs;
	/**
	 * Index of this program in programs, used as the gallery's starting image.
	 */
	private int position;

	public HBODetailsListItemView(Context context, HBOProgram program, Boolean isVideo, ArrayList<HBOProgram> programs, int position) {
		super(context);
		this.program = program;
		this.isVideo = isVideo;
		this.programs = programs;
		this.position = position;
		// attachToRoot true makes the inflated views children of this layout, so findViewById
		// finds them.
		LayoutInflater.from(context).inflate(R.layout.hbo_home_list_item, this, true);
		findAndInitViews();
	}

	private void findAndInitViews() {
		Typeface hurmeGeometricSans2Light = HBOApplication.getHurmeGeometricSans2Light();
		ImageView imageProgram = (ImageView) findViewById(R.id.imageProgram);
		TextView textTitle = (TextView) findViewById(R.id.textTitle);
		TextView textDescription = (TextView) findViewById(R.id.textDescription);
		textTitle.setTypeface(hurmeGeometricSans2Light);
		textDescription.setTypeface(hurmeGeometricSans2Light);
		textTitle.setText(program.getName());
		textDescription.setText(program.getDescription());

		// RGB_565 halves memory against ARGB_8888, and IN_SAMPLE_INT decodes at a reduced
		// power-of-two size. The gallery placeholder shows while loading and when loading fails.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.showImageOnFail(R.drawable.default_img_for_images_gallery)
				.showImageOnLoading(R.drawable.default_img_for_images_gallery)
				.build();
		// The path suffix asks the image server for a 610x370 rendition, for example ".../img"
		// becomes ".../img/width/610/height/370".
		ImageLoader.getInstance().displayImage(program.getImage() + "/width/610/height/370", imageProgram, options);

		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent;
				if (isVideo) {
					intent = new Intent(getContext(), FullScreenVideoActivity.class);
					intent.putExtra("media", toMedia(program));
					// The video player receives HBOProgram objects under "programList" and
					// converts them itself.
					intent.putExtra("programList", programs);
				} else {
					// Every program is converted in list order, so position still points at this
					// row's image.
					ArrayList<HBOMedia> urls = new ArrayList<HBOMedia>();
					for (HBOProgram image : programs) {
						urls.add(toMedia(image));
					}
					intent = new Intent(getContext(), FullScreenImageActivity.class);
					intent.putExtra("urls", urls);
					intent.putExtra("position", position);
					// The gallery also receives this row's name, under "name".
					intent.putExtra("name", program.getName());
				}
				getContext().startActivity(intent);
			}
		});
	}

	/**
	 * Same mapping as the player uses for the programs it queues.
	 */
	private HBOMedia toMedia(HBOProgram program) {
		HBOMedia media = new HBOMedia();
		media.setTitle(program.getName());
		media.setDuration(program.getDuration());
		media.setDescription(program.getDescription());
		media.setUrlVideo(program.getVideoUrl());
		media.setUrlImage(program.getImage());
		media.setEntry_id(program.getEntry_id());
		media.setGenre(program.getGenre());
		media.setType(program.getType());
		// The id falls back to the season id when the program id is null.
		media.setId(program.getProgramId() != null ? program.getProgramId() : program.getSeasonId());
		return media;
	}
}
