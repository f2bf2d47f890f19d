package com.nordazo.android.hbo.phone.ui.location;

import java.io.Serializable;

/**
 * Coordinate2D is a 2D point to represent where user is placed.
 *
 */
public class Coordinate2D implements Serializable
{
	private static final long serialVersionUID = 1L;
	/**
	 * Public mutable fields; the no-argument constructor leaves both at 0.0.
	 */
	public double latitude;
	public double longitude;
	
	public Coordinate2D()
	{
		
	}
	public Coordinate2D(double latitude, double longitude)
	{
		this.latitude = latitude;
		this.longitude = longitude;
	}
}
