/*
 * Shows a row of nine channel buttons above a container of program list items. A tap, or a call to
 * initMarkChannelSelected, resets every button to its off image, lights the chosen one, moves the
 * triangle marker under it, and refills the container. The refilled container holds the programs
 * whose channel string is in that button's group. The button's view tag picks the group and is
 * also passed to the parent fragment through setChannelSelected. The programs and calendar items
 * come from the constructor and are shared by reference with every list item built, and five of
 * the tags also send an Analytics state.
 */
package com.nordazo.android.hbo.phone.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.adobe.mobile.Analytics;
import com.nordazo.android.hbo.R;
import com.nordazo.android.hbo.core.domain.HBOProgram;
import com.nordazo.android.hbo.phone.ui.fragments.HBOScheduleFragment;
import com.nordazo.android.hbo.phone.ui.utils.CalendarHBOItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class HBOScheduleListView extends LinearLayout {

	/**
	 * Exact channel strings for each button's group, compared with equals against
	 * HBOProgram.getChannel. fillList reads these arrays by fixed index, so adding an entry here
	 * also needs a new condition there.
	 */
	private String[] hboChannel = {"HBO BRZ", "HBO EAST LA", "HBO WEST LA2"};
	private String[] hbo2Channel = {"HBO BR 2", "HBO2MX", "HBO2PAN"};
	private String[] hboSignatureChannel = {"HBOSIGNATURE BR", "HBOSIGNATURE PAN"};
	private String[] hboFamilyChannel = {"HBO FAMILY BR", "HBO FAMILY LA"};
	private String[] hboPlusChannel = {"HBO PLUS BR", "HBO Plus LA", "HBO PLUS MEX", "HBO Plus PAN"};
	private String[] hboMaxChannel = {"MAX BR", "MAX MEX", "MAX PAN"};
	private String[] hboMaxHDChannel = {"MAX BR HD", "MAX MEX HD", "MAX PAN HD"};
	private String[] hboMaxPrimeChannel = {"MAXPRIMEBR", "MAXPRIMELA", "MAXPRIMEMEX", "MAXPRIMEPANREG"};
	private String [] cinemaxBasicChannel = {"CinemaxBasic BR", "CinemaxBasic MEX", "CinemaxBasic PAN", "CinemaxBasic S"};

	/**
	 * Passed on to every list item that fillList builds.
	 */
	private Context context;
	private List<HBOProgram> programs;
	private List<CalendarHBOItem> calendarItems;
	
	/**
	 * Receives the raw tag on each channel switch, before the list is rebuilt.
	 */
	private HBOScheduleFragment parent;
	
	/**
	 * Marker placed under the selected button; onClickChannel casts its layout params to
	 * RelativeLayout.LayoutParams, so its parent in the layout must be a RelativeLayout.
	 */
	private ImageView blueSelectedTriangle;
	private String channelSelected;

	/**
	 * Emptied and refilled on each channel switch.
	 */
	private LinearLayout programsContainer;
	
	/**
	 * Each button's tag in the layout decides its channel group; initMarkChannelSelected maps tags
	 * back to these fields.
	 */
	private ImageView hbo_button ;
	private ImageView hbo2_button;
	private ImageView hbosign_button;
	private ImageView hbo_family_button;
	private ImageView hbo_plus_button;
	private ImageView max_button;
	private ImageView max_hd;
	private ImageView max_prime_button;
	private ImageView cinemax_button;
	
	/**
	 * programs and calendarItems are stored as given, not copied. The list stays empty until
	 * onClickChannel or initMarkChannelSelected runs.
	 */
	public HBOScheduleListView(Context context, HBOScheduleFragment parent, ArrayList<HBOProgram> programs, List<CalendarHBOItem> calendarItems, String channelSelected) {
		super(context);
		
		// Save reference to context & load the Layout
		this.context = context;
		this.parent = parent;

		// Inflating into this view attaches the layout's children, so this call must come before
		// findAndInitViews looks them up by id.
		LayoutInflater.from(context).inflate(R.layout.hbo_schedule_list, this);
		
		this.programs = programs;
		this.calendarItems = calendarItems;
		this.channelSelected = channelSelected;
		
		findAndInitViews();
	}
	
	/**
	 * Find All Views based on the IDs and initialize them all
	 */
	private void findAndInitViews() {

		blueSelectedTriangle = (ImageView) findViewById(R.id.selected_channel_image);
		
		programsContainer = (LinearLayout) findViewById(R.id.schedule_container);

		hbo_button  = (ImageView) findViewById(R.id.hbo_button);
		// Each listener passes its own button field, which is the same view the click arrived on.
		hbo_button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				onClickChannel(hbo_button);
			}
		});
		hbo2_button  = (ImageView) findViewById(R.id.hbo2_button);
		hbo2_button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				onClickChannel(hbo2_button);
			}
		});

		hbosign_button  = (ImageView) findViewById(R.id.hbosign_button);
		hbosign_button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				onClickChannel(hbosign_button);
			}
		});

		hbo_family_button  = (ImageView) findViewById(R.id.hbo_family_button);
		hbo_family_button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				onClickChannel(hbo_family_button);
			}
		});

		hbo_plus_button  = (ImageView) findViewById(R.id.hbo_plus_button);
		hbo_plus_button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				onClickChannel(hbo_plus_button);
			}
		});

		max_button  = (ImageView) findViewById(R.id.max_button);
		max_button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				onClickChannel(max_button);
			}
		});

		max_hd  = (ImageView) findViewById(R.id.max_hd);
		max_hd .setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				onClickChannel(max_hd);
			}
		});

		max_prime_button  = (ImageView) findViewById(R.id.max_prime_button);
		max_prime_button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				onClickChannel(max_prime_button);
			}
		});

		cinemax_button  = (ImageView) findViewById(R.id.cinemax_button);
		cinemax_button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				onClickChannel(cinemax_button);
			}
		});
	}
	
	/**
	 * Switches the display to the channel tagged on v, so v must be one of the nine buttons: its
	 * tag picks the group and its position places the triangle. A tag that matches no group leaves
	 * every button off and the list empty, and a null tag throws.
	 */
	public void onClickChannel(View v) {		
		
		// Old items are removed first so items from earlier switches never pile up.
		programsContainer.removeAllViews();
		
		((ImageView)findViewById(R.id.hbo_button)).setImageResource(R.drawable.hbo_off);
		((ImageView)findViewById(R.id.hbo2_button)).setImageResource(R.drawable.hbo2_off);
		((ImageView)findViewById(R.id.hbosign_button)).setImageResource(R.drawable.hbo_sign_off);
		((ImageView)findViewById(R.id.hbo_family_button)).setImageResource(R.drawable.hbo_family_off);
		((ImageView)findViewById(R.id.hbo_plus_button)).setImageResource(R.drawable.hbo_plus_off);
		((ImageView)findViewById(R.id.max_button)).setImageResource(R.drawable.max_off);
		((ImageView)findViewById(R.id.max_hd)).setImageResource(R.drawable.max_hd_off);
		((ImageView)findViewById(R.id.max_prime_button)).setImageResource(R.drawable.maxprime_off);
		((ImageView)findViewById(R.id.cinemax_button)).setImageResource(R.drawable.cinemax_off);
		
		// From here on the tag string decides everything; for example, tag "hbo2" shows hbo2_on
		// and keeps the programs whose channel equals one of the three hbo2Channel strings.
		String tag = v.getTag().toString();	
		
		parent.setChannelSelected(tag);
		
		// These are separate ifs rather than else-if, but at most one matches because the tags
		// differ.
		if (tag.equals("hbo")) {
			((ImageView)v).setImageResource(R.drawable.hbo_on);
			sentTracker("HBO");
		}
		
		if (tag.equals("hbo2")) {
			((ImageView)v).setImageResource(R.drawable.hbo2_on);
			sentTracker("HBO2");
		}
		
		if (tag.equals("hbo_sign")) {
			((ImageView)v).setImageResource(R.drawable.hbo_sign_on);
			sentTracker("HBO Signature");
		}
		
		if (tag.equals("hbo_family")) {
			((ImageView)v).setImageResource(R.drawable.hbo_family_on);
			sentTracker("HBO Family");
		}
		
		if (tag.equals("hbo_plus")) {
			((ImageView)v).setImageResource(R.drawable.hbo_plus_on);
			sentTracker("HBO Plus");
		}
		
		// The last four tags change only the image and send no tracking state.
		if (tag.equals("max")) {
			((ImageView)v).setImageResource(R.drawable.max_on);
		}
		
		if (tag.equals("max_hd")) {
			((ImageView)v).setImageResource(R.drawable.max_hd_on);
		}
		
		if (tag.equals("max_prime")) {
			((ImageView)v).setImageResource(R.drawable.maxprime_on);
		}
		
		if (tag.equals("cinemax")) {
			((ImageView)v).setImageResource(R.drawable.cinemax_on);
		}
		
		// getLeft and getWidth come from the last layout pass and are all 0 before the first one.
		int left = v.getLeft();
		
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) blueSelectedTriangle.getLayoutParams();		
		// Centres the triangle under the button. A button at left 100 with width 80 and a triangle
		// of width 20 gives 100 + (80 - 20) / 2 = 130, and integer division drops any odd half
		// pixel.
		params.leftMargin = left + ((v.getWidth() - blueSelectedTriangle.getWidth()) / 2);
		
		// Setting the params again requests a new layout, so the new margin takes effect.
		blueSelectedTriangle.setLayoutParams(params);
		Log.d("blueSelectedTriangle", String.valueOf(left + ((v.getWidth() - blueSelectedTriangle.getWidth()) / 2)));
		blueSelectedTriangle.setVisibility(View.VISIBLE);
		
		// The list is rebuilt last, after the images and marker are updated.
		fillList(tag);
	}

	/**
	 * Adds one list item per program whose channel exactly and case-sensitively equals an entry of
	 * the tag's group, in the order of programs. The first five groups get a display name, the
	 * other four get null, an unknown tag adds nothing, and a program with a null channel throws.
	 */
	private void fillList(String tag) {
		for (HBOProgram prog: programs) {
			if (tag.equals("hbo") &&
					(prog.getChannel().equals(hboChannel[0]) ||  
					prog.getChannel().equals(hboChannel[1]) || 
					prog.getChannel().equals(hboChannel[2]))) {				
				// Every item receives the same calendarItems list.
				this.programsContainer.addView(new HBOScheduleListItem(context, prog, calendarItems, "HBO"));
			} else if (tag.equals("hbo2") && 
					(prog.getChannel().equals(hbo2Channel[0]) ||  
					prog.getChannel().equals(hbo2Channel[1]) || 
					prog.getChannel().equals(hbo2Channel[2]))) {				
				this.programsContainer.addView(new HBOScheduleListItem(context, prog, calendarItems, "HBO2"));
			} else if (tag.equals("hbo_sign") &&
					(prog.getChannel().equals(hboSignatureChannel[0]) ||  
					prog.getChannel().equals(hboSignatureChannel[1]))) {				
				this.programsContainer.addView(new HBOScheduleListItem(context, prog, calendarItems, "HBO Signature"));
			} else if (tag.equals("hbo_family") &&
					(prog.getChannel().equals(hboFamilyChannel[0]) ||  
					prog.getChannel().equals(hboFamilyChannel[1]))) {				
				this.programsContainer.addView(new HBOScheduleListItem(context, prog, calendarItems, "HBO Family"));
			} else if (tag.equals("hbo_plus") &&
					(prog.getChannel().equals(hboPlusChannel[0]) ||  
					prog.getChannel().equals(hboPlusChannel[1]) || 
					prog.getChannel().equals(hboPlusChannel[2]) ||
					prog.getChannel().equals(hboPlusChannel[3]))) {				
				this.programsContainer.addView(new HBOScheduleListItem(context, prog, calendarItems, "HBO Plus"));
			} else if (tag.equals("max") &&
					(prog.getChannel().equals(hboMaxChannel[0]) ||  
					prog.getChannel().equals(hboMaxChannel[1]) || 
					prog.getChannel().equals(hboMaxChannel[2]))) {				
				this.programsContainer.addView(new HBOScheduleListItem(context, prog, calendarItems, null));
			} else if (tag.equals("max_hd") &&
					(prog.getChannel().equals(hboMaxHDChannel[0]) ||  
					prog.getChannel().equals(hboMaxHDChannel[1]) || 
					prog.getChannel().equals(hboMaxHDChannel[2]))) {				
				this.programsContainer.addView(new HBOScheduleListItem(context, prog, calendarItems, null));
			} else if (tag.equals("max_prime") &&
					(prog.getChannel().equals(hboMaxPrimeChannel[0]) ||  
					prog.getChannel().equals(hboMaxPrimeChannel[1]) || 
					prog.getChannel().equals(hboMaxPrimeChannel[2]) ||
					prog.getChannel().equals(hboMaxPrimeChannel[3]))) {				
				this.programsContainer.addView(new HBOScheduleListItem(context, prog, calendarItems, null));
			} else if (tag.equals("cinemax") &&
					(prog.getChannel().equals(cinemaxBasicChannel[0]) ||  
					prog.getChannel().equals(cinemaxBasicChannel[1]) || 
					prog.getChannel().equals(cinemaxBasicChannel[2]) ||
					prog.getChannel().equals(cinemaxBasicChannel[3]))) {				
				this.programsContainer.addView(new HBOScheduleListItem(context, prog, calendarItems, null));
			}
		}
	}
	
	/**
	 * Sends one Analytics state with context data: a fixed category, page name and platform, the
	 * channel name after htmlEncode, and the current time and weekday. If encoding throws, the
	 * name is sent unencoded.
	 */
	@SuppressLint("SimpleDateFormat")
	private void sentTracker(String channel) {
		
		try {
			channel = htmlEncode(channel);
		} catch(Exception e) {}
		
		//Sent Omniture Tracker
		HashMap<String, Object> contextData = new HashMap<String, Object>();
		
		contextData.put("s.contextData.category", "Schedules:Channel:Date");
		contextData.put("s.contextData.channel", channel);
		contextData.put("s.contextData.friendlyPageName", "Schedules");
		contextData.put("s.contextData.platform", "Android");
		
	    Date date = new Date();
	    // hh is the 12-hour clock, aa the AM/PM marker and the quoted pipe a literal separator.
	    // The default locale is used, so at 9:05 PM on a Monday in an English locale the value is
	    // "09:05 PM|Mon".
	    SimpleDateFormat format = new SimpleDateFormat("hh:mm aa'|'EEE");
	
		contextData.put("s.contextData.timeparting", format.format(date));
		Analytics.trackState("Android:Schedules:Channel:Date:Schedules", contextData);	    
	}
	
	/**
	 * Replaces the listed accented letters with named HTML entities and turns "&quot;" into an
	 * apostrophe. For example, "Família" becomes "Fam&iacute;lia". Letters not listed pass through
	 * unchanged. The patterns contain no regex metacharacters, so replaceAll acts as a literal
	 * replace.
	 */
	private String htmlEncode(String input) {

		String output;
		
		// The letter steps below never produce "&quot;", so running this step first does not
		// change their result.
		output = input.replaceAll("&quot;", "'");

		output = output.replaceAll("ú", "&uacute;");
		output = output.replaceAll("Ú", "&Uacute;");
		output = output.replaceAll("ó", "&oacute;");
		output = output.replaceAll("Ó", "&Oacute;");
		output = output.replaceAll("í", "&iacute;");
		output = output.replaceAll("Í", "&Iacute;");
		output = output.replaceAll("é", "&eacute;");
		output = output.replaceAll("É", "&Eacute;");
		output = output.replaceAll("á", "&aacute;");
		output = output.replaceAll("Á", "&Aacute;");
		output = output.replaceAll("Ñ", "&Ntilde;");
		output = output.replaceAll("ñ", "&ntilde;");
		output = output.replaceAll("Ç", "&Ccedil;");
		output = output.replaceAll("ç", "&ccedil;");
		output = output.replaceAll("Ã", "&Atilde;");
		output = output.replaceAll("ã", "&atilde;");
		output = output.replaceAll("Â", "&Acirc;");
		output = output.replaceAll("â", "&acirc;");
		output = output.replaceAll("À", "&Agrave;");
		output = output.replaceAll("à", "&agrave;");
		output = output.replaceAll("Ï", "&Iuml;");
		output = output.replaceAll("ï", "&iuml;");
		output = output.replaceAll("Ì", "&Igrave;");
		output = output.replaceAll("ì", "&igrave;");
		output = output.replaceAll("Ê", "&Ecirc;");
		output = output.replaceAll("ê", "&ecirc;");
		output = output.replaceAll("Õ", "&Otilde;");
		output = output.replaceAll("õ", "&otilde;");
		output = output.replaceAll("Ò", "&Ograve;");
		output = output.replaceAll("ò", "&ograve;");
		output = output.replaceAll("Ü", "&Uuml;");
		output = output.replaceAll("ü", "&uuml;");
		output = output.replaceAll("Ù", "&Ugrave;");
		output = output.replaceAll("ù", "&ugrave;");

		return output;
	}
	
	/**
	 * Programmatic counterpart of a tap: maps a tag to its button field and runs onClickChannel.
	 * Any tag not listed, including "hbo" or an unknown string, falls back to hbo_button, and a
	 * null argument throws on the first equals.
	 */
	public void initMarkChannelSelected(String aSuppliedChannelSelected) {
		View selectedChannelView = hbo_button;
		
		if (aSuppliedChannelSelected.equals("hbo2"))
			selectedChannelView = hbo2_button;
		
		if (aSuppliedChannelSelected.equals("hbo_sign"))
			selectedChannelView = hbosign_button;
		
		if (aSuppliedChannelSelected.equals("hbo_family"))
			selectedChannelView = hbo_family_button;
		
		if (aSuppliedChannelSelected.equals("hbo_plus"))
			selectedChannelView = hbo_plus_button;
		
		if (aSuppliedChannelSelected.equals("max"))
			selectedChannelView = max_button;
		
		if (aSuppliedChannelSelected.equals("max_hd"))
			selectedChannelView = max_hd;
		
		if (aSuppliedChannelSelected.equals("max_prime"))
			selectedChannelView = max_prime_button;
		
		if (aSuppliedChannelSelected.equals("cinemax"))
			selectedChannelView = cinemax_button;
		
		// Follows the same path as a tap, so it also notifies the parent and may send a tracking
		// state.
		this.onClickChannel(selectedChannelView);
	}
	
}
