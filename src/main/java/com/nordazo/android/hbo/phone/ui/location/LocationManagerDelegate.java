package com.nordazo.android.hbo.phone.ui.location;

/**
 * LocationManagerDelegate is a interface there can implemented in views to update the current location.
 *
 */
public interface LocationManagerDelegate
{
	/**
	 * Called once per request, longitude first, then latitude.
	 */
	void locationManagerFinshedWithCoords(CustomLocationManager manager, Double longitud, Double laltitud);
}
