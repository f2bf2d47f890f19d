package com.nordazo.android.hbo.core.util.popup;

/**
 * The Interface ConnectDelegate for Connect box.
 */
public interface ConnectDelegate {

	/**
	 * This method will call when user clicks the Retry button.
	 */
	public void onRetry();
	
	/**
	 * This method will call when user clicks the Cancel button.
	 */
	public void onCancel();
}
