/*
 * Supplies one location fix to one waiting caller at a time. The shared instance, created lazily
 * by getLocationManager, registers for GPS and network updates as soon as it is built.
 * startRetrievingCurrentLocationWithDelegate stores a delegate, then either answers at once from a
 * fresh cached fix, waits for onLocationChanged, or answers with the last or default coordinate.
 * notifyToDelegate clears the delegate after calling it, so each request is answered at most once,
 * and the first fix received stops further updates.
 */
package com.nordazo.android.hbo.phone.ui.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.nordazo.android.hbo.phone.ui.application.HBOApplication;

import java.util.Date;

/**
 * CustomLocationManager is a class that gets the users current location and sends to the delegate to update location.
 *
 */
public class CustomLocationManager implements LocationListener
{

	private LocationManagerDelegate delegate;

	private static CustomLocationManager shareInstance;

	/**
	 * Maximum age in milliseconds of a reusable fix; 300000 ms is five minutes.
	 */
	private static final int LOCATION_EXPIRATION_TIME = 300000;
	
	private Location lastReadLocation;

	public static double DEFAULT_X_COORD = -77.035275;
	public static double DEFAULT_Y_COORD = -12.095892;
	
	/**
	 * Caller value kept per request and read back through getData, since the delegate receives
	 * this manager as its first argument.
	 */
	private Object data;
	
	public CustomLocationManager()
	{
		startLocationListeners();
	}

	private void retrieveCurrentLocation(boolean showAlert)
	{
		
			// A fix 240000 ms old passes (≤ 300000) and is returned at once; one 360000 ms old
			// falls through.
			if (lastReadLocation != null &&
					(new Date().getTime() - lastReadLocation.getTime()) <= LOCATION_EXPIRATION_TIME)
			{
				Log.i("HBO", "SMLocationManager - retrieveCurrentLocation: we already have a valid coordinate.");
				this.notifyToDelegate(lastReadLocation.getLatitude(), lastReadLocation.getLongitude());
				return;
			}

			// With a provider on, the delegate is answered later from onLocationChanged. Before
			// any fix has been read this test is false even with providers on, so the else branch
			// answers with the default coordinate.
			if (isGPSEnabled() && lastReadLocation != null)
			{
				Log.i("HBO", "SMLocationManager - retrieveCurrentLocation: start listening to a new location.");

				startLocationListeners(); 
			}
			else
			{
				Log.i("HBO", "SMLocationManager - retrieveCurrentLocation: return default location.");
				// Reached when no provider is on, which gives the stale last fix, or when no fix
				// exists, which gives the default and, if showAlert is set, a toast.
				Coordinate2D coordinate = getLastReadLocation(showAlert);
				
				this.notifyToDelegate(coordinate.latitude, coordinate.longitude);
			}
	}
	
	private boolean isGPSEnabled()
	{
		LocationManager lm = (LocationManager) HBOApplication.getAppContext().getSystemService(Context.LOCATION_SERVICE);
		return lm.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
				lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
	}
	
	private void startLocationListeners()
	{
		LocationManager locationManager = (LocationManager) HBOApplication.getAppContext().getSystemService(Context.LOCATION_SERVICE);
		// Without fine location permission nothing is registered and no fix arrives. Zero minimum
		// time and distance ask for updates as often as each provider can give them, and whichever
		// provider reports first triggers onLocationChanged.
		if(HBOApplication.getAppContext().checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

        if (locationManager.getAllProviders().contains(LocationManager.GPS_PROVIDER))
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0L, 0F,this);
        if (locationManager.getAllProviders().contains(LocationManager.NETWORK_PROVIDER))
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0L, 0F,this);
        }
	}
	
	private void  notifyToDelegate(double lat , double lng){
		if (delegate != null)
			delegate.locationManagerFinshedWithCoords(this, lng, lat);
		
		// Clearing makes each answer one-shot; later fixes reach no one until a new request sets a
		// delegate.
		delegate = null;
	}
	
	public Object getData(){
		return data;
	}
	
	public static void startRetrievingCurrentLocationWithDelegate(LocationManagerDelegate assignDelegateInstance, Object data)
	{
		CustomLocationManager shareInstance = CustomLocationManager.getLocationManager();
		// Overwrites any pending delegate, so an earlier caller still waiting is never answered.
		shareInstance.delegate = assignDelegateInstance;
		shareInstance.data = data;	
		shareInstance.retrieveCurrentLocation(true);
	}
	
	public Coordinate2D getLastReadLocation(boolean showAlert)
	{
		if (lastReadLocation != null)
			return new Coordinate2D(lastReadLocation.getLatitude(), lastReadLocation.getLongitude());
		
		if (showAlert){
			Toast.makeText(HBOApplication.getAppContext(), "gps deshabilitado", Toast.LENGTH_LONG).show();
		}
	
		// The fallback puts DEFAULT_Y_COORD into latitude and DEFAULT_X_COORD into longitude.
		return new Coordinate2D(DEFAULT_Y_COORD,DEFAULT_X_COORD);
	}

	@Override
	public void onLocationChanged(Location location)
	{
		Log.i("HBO","SMLocationManager - onLocationChanged: provider: " + location.getProvider() +" - latitude: " + location.getLatitude() + " - longitude: " + location.getLongitude());
		
		lastReadLocation = location;
		this.notifyToDelegate(lastReadLocation.getLatitude(),lastReadLocation.getLongitude());
    	// stop receiving updates!
        LocationManager locationManager = (LocationManager)HBOApplication.getAppContext().getSystemService(Context.LOCATION_SERVICE);
        // removeUpdates drops both provider registrations of this listener, so the cache only
        // refreshes when retrieveCurrentLocation starts listening again.
        if(HBOApplication.getAppContext().checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
        	locationManager.removeUpdates(this);

	}
	
	@Override
	public void onProviderDisabled(String provider)
	{
		Log.i("HBO","SMLocationManager - GPS disabled");
	}

	@Override
	public void onProviderEnabled(String provider)
	{
		Log.i("HBO","SMLocationManager - GPS enabled");
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras)
	{
	
	}
	
	public static Location createLocation(double latitude, double longitude)
	{
	    Location location = new Location(LocationManager.GPS_PROVIDER);
	    location.setLatitude(latitude);
	    location.setLongitude(longitude);
	    return location;
	}
	
	public static void setup()
	{
		getLocationManager();
	}
	
	/**
	 * Creating the instance also starts listening, which is why setup can be called early to have
	 * a fix cached before the first request.
	 */
	public static CustomLocationManager getLocationManager()
	{
		if (shareInstance == null)
			shareInstance = new CustomLocationManager();
		
		return shareInstance;
	}
}
