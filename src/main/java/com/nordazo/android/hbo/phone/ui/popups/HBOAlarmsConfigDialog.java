/*
 * Shows a two-tab settings dialog: one tab lists the calendar alarms the app holds, the other
 * lists push notification tags from Urban Airship. The constructor sets the layout and opens the
 * notifications tab by simulating a click. Each tab rebuilds the shared container and reports an
 * analytics state. Item views get this dialog and call removeAlarm or removeNotification, which
 * update the calendar or the push tags and drop the item view. Every step runs inside a try block
 * that swallows exceptions, so a failure leaves the dialog as far as it had got.
 */
package com.nordazo.android.hbo.phone.ui.popups;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.adobe.mobile.Analytics;
import com.nordazo.android.hbo.R;
import com.nordazo.android.hbo.core.domain.HBOProgram;
import com.nordazo.android.hbo.phone.ui.application.HBOApplication;
import com.nordazo.android.hbo.phone.ui.utils.CalendarUtils;
import com.nordazo.android.hbo.phone.ui.view.HBOAlarmItems;
import com.nordazo.android.hbo.phone.ui.view.HBONotificationConfiguration;
import com.nordazo.android.hbo.phone.ui.view.HBONotificationItems;
import com.urbanairship.UAirship;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * HBOAlarmsConfigDialog is dialog that contains the configuration of alarms and notifications that user has setted.
 *
 */
@SuppressLint("SimpleDateFormat")
public class HBOAlarmsConfigDialog extends Dialog {

	private Context context;
	/**
	 * Working copy of the push tags; removals edit this list, and it is what the notifications tab
	 * lists.
	 */
	private List<String> tags = new ArrayList<String>();
	/**
	 * Read from the push manager when the field initializers run, before the constructor body, and
	 * rewritten from tags on each removal.
	 */
	private Set<String> currentTags = UAirship.shared().getPushManager().getTags();
	
	private TextView alarmsButton;
	private TextView notifButton;

	private LinearLayout alarmsContainer;

	public HBOAlarmsConfigDialog(Context context) {
		super(context , R.style.CustomDialogTheme);
		
		setContentView(R.layout.hbo_config_alarms_setup);

		this.context = context;
		findAndInitViews();
	}

	private void findAndInitViews() {
		// Clearing first keeps the copy from doubling up if the method runs again.
		tags.clear();
		tags.addAll(currentTags);
		
		try{
			Typeface hurme = HBOApplication.getHurmeGeometricSans2();
			alarmsButton = (TextView) findViewById(R.id.alarms_button);
			alarmsButton.setTypeface(hurme);
			
			notifButton = (TextView) findViewById(R.id.notifs_button);
			notifButton.setTypeface(hurme);
			
			alarmsContainer = (LinearLayout) findViewById(R.id.alarms_container);
			
			alarmsButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					openAlarms();
				}
			});
		
			notifButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					openNotifications();
				}
			});
		
			// Makes notifications the opening tab, running openNotifications with its highlight
			// and tracking.
			notifButton.performClick();
			
		}catch(Exception ex){
			
		}
		
	}

	private void openAlarms() {
		try{
			HashMap<String, Object> contextData = new HashMap<String, Object>();
			contextData.put("s.contextData.category", "Settings:Alarms");		
			contextData.put("s.contextData.friendlyPageName", "Settings");		
			contextData.put("s.contextData.platform", "Android");	
			Date date = new Date();
			SimpleDateFormat formatter = new SimpleDateFormat("hh:mm aa'|'EEE");
			String dateString = formatter.format(date);
			contextData.put("s.contextData.timeparting", dateString);
			Analytics.trackState("Android:Settings:Alarms:Settings", contextData);			
			
			alarmsButton
					.setTextColor(context.getResources().getColor(R.color.hboBlue));
			notifButton.setTextColor(context.getResources().getColor(R.color.white));

			// Removing all children first keeps the tabs from stacking their items on repeated
			// clicks.
			alarmsContainer.removeAllViews();
		
			for (HBOProgram program:HBOApplication.getAppContext().getAlarms()){
				// Each item gets this dialog so it can call removeAlarm for its program.
				alarmsContainer.addView(new HBOAlarmItems(context,program,this));
			}
		}catch(Exception ex){
			
		}
	}

	private void openNotifications() {
		try{
			
			HashMap<String, Object> contextData = new HashMap<String, Object>();
			contextData.put("s.contextData.category", "Settings:Notifications");		
			contextData.put("s.contextData.friendlyPageName", "Settings");		
			contextData.put("s.contextData.platform", "Android");	
			Date date = new Date();
			SimpleDateFormat formatter = new SimpleDateFormat("hh:mm aa'|'EEE");
			String dateString = formatter.format(date);
			contextData.put("s.contextData.timeparting", dateString);
			Analytics.trackState("Android:Settings:Settings:Notifications", contextData);	
			
			alarmsButton.setTextColor(context.getResources().getColor(R.color.white));
			notifButton.setTextColor(context.getResources().getColor(R.color.hboBlue));

			alarmsContainer.removeAllViews();
		
			// The configuration header is always the first child, above the tag rows.
			alarmsContainer.addView(new HBONotificationConfiguration(context));
			
			// Iterates tags rather than the push set, so a tag removed earlier stays hidden when
			// the user switches tabs and back.
			for (String tag:tags){
				//Skip country and language tags
				if (!countryTag(tag) && !languajeTag(tag))
					alarmsContainer.addView(new HBONotificationItems(context,tag,this));
			}
		}catch(Exception ex){
			
		}
	}

	private boolean countryTag(String tag){
		// Linear search of the app's country list by equals; the first match returns true, and an
		// empty list gives false.
		for (int i = 0;i<HBOApplication.getAppContext().getCountries().size();i++){
			if(HBOApplication.getAppContext().getCountries().get(i).equals(tag)){
				return true;
			}
		}
		
		return false;
	}
	
	private boolean languajeTag(String tag){
		// Same search over the app's language list; a tag counts as a language only on an exact
		// match.
		for (int i = 0;i<HBOApplication.getAppContext().getLanguajes().size();i++){
			if(HBOApplication.getAppContext().getLanguajes().get(i).equals(tag)){
				return true;
			}
		}
		
		return false;
	}
	
	public void removeAlarm(HBOProgram program,HBOAlarmItems alarm){
		
		try{
			HashMap<String, Object> contextData = new HashMap<String, Object>();
		
			contextData.put("s.contextData.category", "Alert off");		
			// The program name goes through htmlEncode, so accented letters are sent as named
			// entities.
			contextData.put("s.contextData.friendlyPageName", "Alert | "+htmlEncode(program.getName()));		
			contextData.put("s.contextData.platform", "Android");		
			contextData.put("s.contextData.removeAlert", "VERDADERO");	
			Date date = new Date();
			SimpleDateFormat formatter = new SimpleDateFormat("hh:mm aa'|'EEE");
			String dateString = formatter.format(date);
			contextData.put("s.contextData.timeparting", dateString);
			Analytics.trackAction("Android:Alert off:Alert", contextData);		
						
			// Apostrophes are stripped from the title passed to the calendar removal. The row view
			// is removed only after this call, so if it throws, the row stays.
			CalendarUtils.removeEvent(context, program.getAlarmEventId(), program.getName().replace("'", ""), program.getDate());
			
			alarmsContainer.removeView(alarm);
		}catch(Exception ex){
			
		}
	}
	
	public void removeNotification(String tag,HBONotificationItems notif){
		
		// Order matters: tags is updated first, then copied into the set, so setTags registers
		// exactly the tags that remain.
		deleteTag(tag);
		currentTags.clear();
		currentTags.addAll(tags);
		
		UAirship.shared().getPushManager().setTags(currentTags);
		
		alarmsContainer.removeView(notif);
	}
	
	private void deleteTag(String tag){
		// Keeps every tag not equal to the argument, in order; for example [a, b, c] minus b gives
		// [a, c], and an absent tag leaves the list unchanged.
		List<String> updatedTags = new ArrayList<String>();
		
		for (int i=0;i<tags.size();i++){
			
			if (!tags.get(i).equals(tag))
				updatedTags.add(tags.get(i));
		}
		
		tags.clear();
		tags.addAll(updatedTags);
	}
	
	/**
	 * Turns &quot; into an apostrophe first, then swaps the listed accented letters for named
	 * entities. For example, "Canción &quot;X&quot;" becomes "Canci&oacute;n 'X'". None of the
	 * patterns uses regex metacharacters, and other characters pass through.
	 */
	private String htmlEncode(String text){
		return text.replaceAll("&quot;", "'")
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
