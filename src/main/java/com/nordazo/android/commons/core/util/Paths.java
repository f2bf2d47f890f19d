package com.nordazo.android.commons.core.util;

import android.os.Environment;

/**
 * Folders the app keeps its files in.
 */
public enum Paths {

	IMAGE_CACHE("imageCache");

	private final String folder;

	Paths(String folder) {
		this.folder = folder;
	}

	/** @return the folder's path on the external storage */
	public String getPath() {
		return Environment.getExternalStorageDirectory().getPath() + "/" + folder;
	}
}
