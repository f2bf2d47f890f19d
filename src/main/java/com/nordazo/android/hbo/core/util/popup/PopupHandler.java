package com.nordazo.android.hbo.core.util.popup;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.nordazo.android.hbo.R;

/**
 * Shows the popups of the app. The connection popup tells that there is no connection and hands
 * Retry and Cancel to its ConnectDelegate.
 */
public class PopupHandler {

	private static PopupHandler instance;

	public static PopupHandler getInstance() {
		if (instance == null) {
			instance = new PopupHandler();
		}
		return instance;
	}

	public void showConnectionPopUp(Context context, final ConnectDelegate delegate) {
		new AlertDialog.Builder(context)
				.setMessage(R.string.sin_conexion_a_internet)
				.setCancelable(false)
				.setPositiveButton(R.string.retry, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						delegate.onRetry();
					}
				})
				.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						delegate.onCancel();
					}
				})
				.show();
	}
}
