/*
 * Splash screen that plays a bundled video while it prepares the data the main screen needs, then
 * hands off to MainActivity. In onCreate it sets the push tags from the app's language and country
 * and starts the video. On Marshmallow and later it then requests any missing location and
 * calendar permissions. After that it runs a chain of asynchronous service calls: the time zone
 * list, then the zone time difference, then home info. Each result is stored in the application
 * context. Once home info arrives, today's calendar events are cached and MainActivity is opened
 * with extras chosen by the pending deep link value. When the device is offline,
 * NoInternetActivity is shown instead.
 */
package com.nordazo.android.hbo.phone.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.VideoView;

import com.adobe.mobile.Config;
import com.nordazo.android.commons.core.application.container.ApplicationContainer;
import com.nordazo.android.commons.core.net.NetworkUtils;
import com.nordazo.android.commons.core.service.ServiceError;
import com.nordazo.android.commons.core.service.ServiceExecutionListener;
import com.nordazo.android.hbo.R;
import com.nordazo.android.hbo.core.domain.HBOHomeInfo;
import com.nordazo.android.hbo.core.domain.HBOProgram;
import com.nordazo.android.hbo.core.domain.TimeDiff;
import com.nordazo.android.hbo.core.domain.TimeDiffTimeZones;
import com.nordazo.android.hbo.core.service.HomeInfoService;
import com.nordazo.android.hbo.core.service.TimeZoneService;
import com.nordazo.android.hbo.core.util.popup.ConnectDelegate;
import com.nordazo.android.hbo.core.util.popup.PopupHandler;
import com.nordazo.android.hbo.phone.ui.application.HBOApplication;
import com.nordazo.android.hbo.phone.ui.location.CustomLocationManager;
import com.nordazo.android.hbo.phone.ui.utils.CalendarUtils;
import com.urbanairship.UAirship;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;

public class SplashActivity extends Activity {
	
	/**
	 * Filled by the home info response in loadHomeService; start passes it to MainActivity as the
	 * "data" extra only when no deep link applies.
	 */
	private HBOHomeInfo programs;
	private VideoView videoView;

	/**
	 * Both services are looked up in onCreate before the load chain starts, because
	 * checkPermissions can call loadTimeZone right away.
	 */
	private HomeInfoService homeSrv;
	private TimeZoneService timeSrv;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_splash);

		CustomLocationManager.setup();

		// Immersive full-screen layout so the video can draw behind the system bars; applied only
		// on Lollipop and later.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			getWindow().getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
							| View.SYSTEM_UI_FLAG_IMMERSIVE);
		}


		//INICIALIZO ADOBE
		Config.setContext(getApplicationContext());
		Config.setDebugLogging(true);

		setCountryTags();

		findAndInitViews();

		homeSrv = ApplicationContainer.getInstance().getComponent(HomeInfoService.class);
		timeSrv = ApplicationContainer.getInstance().getComponent(TimeZoneService.class);

		// On Marshmallow and later the load chain starts here when every permission is already
		// granted, or else from onRequestPermissionsResult. Older versions grant permissions at
		// install time, so the chain starts directly.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			checkPermissions();
		} else{
			loadTimeZone();
		}
	}

	private void findAndInitViews() {
		videoView = findViewById(R.id.videoView);
		loadAndStartVideo();
	}


	private void loadAndStartVideo() {
		// An android.resource URI built from the package name and the raw resource id lets
		// VideoView play the clip packaged in the app.
		Uri video = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.hbo_splash);
		videoView.setVideoURI(video);

		videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

			@Override
			public void onPrepared(MediaPlayer mp) {
			}
		});

		// Playback starts 1000 ms after setup. The Handler is created on the thread running
		// onCreate, so the Runnable runs on that same thread.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				videoView.start();
			}
		}, 1000);
	}

	/**
	 * Up to three service calls are chained. Every branch that goes online ends in a single call
	 * to loadHomeService, so the splash moves on even when a time zone call fails.
	 */
	private void loadTimeZone(){
		if(NetworkUtils.isOnline(getApplicationContext())){
			timeSrv.getTimeZones(new ServiceExecutionListener() {
				@Override
				public void onError(ServiceError error) {

					// With a null list the loop in getimeZone throws inside its try. The catch
					// swallows it, so the fallback code "USC" is what gets sent.
					final String timeZone = getimeZone(null);

					timeSrv.getTimeZoneDiff(new ServiceExecutionListener() {
						@Override
						public void onError(ServiceError error) {
							// A failed diff lookup stores a zero diff, so later readers of the app
							// context always find a TimeDiff.
							TimeDiff diff = new TimeDiff();
							diff.setTimeDiff(0);
							HBOApplication.getAppContext().setTimeDiff(diff);
							loadHomeService();
						}

						@Override
						public void onCallComplete(Object result) {
							HBOApplication.getAppContext().setTimeDiff((TimeDiff) result);

							loadHomeService();
						}
					}, timeZone);
				}

				@Override
				public void onCallComplete(final Object result) {
					final String timeZone = getimeZone((List<TimeDiffTimeZones>) result);

					timeSrv.getTimeZoneDiff(new ServiceExecutionListener() {
						@Override
						public void onError(ServiceError error) {
							TimeDiff diff = new TimeDiff();
							diff.setTimeDiff(0);
							HBOApplication.getAppContext().setTimeDiff(diff);
							loadHomeService();
						}

						@Override
						public void onCallComplete(Object result) {
							HBOApplication.getAppContext().setTimeDiff((TimeDiff) result);

							timeSrv.getTimeZoneMiami(new ServiceExecutionListener() {

								@Override
								public void onCallComplete(Object result) {
									TimeDiffTimeZones timeZone = (TimeDiffTimeZones) result;
									// When the third lookup reports a gmt of exactly "-5.0", the
									// stored diff is lowered by one; for example, 2 becomes 1. The
									// TimeDiff read back from the app context is changed in place,
									// so no setter call follows.
									if(timeZone != null && timeZone.getGmt().equals("-5.0")){
										TimeDiff diff = HBOApplication.getAppContext().getTimeDiff();
										diff.setTimeDiff(diff.getTimeDiff()-1);
									}
									loadHomeService();
								}

								@Override
								public void onError(ServiceError error) {
									loadHomeService();
								}
							});
						}
					}, timeZone);
				}
			});
		} else {
			// finish removes the splash so Back from NoInternetActivity does not return to it.
			startActivity(new Intent(this,NoInternetActivity.class));
			finish();
		}
	}

	@SuppressLint({ "DefaultLocale", "SimpleDateFormat" })
	private String getimeZone(List<TimeDiffTimeZones> timeZones) {
		try { 
			if(getCountry(getApplicationContext().getResources().getConfiguration().locale.getCountry()).equals("")){
				getCountry(((TelephonyManager) getSystemService( Context.TELEPHONY_SERVICE )).getSimCountryIso().toUpperCase());
			}

			Date date = Calendar.getInstance(TimeZone.getTimeZone("GMT"),Locale.getDefault()).getTime();
			String strDateFormat = "Z";
			SimpleDateFormat sdf = new SimpleDateFormat(strDateFormat);
			String offset = sdf.format(date);

			for ( TimeDiffTimeZones item: timeZones ) {
				if(item.getGmt().contains(offset)){
					return item.getCode();
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return "USC";
	}

	/**
	 * A failed request shows a connection popup whose retry calls this method again and whose
	 * cancel closes the splash. Success stores the home info and calls start.
	 */
	private void loadHomeService(){
		if(NetworkUtils.isOnline(getApplicationContext())){
			homeSrv.getHomeInfo(new ServiceExecutionListener() {
				@Override
				public void onError(ServiceError error) {
					PopupHandler.getInstance().showConnectionPopUp(SplashActivity.this, new ConnectDelegate() {
						@Override
						public void onRetry() {
							loadHomeService();
						}

						@Override
						public void onCancel() {
							finish();
						}
					});
				}

				@Override
				public void onCallComplete(Object param) {
					try {
						programs = (HBOHomeInfo)param;
						// The DAO answers null when the request failed.
						if (programs == null) {
							// A null payload goes through onError(null), so it gets the same retry
							// popup as a failed request.
							onError(null);
							return;
						}

						HBOApplication.getAppContext().setHomeInfo(programs);

						start();

					}catch (Exception e){
						// Any exception while storing the data or launching the main screen closes
						// the splash.
						finish();
					}
				}
			},HBOApplication.getAppContext().getCountry(),HBOApplication.getAppContext().getLanguaje(),"Android");
		} else {
			Intent i = new Intent(this,NoInternetActivity.class);
			startActivity(i);
			finish();
		}
	}

	@SuppressLint("SimpleDateFormat")
	private void start(){

		// The same Calendar is set to today at 00:00:00 and then 23:59:59 in the device zone,
		// giving the range strings for today's events. Leftover milliseconds do not matter because
		// the pattern has no millisecond field.
		Calendar cal = Calendar.getInstance();
		int year = cal.get(Calendar.YEAR);
		int month = cal.get(Calendar.MONTH);
		int day = cal.get(Calendar.DAY_OF_MONTH);

		cal.set(year,month,day,0,0,0);

		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String dayStart = dateFormat.format(cal.getTime());

		cal.set(year,month,day,23,59,59);

		String dayEnd = dateFormat.format(cal.getTime());

		// Today's calendar events are cached in the app context before MainActivity is started.
		HBOApplication.getAppContext().setCalendarioHBOList(CalendarUtils.getEventsItems(getApplicationContext(), dayStart, dayEnd));

		Intent i = new Intent(this,MainActivity.class);

		// Deep link values 1 to 3 pass through as the "section" extra, and 4 becomes section 8.
		// Value 5 sends a program built from the deep link extras' programId and seasonId. Any
		// other value, including 0, sends the home info as "data".
		if (HBOApplication.getAppContext().getDeepLinkValue() == 1) {
			i.putExtra("section", 1);
			startActivity(i);
		}else if (HBOApplication.getAppContext().getDeepLinkValue() == 2) {
			i.putExtra("section", 2);
			startActivity(i);
		}else if (HBOApplication.getAppContext().getDeepLinkValue() == 3) {
			i.putExtra("section", 3);
			startActivity(i);
		}else if (HBOApplication.getAppContext().getDeepLinkValue() == 4) {
			i.putExtra("section", 8);
			startActivity(i);
		}else if (HBOApplication.getAppContext().getDeepLinkValue() == 5) {

			String programId =HBOApplication.getAppContext().getDeepLinkExtras().getString("programId");
			String seasonId = HBOApplication.getAppContext().getDeepLinkExtras().getString("seasonId");

			HBOProgram program = new HBOProgram();
			program.setProgramId(programId);
			program.setSeasonId(seasonId);

			i.putExtra("notificationProgram", program);

			startActivity(i);
		} else {
			i.putExtra("data", programs);
			startActivity(i);
		}

		// Resetting to 0 makes the next launch without a deep link take the default branch.
		HBOApplication.getAppContext().setDeepLinkValue(0);
		finish();
	}

	//SETEO DE PREFERENCIAS DE PAIS
	private void setCountryTags(){

		// Capitalised tags are removed and lowercase ones added. The country is added with "%20"
		// turned into "-" (for example "Costa%20Rica" becomes "Costa-Rica"), and the set is then
		// written back to the push manager.
		Set<String> tags = UAirship.shared().getPushManager().getTags();
		tags.remove("Spanish");
		tags.remove("Portuguese");
		tags.remove("English");
		tags.remove("Brasil");
		tags.remove("Antigua and Barbuda");

		// An existing lowercase language tag is kept as it is, even when the current language
		// differs from it.
		if(!tags.contains("spanish") && !tags.contains("portuguese") && !tags.contains("english")){
			tags.add(getLanguaje());
		}

		boolean containsCountry = false;
		// The country is added only when no configured country, in its dashed form, is already
		// among the tags.
		for(int i = 0; i < HBOApplication.getAppContext().getCountries().size(); i++){

			if(tags.contains(HBOApplication.getAppContext().getCountries().get(i).replace("%20", "-"))){
				containsCountry = true;
			}
		}

		if(!containsCountry) {
			tags.add(HBOApplication.getAppContext().getCountry().replace("%20", "-"));
		}

		UAirship.shared().getPushManager().setTags(tags);
	}

	/**
	 * Language code 1 maps to "spanish", 0 to "portuguese", and any other value to "english".
	 */
	private String getLanguaje(){
		String language = "";

		if(HBOApplication.getAppContext().getLanguaje() == 1)
			language = "spanish";
		else if(HBOApplication.getAppContext().getLanguaje() == 0)
			language = "portuguese";
		else
			language = "english";

		return language;
	}

	public void onResume() {
		// Starts lifecycle collection here; onPause stops it, so the two calls stay paired.
		Config.collectLifecycleData(this);
		super.onResume();
	}

	public void onPause() {
		Config.pauseCollectingLifecycleData();
		super.onPause();
	}

	/**
	 * Maps a two-letter country code to the name used elsewhere in the app; names keep "%20" for
	 * spaces. Any unlisted code gives "".
	 */
	private String getCountry(String country){
		if(country.equals("AR" ) ) return "Argentina"; else
			if(country.equals("AG" ) ) return "Antigua and Barbuda"; else
				if(country.equals("AW" ) ) return "Aruba"; else
					if(country.equals("BS" ) ) return "Bahamas"; else
						if(country.equals("DO" ) ) return "Dominican Republic"; else
							if(country.equals("JM" ) ) return "Jamaica"; else
								if(country.equals("TT" ) ) return "Trinidad and Tobago"; else
									if(country.equals("BO" ) ) return "Bolivia"; else				
										if(country.equals("BR" ) ) return "Brasil"; else
											if(country.equals("CL" ) ) return "Chile"; else
												if(country.equals("CO" ) ) return "Colombia"; else
													if(country.equals("CR" ) ) return "Costa%20Rica"; else
														if(country.equals("DO" ) ) return "DR"; else
															if(country.equals("EC" ) ) return "Ecuador"; else
																if(country.equals("GT" ) ) return "Guatemala"; else
																	if(country.equals("HN" ) ) return "Honduras"; else
																		if(country.equals("MX" ) ) return "Mexico"; else
																			if(country.equals("NI" ) ) return "Nicaragua"; else
																				if(country.equals("PA" ) ) return "Panama"; else
																					if(country.equals("PY" ) ) return "Paraguay"; else
																						if(country.equals("PE" ) ) return "Peru"; else
																							if(country.equals("SV" ) ) return "Salvador"; else
																								if(country.equals("UY" ) ) return "Uruguay"; else
																									if(country.equals("VE" ) ) return "Venezuela"; else
																										return "";
	}

	/**
	 * Only permissions not yet granted are requested, all in one dialog with request code 0. When
	 * none are missing, loading starts at once.
	 */
	private void checkPermissions() {
		String[] permission = {
				Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.READ_CALENDAR,
				Manifest.permission.WRITE_CALENDAR};

		List<String> requestList = new ArrayList<>();

		for (String p : permission) {

			if (ContextCompat.checkSelfPermission(this, p)
					!= PackageManager.PERMISSION_GRANTED) {
				requestList.add(p);
			}
		}

		if (requestList.size() > 0) {
			ActivityCompat.requestPermissions(this, requestList.toArray(new String[0]), 0);
		}else{
			loadTimeZone();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,  @NonNull String[] permissions,  @NonNull int[] grantResults) {
		// Loading continues whatever the grant results are, so denying a permission does not stop
		// the splash.
		loadTimeZone();
	}
}
