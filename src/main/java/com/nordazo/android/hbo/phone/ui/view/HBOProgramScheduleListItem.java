/*
 * Builds one schedule row for a broadcast: a date, an hour, a channel logo and a reminder button
 * that adds or removes a device calendar event. The constructor inflates the layout and calls
 * findAndInitViews. That method parses the broadcast's date and hour text, shifts it by the
 * app-wide time difference, shows the result and stores it as the calendar key in
 * broadcastFullDate. That key and the apostrophe-stripped media name are used to check, add and
 * remove the event, both when the button's first image is chosen and on each click. Each click
 * also sends an Adobe Analytics action.
 */
package com.nordazo.android.hbo.phone.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.adobe.mobile.Analytics;
import com.nordazo.android.hbo.R;
import com.nordazo.android.hbo.core.domain.HBOBroadcast;
import com.nordazo.android.hbo.phone.ui.application.HBOApplication;
import com.nordazo.android.hbo.phone.ui.utils.CalendarUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class HBOProgramScheduleListItem extends RelativeLayout {
    
    private TextView textViewDate;
    private TextView textViewHour;
    private ImageView imageViewChanel;
    
    private HBOBroadcast broadcast;
    private Context context;
    
    /**
     * Logo drawable ids, indexed by the values loadChanelImage returns. They are filled in the
     * constructor before findAndInitViews reads them, so the slot order here and the indexes
     * returned there must stay in step.
     */
    private Integer[] logos = new Integer[11];
    
    /**
     * Calendar key in "yyyy-MM-dd HH:mm:ss" form. It holds the unshifted full date until parsing
     * succeeds, then the shifted time the row shows. The click listener reads it later, at click
     * time.
     */
    private String broadcastFullDate;
    
    /**
     * broadcast and context are stored before findAndInitViews runs, since that method reads both.
     * Inflating with attachToRoot true makes the layout's views children of this row, so the
     * findViewById calls that follow can reach them.
     */
    public HBOProgramScheduleListItem(Context context, HBOBroadcast broadcast) {
        super(context);
        
        this.logos[0] = R.drawable.hbo_on;
        this.logos[1] = R.drawable.hbo2_on;
        this.logos[2] = R.drawable.hbo_sign_on;
        this.logos[3] = R.drawable.hbo_family_on;
        this.logos[4] = R.drawable.hbo_plus_on;
        this.logos[5] = R.drawable.hbo_hd_on;
        this.logos[6] = R.drawable.max_on;
        this.logos[7] = R.drawable.max_hd_on;
        this.logos[8] = R.drawable.maxprime_on;
        this.logos[9] = R.drawable.cinemax_on;
        this.logos[10] = R.drawable.hbo_od_on; 
        
        this.broadcast = broadcast;
        this.context = context;
        
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.hbo_program_schedule_list_item, this, true);
        
        findAndInitViews();
    }
    
    private void findAndInitViews() {
        
        textViewDate = (TextView) findViewById(R.id.textViewDate);
        textViewHour = (TextView) findViewById(R.id.textViewHour);
        imageViewChanel = (ImageView) findViewById(R.id.imageViewChanel);
        
        Typeface font = HBOApplication.getHurmeGeometricSans2();
        
        textViewDate.setTypeface(font);
        textViewHour.setTypeface(font);
        
        textViewDate.setTextSize(12);
        textViewHour.setTextSize(12);
        
        SimpleDateFormat fullDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Fallback key taken from the broadcast's full date. It is formatted before the try, so an
        // exception here is not caught and propagates out of the constructor.
        broadcastFullDate = fullDateFormat.format(broadcast.getFullDate());
        
        try {
            
            // Parses the date text followed by the hour, after the hour's "a. m." and "p. m." are
            // rewritten, e.g. "09:30 p. m." becomes "09:30 pm". Any parse error jumps to the catch
            // below.
            SimpleDateFormat format = new SimpleDateFormat("EEEE dd/MM/yyyy hh:mm a");
            // convert string date to date object
            Date date = format.parse(broadcast.getDate() + " " + broadcast.getHour().replace("a. m.", "am").replace("p. m.", "pm"));
            
            Calendar myCal = Calendar.getInstance();
            myCal.setTime(date);              
            
            // Adds the whole hours of the time difference. intValue truncates toward zero, so 2.5
            // adds 2 hours and -2.5 subtracts 2.
            myCal.add(Calendar.HOUR, HBOApplication.getAppContext().getTimeDiff().getTimeDiff().intValue());
            
            // Any nonzero fraction moves the time exactly 30 more minutes in the direction of the
            // whole-hour part. For 2.5: 2.5 - 2 = 0.5 > 0 and intValue 2 > 0, so +30, +2:30 in
            // all. For -2.5: -2.5 - (-3) = 0.5 > 0 and intValue -2 is not positive, so -30, -2:30
            // in all. The size of the fraction is not used.
            if (HBOApplication.getAppContext().getTimeDiff().getTimeDiff() - Math.floor(HBOApplication.getAppContext().getTimeDiff().getTimeDiff()) > 0) {
                
                if (HBOApplication.getAppContext().getTimeDiff().getTimeDiff().intValue() > 0) {
                    
                    myCal.add(Calendar.MINUTE, 30);
                } else {
                    
                    myCal.add(Calendar.MINUTE, -30);
                }
            }
            
            SimpleDateFormat newFormat = new SimpleDateFormat("EEEE dd/MM/yyyy");
            textViewDate.setText(newFormat.format(myCal.getTime()));
            
            newFormat = new SimpleDateFormat("hh:mm a");
            textViewHour.setText(newFormat.format(myCal.getTime()));
            
            // Replaces the fallback key with the shifted time, so the calendar event matches what
            // the row shows.
            broadcastFullDate = fullDateFormat.format(myCal.getTime());
            
        } catch (Exception ex) {
            
            // Any exception in the try, such as a parse failure, shows the raw date and hour text
            // and leaves broadcastFullDate unshifted.
            textViewDate.setText(broadcast.getDate());
            textViewHour.setText(broadcast.getHour());
        }
        
        // This call sits outside the try, so a failure in the channel lookup propagates out of the
        // constructor.
        imageViewChanel.setImageResource(loadChanelImage(broadcast.getChannel()));
        
        final Button buttonAgendar = (Button)findViewById(R.id.buttonAgendar);
        buttonAgendar.setOnClickListener(new OnClickListener() {
            
            @Override
            @SuppressLint("SimpleDateFormat")
            public void onClick(View v) {
                
                try {
                    
                    // Flips the image before the lookup, but each branch below sets the image
                    // again. The final image therefore follows the calendar result, and the catch
                    // resets it to off.
                    if (buttonAgendar.getBackground().equals(getResources().getDrawable(R.drawable.reminder_off))) {
                        
                        buttonAgendar.setBackgroundResource(R.drawable.reminder_on);
                    } else {
                        
                        buttonAgendar.setBackgroundResource(R.drawable.reminder_off);
                    }
                    
                    // Looks up the event by apostrophe-stripped name, key and duration; -1 means
                    // none. Name and key must be built the same way as in the addEvent,
                    // removeEvent and initial-state calls, or an added event would not be found
                    // again.
                    int existentEventId = CalendarUtils.checkEventExists(context, broadcast.getMediaName().replace("'", ""), 
                            broadcastFullDate, broadcast.getMediaDuration());
                    
                    if (existentEventId != -1) {
                        
                        HashMap<String, Object> trackingData = new HashMap<String, Object>();
                        trackingData.put("s.contextData.category", "Alert off");
                        trackingData.put("s.contextData.friendlyPageName", "Alert | " + htmlEncode(broadcast.getMediaName()));
                        trackingData.put("s.contextData.platform", "Android");
                        trackingData.put("s.contextData.removeAlert", "VERDADERO");
                        
                        final Date now = new Date();
                        
                        // Click time for the timeparting entry, e.g. "09:30 PM|Mon" under an
                        // English locale. The quoted '|' is a literal separator.
                        SimpleDateFormat dateFormat = new SimpleDateFormat("hh:mm aa'|'EEE");
                        trackingData.put("s.contextData.timeparting", dateFormat.format(now));
                        
                        // The action name and the friendly page name both carry the HTML-encoded
                        // media name.
                        Analytics.trackAction("Android:Alert off:Alert | " + htmlEncode(broadcast.getMediaName()), trackingData);
                        
                        CalendarUtils.removeEvent(context, existentEventId, broadcast.getMediaName().replace("'", ""), 
                                broadcastFullDate);
                        
                        buttonAgendar.setBackgroundResource(R.drawable.reminder_off);
                    } else {
                        
                        HashMap<String, Object> trackingData = new HashMap<String, Object>();
                        trackingData.put("s.contextData.category", "Alert on");
                        trackingData.put("s.contextData.friendlyPageName", "Alert | " + htmlEncode(broadcast.getMediaName()));
                        trackingData.put("s.contextData.platform", "Android");
                        trackingData.put("s.contextData.setAlert", "VERDADERO");
                        
                        final Date now = new Date();
                        
                        SimpleDateFormat dateFormat = new SimpleDateFormat("hh:mm aa'|'EEE");
                        trackingData.put("s.contextData.timeparting", dateFormat.format(now));
                        
                        // Same tracking as the removal branch, but under "Alert on" with the
                        // setAlert entry instead of removeAlert.
                        Analytics.trackAction("Android:Alert on:Alert | " + htmlEncode(broadcast.getMediaName()), trackingData);
                        
                        // Adds an event keyed the same way as the lookup, so the next click finds
                        // it and takes the removal branch.
                        CalendarUtils.addEvent(context, broadcast.getMediaName().replace("'", ""), broadcastFullDate,
                                broadcast.getMediaDuration());
                        
                        buttonAgendar.setBackgroundResource(R.drawable.reminder_on);
                    }
                } catch (Exception e) {
                    
                    // Any exception from the lookup, tracking or calendar calls shows the off
                    // image, even if an event was already added or removed before the failure.
                    buttonAgendar.setBackgroundResource(R.drawable.reminder_off);
                }
            }
        });

        // Sets the initial state only, from the calendar. A match shows the "on" image; otherwise
        // the layout's default stays.
        if (CalendarUtils.checkEventExists(context, broadcast.getMediaName().replace("'", ""), broadcastFullDate, broadcast.getMediaDuration()) != -1) {

            buttonAgendar.setBackgroundResource(R.drawable.reminder_on);
        }
    }
    
    /**
     * Maps a channel name to a logo by exact, case-sensitive match against fixed name lists,
     * returning an index into logos. A name in no list, including an empty one, falls to logos[0].
     * A null name throws from equals.
     */
    private int loadChanelImage(String channelName) {

        if (channelName.equals("HBO BR 2") || channelName.equals("HBO2MX") || channelName.equals("HBO2PAN")) {

            return logos[1];
        } else if (channelName.equals("HBOSIGNATURE BR") || channelName.equals("HBOSIGNATURE PAN")) {

            return logos[2];
        } else if (channelName.equals("HBO FAMILY BR") || channelName.equals("HBO FAMILY LA")) {

            return logos[3];
        } else if (channelName.equals("HBO PLUS BR") || channelName.equals("HBO Plus LA") || 
                channelName.equals("HBO PLUS MEX") || channelName.equals("HBO Plus PAN")) {

            return logos[4];
        } else if (channelName.equals("HBO PAN HD BR") || channelName.equals("HBO PAN HD LA")) {

            return logos[5];
        } else if (channelName.equals("MAX BR") || channelName.equals("MAX MEX") || channelName.equals("MAX PAN")) {

            return logos[6];
        } else if (channelName.equals("MAX BR HD") || channelName.equals("MAX MEX HD") || channelName.equals("MAX PAN HD")) {

            return logos[7];
        } else if (channelName.equals("MAXPRIMEBR") || channelName.equals("MAXPRIMELA") || 
                channelName.equals("MAXPRIMEMEX") || channelName.equals("MAXPRIMEPANREG")) {

            return logos[8];
        } else if (channelName.equals("CinemaxBasic BR") || channelName.equals("CinemaxBasic MEX") || 
                channelName.equals("CinemaxBasic PAN") || channelName.equals("CinemaxBasic S")) {

            return logos[9];
        } else {

            return logos[0];
        }
    }
    
    /**
     * Turns "&quot;" into an apostrophe, then replaces the listed accented letters with HTML named
     * entities; other characters pass through. replaceAll takes regexes, but none of these
     * patterns has metacharacters. Example: "Canción" becomes "Canci&oacute;n".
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
}
