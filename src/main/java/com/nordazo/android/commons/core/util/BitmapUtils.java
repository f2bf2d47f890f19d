package com.nordazo.android.commons.core.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class BitmapUtils {

	/**
	 * Loads the image at the uri, subsampled by a power of two so that it fits maxWidth x maxHeight
	 * (0 for either means no bound).
	 */
	public static Bitmap getScaledImageFromUri(String uri, int maxWidth, int maxHeight) throws IOException {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		decode(uri, options);
		int sample = 1;
		while ((maxWidth > 0 && options.outWidth / (sample * 2) >= maxWidth)
				|| (maxHeight > 0 && options.outHeight / (sample * 2) >= maxHeight)) {
			sample *= 2;
		}
		options = new BitmapFactory.Options();
		options.inSampleSize = sample;
		return decode(uri, options);
	}

	private static Bitmap decode(String uri, BitmapFactory.Options options) throws IOException {
		InputStream in = new URL(uri).openStream();
		try {
			return BitmapFactory.decodeStream(in, null, options);
		} finally {
			in.close();
		}
	}
}
