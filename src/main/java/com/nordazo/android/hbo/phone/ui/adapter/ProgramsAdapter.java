/*
 * Backs a program list with AsymetricHBOProgram items. It inflates hbo_program_list_item rows and
 * fills each one with a title, an uppercased genre and an image loaded through Universal Image
 * Loader. Rows are recycled through convertView. appendItems and setItems change ArrayAdapter's
 * own list and notify the view.
 */
package com.nordazo.android.hbo.phone.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordazo.android.hbo.R;
import com.nordazo.android.hbo.phone.ui.application.HBOApplication;
import com.nordazo.android.hbo.phone.ui.utils.AsymetricHBOProgram;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class ProgramsAdapter extends ArrayAdapter<AsymetricHBOProgram> implements
		ProgramsListAdapter {
	private final LayoutInflater layoutInflater;
	private List<AsymetricHBOProgram> items;

	public ProgramsAdapter(Context context, List<AsymetricHBOProgram> items) {
		// Resource id 0 is passed because getView inflates its own layout.
		super(context, 0, items);
		this.items = items;
		layoutInflater = LayoutInflater.from(context);
	}

	public ProgramsAdapter(Context context) {
		super(context, 0);
		layoutInflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final AsymetricHBOProgram item = getItem(position);

		if (convertView == null) {
			convertView = layoutInflater.inflate(
					R.layout.hbo_program_list_item, parent, false);

		}

		// Typefaces are applied on every call, so recycled and fresh rows look the same: light for
		// the title, black for the genre.
		Typeface light = HBOApplication.getHurmeGeometricSans2Light();
		Typeface black = HBOApplication.getHurmeGeometricSans2Black();

		ImageView img = (ImageView) convertView.findViewById(R.id.imgProgram1);
		TextView textTitle = (TextView) convertView
				.findViewById(R.id.textTitle1);
		TextView textSubTitle = (TextView) convertView
				.findViewById(R.id.textSubtittle1);

		textTitle.setTypeface(light);

		textSubTitle.setTypeface(black);

		// With no image, a row shows the placeholder and no text, as a newly inflated row does; a
		// recycled row is cleared to that. A null genre leaves the subtitle empty.
		if (item.getImage() != null) {

			textTitle.setText(item.getName());

			if (item.getGenre() != null) {
				textSubTitle.setText(item.getGenre().toUpperCase());
			} else {
				textSubTitle.setText(null);
			}

			if (item.getImage() != null) {
				// Images are cached on disc and decoded as RGB_565, downsampled by powers of two,
				// and the gallery placeholder is shown while loading and on failure.
				DisplayImageOptions options = new DisplayImageOptions.Builder()
						.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565)
						.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
						.showImageOnFail(
								R.drawable.default_img_for_images_gallery)
						.showImageOnLoading(
								R.drawable.default_img_for_images_gallery)
						.build();

				// The fixed suffix is appended to the stored value, so an image of ".../img" is
				// requested as ".../img/width/610/height/370".
				ImageLoader.getInstance()
						.displayImage(
								item.getImage() + "/width/610/height/370", img,
								options);
			}

		} else {
			textTitle.setText(null);
			textSubTitle.setText(null);
			// Cancelling the pending load stops an earlier request for this recycled ImageView
			// from replacing the placeholder when it finishes.
			ImageLoader.getInstance().cancelDisplayTask(img);
			img.setImageResource(R.drawable.default_img_for_images_gallery);
		}

		return convertView;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {

		// Regular items map to type 1 and the rest to 0, matching the two declared types, so
		// ListView only passes a convertView from the same group.
		AsymetricHBOProgram item = getItem(position);

		if (item.getIsRegular())
			return 1;
		else
			return 0;
	}

	@Override
	public void appendItems(List<AsymetricHBOProgram> newItems) {
		// addAll appends to the list the adapter shows, while the items field then holds only this
		// latest batch.
		addAll(newItems);
		items = newItems;
		notifyDataSetChanged();
	}

	@Override
	public void setItems(List<AsymetricHBOProgram> moreItems) {
		// Clearing first makes this a replacement rather than an append.
		clear();
		appendItems(moreItems);
	}

}
