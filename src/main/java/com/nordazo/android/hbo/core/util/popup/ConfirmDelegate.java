package com.nordazo.android.hbo.core.util.popup;

/**
 * The Interface ConfirmDelegate for Confirm box.
 */
public interface ConfirmDelegate {

	/**
	 * This method will call when user clicks the YES button.
	 */
	public void onYes();
	
	/**
	 * This method will call when user clicks the NO button.
	 */
	public void onNo();
}
