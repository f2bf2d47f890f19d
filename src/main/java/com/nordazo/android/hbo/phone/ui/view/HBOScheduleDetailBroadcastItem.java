/*
 * Builds one broadcast row in a program's schedule detail: day, time, channel logo and an alarm
 * icon that adds or removes a device calendar event. findAndInitViews, run from the constructor,
 * picks the logo, parses the broadcast time, shifts it by the app-wide time difference and stores
 * the calendar key in broadcastFullDate. A click on the icon first checks calendar permissions on
 * Android M and later. switchCalendarState then looks up the event, removes or adds it, sends an
 * Adobe Analytics action, flips the icon and posts a "reminderOff" event through EventManager.
 */
package com.nordazo.android.hbo.phone.ui.view;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.adobe.mobile.Analytics;
import com.nordazo.android.commons.core.application.event.EventManager;
import com.nordazo.android.hbo.R;
import com.nordazo.android.hbo.core.domain.HBOBroadcast;
import com.nordazo.android.hbo.phone.ui.activity.MainActivity;
import com.nordazo.android.hbo.phone.ui.application.HBOApplication;
import com.nordazo.android.hbo.phone.ui.utils.CalendarUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

@SuppressLint("SimpleDateFormat")
public class HBOScheduleDetailBroadcastItem extends LinearLayout {

	private HBOBroadcast broadCast;
	/**
	 * The constructor casts its Context to MainActivity, so this row can only be built from that
	 * activity; any other context throws ClassCastException.
	 */
	private MainActivity context;
	
	/**
	 * Calendar key in "yyyy-MM-dd HH:mm:ss" form: the shifted time the row shows, as in the
	 * detail's schedule rows; the unshifted full date when parsing fails.
	 */
	private String broadcastFullDate;
	
	/**
	 * Channel names for each logo, compared element by element in findAndInitViews. A name added
	 * to an array is not matched until an equals clause for its index is added there too.
	 */
	private String[] hboChannel = new String[] {"HBO BRZ", "HBO EAST LA", "HBO WEST LA2"};
	private String[] hbo2Channel = new String[] {"HBO BR 2", "HBO2MX", "HBO2PAN"};
	private String[] hboSignatureChannel = new String[] {"HBOSIGNATURE BR", "HBOSIGNATURE PAN"};
	private String[] hboFamilyChannel = new String[] { "HBO FAMILY BR", "HBO FAMILY LA" };
	private String[] hboPlusChannel = new String[] { "HBO PLUS BR", "HBO Plus LA", "HBO PLUS MEX", "HBO Plus PAN" };
	private String[] hboPanChannel = new String[] { "HBO PAN HD BR", "HBO PAN HD LA" };
	private String[] hboMaxHDChannel = new String[] { "MAX BR HD", "MAX MEX HD", "MAX PAN HD" };
	private String[] hboMaxPrimeChannel = new String[] { "MAXPRIMEBR", "MAXPRIMELA", "MAXPRIMEMEX", "MAXPRIMEPANREG" };
	private String[] cinemaxBasicChannel = new String[] { "CinemaxBasic BR", "CinemaxBasic MEX", "CinemaxBasic PAN", "CinemaxBasic S" };
	
	public HBOScheduleDetailBroadcastItem(Context context, HBOBroadcast broadcast, String programName, String programDuration) {
		super(context);
		
		// With a non-null root, the two-argument inflate attaches the layout to this row, so the
		// findViewById calls below find its views.
		LayoutInflater.from(context).inflate(R.layout.hbo_schedule_program_broad_itemlist, this);
		
		broadCast = broadcast;
		this.context = (MainActivity) context;
		
		findAndInitViews();
	}
	
	protected void findAndInitViews() {
		
		Typeface font = HBOApplication.getHurmeGeometricSans2();
		
		TextView txtDay = (TextView) findViewById(R.id.broad_day);
		txtDay.setTypeface(font);
		
		TextView txtTime = (TextView) findViewById(R.id.broad_time);
		txtTime.setTypeface(font);
		
		ImageView imgChannel = (ImageView) findViewById(R.id.broad_channel);
		
		// Matching against the arrays above is exact and case-sensitive. A name found in none of
		// them leaves the image the layout sets, and a null channel throws outside the try.
		String channel = broadCast.getChannel();
		
		if (channel.equals(hboChannel[0]) || channel.equals(hboChannel[1]) || channel.equals(hboChannel[2])) {
			
			imgChannel.setImageResource(R.drawable.hbo_on);
		}
		else if (channel.equals(hbo2Channel[0]) || channel.equals(hbo2Channel[1]) || channel.equals(hbo2Channel[2])) {
			
			imgChannel.setImageResource(R.drawable.hbo2_on);
		} else if (channel.equals(hboSignatureChannel[0]) || channel.equals(hboSignatureChannel[1])) {

			imgChannel.setImageResource(R.drawable.hbo_sign_on);
		} else if (channel.equals(hboFamilyChannel[0]) || channel.equals(hboFamilyChannel[1])) {

			imgChannel.setImageResource(R.drawable.hbo_family_on);
		} else if (channel.equals(hboPlusChannel[0]) || channel.equals(hboPlusChannel[1]) 
				|| channel.equals(hboPlusChannel[2]) || channel.equals(hboPlusChannel[3])) {

			imgChannel.setImageResource(R.drawable.hbo_plus_on);
		} else if (channel.equals(hboPanChannel[0]) || channel.equals(hboPanChannel[1])) {

			imgChannel.setImageResource(R.drawable.hbo_hd_on);
		} else if (channel.equals(hboMaxHDChannel[0]) || channel.equals(hboMaxHDChannel[1]) || channel.equals(hboMaxHDChannel[2])) {

			imgChannel.setImageResource(R.drawable.max_hd_on);
		} else if (channel.equals(hboMaxPrimeChannel[0]) || channel.equals(hboMaxPrimeChannel[1]) 
				|| channel.equals(hboMaxPrimeChannel[2]) || channel.equals(hboMaxPrimeChannel[3])) {

			imgChannel.setImageResource(R.drawable.maxprime_on);
		} else if (channel.equals(cinemaxBasicChannel[0]) || channel.equals(cinemaxBasicChannel[1]) 
				|| channel.equals(cinemaxBasicChannel[2]) || channel.equals(cinemaxBasicChannel[3])) {

			imgChannel.setImageResource(R.drawable.cinemax_on);
		}
		
		SimpleDateFormat fullDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// Fallback key from the unshifted full date. It is formatted before the try, so an
		// exception here is not caught.
		broadcastFullDate = fullDateFormat.format(broadCast.getFullDate());
		
		try {
			
		    // Parses the date text plus the hour, after "p. m." and "a. m." are rewritten, e.g.
		    // "09:30 p. m." becomes "09:30 pm".
		    SimpleDateFormat format = new SimpleDateFormat("EEEE dd/MM/yyyy hh:mm a");
		    // convert string date to date object
		    Date date = format.parse(broadCast.getDate() + " " + broadCast.getHour().replace("p. m.", "pm").replace("a. m.", "am"));
		    
		    Calendar myCal = Calendar.getInstance();
            myCal.setTime(date);              
            
            // Adds whole hours via intValue, which truncates toward zero: 3.5 adds 3 and -3.5
            // subtracts 3.
            myCal.add(Calendar.HOUR, HBOApplication.getAppContext().getTimeDiff().getTimeDiff().intValue());
            
            // A nonzero fraction adds 30 minutes in the direction of intValue. For -3.5: -3.5 -
            // floor(-3.5) = -3.5 - (-4) = 0.5 > 0, and intValue -3 is not positive, so 30 minutes
            // are subtracted, -3:30 in all. For 3.5 the same steps give +3:30.
            if (HBOApplication.getAppContext().getTimeDiff().getTimeDiff() - Math.floor(HBOApplication.getAppContext().getTimeDiff().getTimeDiff()) > 0) {
                
                if (HBOApplication.getAppContext().getTimeDiff().getTimeDiff().intValue() > 0) {
                    
                    myCal.add(Calendar.MINUTE, 30);
                } else {
                    
                    myCal.add(Calendar.MINUTE, -30);
                }
            }
			
			SimpleDateFormat newFormat = new SimpleDateFormat("EEEE dd/MM/yyyy");
			txtDay.setText(newFormat.format(myCal.getTime()));
		    
		    newFormat = new SimpleDateFormat("hh:mm a");
		    txtTime.setText(newFormat.format(myCal.getTime()));
		    
		    broadcastFullDate = fullDateFormat.format(myCal.getTime());
		} 
		catch (Exception e) {
		    
			// Any exception in the try, such as a parse failure, shows the raw date and hour
			// texts, and broadcastFullDate keeps its unshifted value.
			txtDay.setText(broadCast.getDate());
			txtTime.setText(broadCast.getHour());
		}
		
		ImageView imgAlarm = (ImageView) findViewById(R.id.broad_alarm);

		// On M and later, checkPermissions requests any missing calendar permission and returns
		// false, so that click does not toggle. The toggle runs only on a click made while both
		// permissions are held.
		imgAlarm.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {

			    // Runtime permissions only need checking from Android M on
			    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || checkPermissions()) {
                    
                    // Permission has already been granted
                    switchCalendarState();
                }
			}
		});
		
        // Uses the same stripped name, key and duration that switchCalendarState looks up, so the
        // first icon agrees with what a click would find.
        if (CalendarUtils.checkEventExists(context, broadCast.getMediaName().replace("'", ""), broadcastFullDate, broadCast.getMediaDuration()) != -1) {
        	
        	imgAlarm.setImageDrawable(context.getResources().getDrawable(R.drawable.reminder_on));
        }
	}
	
	/**
	 * Looks up the event by the apostrophe-stripped name and the "yyyy-MM-dd HH:mm:ss" key.
	 * It removes the event if found or adds one if not, logs the matching analytics action and
	 * flips the icon. The name and key must be built the same way here and in findAndInitViews.
	 */
	private void switchCalendarState() {
		
		// The view is looked up again because the one found in findAndInitViews is a local there.
		ImageView imgAlarm = (ImageView) findViewById(R.id.broad_alarm);
        
        // -1 means no matching event; any other value is the event id passed to removeEvent.
        int existentEventId = CalendarUtils.checkEventExists(context.getApplicationContext(), broadCast.getMediaName().replace("'", ""), broadcastFullDate, broadCast.getMediaDuration());
        
        if (existentEventId != -1) {
        	
        	HashMap<String, Object> contextData = new HashMap<String, Object>();
        	contextData.put("s.contextData.category", "Alert off");
        	contextData.put("s.contextData.friendlyPageName", "Alert | " + htmlEncode(broadCast.getMediaName()));
        	contextData.put("s.contextData.platform", "Android");
        	contextData.put("s.contextData.removeAlert", "VERDADERO");
        	
        	final Date now = new Date();
        	
        	// Click time for timeparting, e.g. "09:30 PM|Mon" in an English locale; the quoted '|'
        	// is a literal.
        	SimpleDateFormat dateFormat = new SimpleDateFormat("hh:mm aa'|'EEE");
        	contextData.put("s.contextData.timeparting", dateFormat.format(now));
        	
        	// The action name and the friendly page name both use the HTML-encoded media name.
        	Analytics.trackAction("Android:Alert off:Alert | " + htmlEncode(broadCast.getMediaName()), contextData);
        	
        	CalendarUtils.removeEvent(context, existentEventId, broadCast.getMediaName().replace("'", ""), broadcastFullDate);

        	imgAlarm.setImageDrawable(context.getResources().getDrawable(R.drawable.reminder_off));
        }
        else {
        	
        	HashMap<String, Object> contextData = new HashMap<String, Object>();
        	contextData.put("s.contextData.category", "Alert on");
        	contextData.put("s.contextData.friendlyPageName", "Alert | " + htmlEncode(broadCast.getMediaName()));
        	contextData.put("s.contextData.platform", "Android");
        	contextData.put("s.contextData.setAlert", "VERDADERO");
        	
        	final Date now = new Date();
        	
        	SimpleDateFormat dateFormat = new SimpleDateFormat("hh:mm aa'|'EEE");
        	contextData.put("s.contextData.timeparting", dateFormat.format(now));
        	
        	// Mirrors the removal branch under "Alert on", with setAlert instead of removeAlert.
        	Analytics.trackAction("Android:Alert on:Alert | " + htmlEncode(broadCast.getMediaName()), contextData);
        	
        	// Keyed the same way as the lookup above, so the next click finds this event and takes
        	// the removal branch.
        	CalendarUtils.addEvent(context, broadCast.getMediaName().replace("'", ""), broadcastFullDate, broadCast.getMediaDuration());
        	imgAlarm.setImageDrawable(context.getResources().getDrawable(R.drawable.reminder_on));
        }
        
        // Posted with the broadcast after both adding and removing, not only when a reminder is
        // turned off. An exception from the calendar or tracking calls above is not caught here,
        // so it skips this notification.
        EventManager.getInstance().notify("reminderOff", broadCast);
	}
	
	/**
	 * Replaces "&quot;" with an apostrophe and the listed accented letters with HTML named
	 * entities, e.g. "Canción" becomes "Canci&oacute;n". Other characters are unchanged, and a
	 * null name throws.
	 */
	private String htmlEncode(String s) {
        
		return s.replaceAll("&quot;", "'")
			.replaceAll("ú", "&uacute;")
			.replaceAll("Ú", "&Uacute;")
			.replaceAll("ó", "&oacute;")
			.replaceAll("Ó", "&Oacute;")
			.replaceAll("í", "&iacute;")
			.replaceAll("Í", "&Iacute;")
			.replaceAll("é", "&eacute;")
			.replaceAll("É", "&Eacute;")
			.replaceAll("á", "&aacute;")
			.replaceAll("Á", "&Aacute;")
			.replaceAll("Ñ", "&Ntilde;")
			.replaceAll("ñ", "&ntilde;")
			.replaceAll("Ç", "&Ccedil;")
			.replaceAll("ç", "&ccedil;")
			.replaceAll("Ã", "&Atilde;")
			.replaceAll("ã", "&atilde;")
			.replaceAll("Â", "&Acirc;")
			.replaceAll("â", "&acirc;")
			.replaceAll("À", "&Agrave;")
			.replaceAll("à", "&agrave;")
			.replaceAll("Ï", "&Iuml;")
			.replaceAll("ï", "&iuml;")
			.replaceAll("Ì", "&Igrave;")
			.replaceAll("ì", "&igrave;")
			.replaceAll("Ê", "&Ecirc;")
			.replaceAll("ê", "&ecirc;")
			.replaceAll("Õ", "&Otilde;")
			.replaceAll("õ", "&otilde;")
			.replaceAll("Ò", "&Ograve;")
			.replaceAll("ò", "&ograve;")
			.replaceAll("Ü", "&Uuml;")
			.replaceAll("ü", "&uuml;")
			.replaceAll("Ù", "&Ugrave;")
			.replaceAll("ù", "&ugrave;");
    }
	
	/**
	 * Collects whichever of READ_CALENDAR and WRITE_CALENDAR are not granted. If any are missing,
	 * it asks for just those, with request code 0, and returns false; otherwise it returns true.
	 * It is called only on M and later, from the click listener.
	 */
	private boolean checkPermissions() {

	    String[] permissions = new String[] {

	            Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR
	    };
	    List<String> listPermissions = new ArrayList<String>();

	    for (String perm: permissions) {

	        if (ContextCompat.checkSelfPermission(getContext(), perm) != PackageManager.PERMISSION_GRANTED) {

	            listPermissions.add(perm);
	        }
	    }

	    if (listPermissions.size() > 0) {

	        String[] permissionsToRequest = new String[listPermissions.size()];
	        listPermissions.toArray(permissionsToRequest);

	        // getContext() is cast to Activity for the request; the constructor already requires a
	        // MainActivity.
	        ActivityCompat.requestPermissions((Activity) getContext(), permissionsToRequest, 0);
	        return false;
	    }

	    return true;
	}
}
