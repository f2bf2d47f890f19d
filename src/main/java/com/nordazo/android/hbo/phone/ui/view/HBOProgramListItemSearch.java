/*
 * Renders one search-result row for a program, with the name, the duration and a poster loaded
 * through Universal Image Loader. The description area is always shown and the expand control
 * hidden. Tapping the row replaces the main content with HBOProgramDetailsFragment for this
 * program on the back stack. When the row was built with isSearch true, the tap first sends an
 * Adobe Analytics search-click action.
 */
package com.nordazo.android.hbo.phone.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.adobe.mobile.Analytics;
import com.nordazo.android.hbo.R;
import com.nordazo.android.hbo.core.domain.HBOMedia;
import com.nordazo.android.hbo.core.domain.HBOProgram;
import com.nordazo.android.hbo.phone.ui.activity.MainActivity;
import com.nordazo.android.hbo.phone.ui.application.HBOApplication;
import com.nordazo.android.hbo.phone.ui.fragments.HBOProgramDetailsFragment;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class HBOProgramListItemSearch extends RelativeLayout {

	private ImageView expandButtom;
	private Context context;

	private RelativeLayout layoutDescription;
	private ImageView imgProgram;
	private TextView textTitle;
	private TextView textDuration;
	private HBOProgram program;
	/**
	 * When true, a tap also reports a search-result click to analytics before navigating.
	 */
	private Boolean isSearch=false;


	public HBOProgramListItemSearch(Context context, HBOProgram program, Boolean isDialog, Boolean isSearch, final ArrayList<HBOMedia> medias) {
		super(context);
		this.program = program;
		this.context = context;
		this.isSearch=isSearch;
		LayoutInflater.from(context).inflate(R.layout.hbo_search_list_item, this,true);
		
		findAndInitViews();
	}

	private void findAndInitViews() {

		layoutDescription = (RelativeLayout) this.findViewById(R.id.layoutDescription);
		imgProgram = (ImageView) this.findViewById(R.id.imgProgram);
		textTitle = (TextView) this.findViewById(R.id.textTitle);
		textDuration = (TextView) this.findViewById(R.id.textDuration);
		expandButtom = (ImageView) this.findViewById(R.id.expandButtom);
		Typeface tipographySans2 = HBOApplication.getHurmeGeometricSans2Light();
		Typeface tipographySans2b = HBOApplication.getHurmeGeometricSans2Black();
		
		textTitle.setTypeface(tipographySans2);
		textDuration.setTypeface(tipographySans2b);

		textTitle.setText(program.getName());
		textDuration.setText(program.getDuration() + " seg");
        // Caches images on disk and decodes them as RGB_565, which uses two bytes per pixel, and
        // downsamples by an integer factor. The gallery placeholder is shown while loading and on
        // failure.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .showImageOnFail(R.drawable.default_img_for_images_gallery)
                .showImageOnLoading(R.drawable.default_img_for_images_gallery
                ).build();

        // The requested size is appended to the image URL as path segments, giving
        // <image>/width/708/height/930.
        ImageLoader.getInstance().displayImage(program.getImage() + "/width/" + 708 + "/height/" + 930,
        		imgProgram,
                options);
        
        // Replaces the text set a few lines above, so the row shows the duration with a " min"
        // suffix.
        textDuration.setText(program.getDuration() + " min");

		// In this row the description is always visible and the expand control never appears.
		layoutDescription.setVisibility(View.VISIBLE);
		expandButtom.setVisibility(View.GONE);

		// The listener covers the whole row. context must be a MainActivity, because the cast
		// below is used to reach its fragment manager. The details fragment is added to the back
		// stack, so Back returns to the results.
		this.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("SimpleDateFormat")
			@Override
			public void onClick(View view) {
				if (isSearch){
					HashMap<String, Object> contextData = new HashMap<String, Object>();
					contextData.put("s.contextData.category", "Internal Search Result Click");
					contextData.put("s.contextData.friendlyPageName", "Search");
					contextData.put("s.contextData.platform", "Android");
					contextData.put("s.contextData.internalSearchResultsClick", "VERDADERO");
					Date today = new Date();
					// The time is formatted in the default locale, for example "09:41 PM|Tue" for
					// 9:41 pm on a Tuesday with an English locale.
					SimpleDateFormat format = new SimpleDateFormat("hh:mm aa'|'EEE");
					contextData.put("s.contextData.timeparting", format.format(today));
					// The action name and the context-data keys make up the event sent to Adobe
					// Analytics; navigation follows whether or not this branch ran.
					Analytics.trackAction("Android:Internal Search Result Click:Search", contextData);
				}
				((MainActivity)context).getSupportFragmentManager()
			     .beginTransaction()
			     .replace(R.id.content_main_include,
			            HBOProgramDetailsFragment.newInstance(program, null)
			     , "HBOProgramSearchDetailsFragment")
			     .addToBackStack("HBOProgramSearchDetailsFragment")
			     .commit();
			}
		});

	}
}
