package com.nordazo.android.hbo.core.util.popup;

/**
 * The Interface AlertDelegate for Alert box.
 */
public interface AlertDelegate {

	/**
	 * This method will call when user clicks the Ok button.
	 */
	public void onOk();
}
