/*
 * Fragment for one page of the home list, showing a program's image, title and description in a
 * light typeface. Tapping the image replaces the main content area with the program details
 * fragment and adds the transaction to the back stack, so Back returns to this page.
 */
package com.nordazo.android.hbo.phone.ui.view;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordazo.android.hbo.R;
import com.nordazo.android.hbo.core.domain.HBOProgram;
import com.nordazo.android.hbo.phone.ui.application.HBOApplication;
import com.nordazo.android.hbo.phone.ui.fragments.HBOProgramDetailsFragment;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class HBOHomeItemView extends Fragment {
	private View rootView;
	private ImageView imageProgram;
	private TextView textTitle, textDescription;
	private HBOProgram currentProgram;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.hbo_home_list_item, container, false);
		// Requires arguments holding a serializable HBOProgram under "program"; with no arguments
		// or no entry, the calls below fail with a null pointer.
		currentProgram = (HBOProgram) getArguments().getSerializable("program");
		Typeface hurmeGeometricSans2Light = HBOApplication.getHurmeGeometricSans2Light();
		imageProgram = (ImageView) rootView.findViewById(R.id.imageProgram);
		textTitle = (TextView) rootView.findViewById(R.id.textTitle);
		textDescription = (TextView) rootView.findViewById(R.id.textDescription);
		textTitle.setTypeface(hurmeGeometricSans2Light);
		textDescription.setTypeface(hurmeGeometricSans2Light);
		textTitle.setText(currentProgram.getName());
		textDescription.setText(currentProgram.getDescription());
		// FIT_XY stretches the image to fill the view without keeping its aspect ratio.
		imageProgram.setScaleType(ImageView.ScaleType.FIT_XY);
		// RGB_565 stores 2 bytes per pixel instead of the 4 of ARGB_8888, and IN_SAMPLE_INT
		// decodes at a reduced size scaled by a whole-number factor. The same placeholder shows
		// while loading and on failure.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.showImageOnFail(R.drawable.default_img_home)
				.showImageOnLoading(R.drawable.default_img_home)
				.build();
		// Appends the width and height path segments to the program's image URL, asking for a 1080
		// by 1920 image.
		ImageLoader.getInstance().displayImage(currentProgram.getImage()+"/width/1080/height/1920", imageProgram, options);
		imageProgram.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The tag and the back stack name are the same string, so Back pops exactly this
				// transaction.
				getActivity().getSupportFragmentManager().beginTransaction()
						.replace(R.id.content_main_include,
								HBOProgramDetailsFragment.newInstance(currentProgram, null),
								"HBOProgramDetailsFragment")
						.addToBackStack("HBOProgramDetailsFragment")
						.commit();
			}
		});
		return rootView;
	}

}
