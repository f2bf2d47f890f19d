/*
 * Shows a blurred popup with two swipe switches that subscribe the device to weekly or monthly
 * push notifications for one program. Each subscription is stored as a push tag built from the
 * program's name. onCreateView copies the push manager's current tags into the list tags, sets
 * each switch from whether its tag is in that list, and removes the monthly row for series. On
 * each release a switch edits tags in memory, and setTags then writes the list back into the push
 * manager's set; each change is also reported to analytics. newInstance and setProgram must both
 * run before the view is created, and the weekly switch also turns the parent fragment's alarm
 * button on or off.
 */
package com.nordazo.android.hbo.phone.ui.popups;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.adobe.mobile.Analytics;
import com.nordazo.android.hbo.R;
import com.nordazo.android.hbo.core.domain.HBOProgram;
import com.nordazo.android.hbo.phone.ui.application.HBOApplication;
import com.nordazo.android.hbo.phone.ui.fragments.HBOProgramDetailsFragment;
import com.urbanairship.UAirship;

import fr.tvbarthel.lib.blurdialogfragment.BlurDialogEngine;
import fr.tvbarthel.lib.blurdialogfragment.BlurDialogFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class HBOPopUpPushNotification extends BlurDialogFragment{

	/**
	 * Read in onCreateView and in both touch listeners; its name builds every tag key.
	 */
	private HBOProgram program;
	private TextView textNotificationsTitle;
	private TextView textNotificationsQuestion;
	private ImageView imageCheckWeek,imageCheckMonth;
	/**
	 * Press X shared by both switches: each ACTION_DOWN overwrites it, and the next ACTION_UP
	 * compares against whatever press came last.
	 */
	private float lastX;
	private HBOProgramDetailsFragment myParent;
	/**
	 * Working copy of the push tags. Being a list, it can hold the same tag twice; deleteTag drops
	 * every copy and setTags collapses copies when they go into the set.
	 */
	private List<String> tags = new ArrayList<String>();
	/**
	 * The set the push manager returned in onCreateView; setTags refills this same set and passes
	 * it back, and while it is null setTags writes nothing.
	 */
	private Set<String> currentTags;
	/**
	 * Configured in onCreate and driven by onResume, onDismiss and onDestroy.
	 */
	private BlurDialogEngine mBlurEngine;

	 @Override
     public void onCreate(Bundle savedInstanceState) {
		 
         super.onCreate(savedInstanceState);
         
         // Backdrop blur settings: radius 20, downscale factor 4, RenderScript on, action bar
         // included.
         mBlurEngine = new BlurDialogEngine(getActivity());
         mBlurEngine.setBlurActionBar(true);
         mBlurEngine.setUseRenderScript(true);
         mBlurEngine.debug(false);
         mBlurEngine.setBlurRadius(20);
         mBlurEngine.setDownScaleFactor(4);
         
         
         
     }
	 /**
	  * The parent fragment, whose alarm button the switches update, is kept in a field, not in the
	  * arguments, which are saved with the activity's state.
	  */
	 public static HBOPopUpPushNotification newInstance (HBOProgramDetailsFragment parent)
	 {
		 HBOPopUpPushNotification myFrag = new HBOPopUpPushNotification();
		 myFrag.myParent = parent;
		 return myFrag;
	 }
	 
	 /**
	  * Must be called before the view is created. onCreateView reads the program throughout, and
	  * with no program the setup stops at its first use and the popup closes.
	  */
	 public void setProgram(HBOProgram program)
	 {
		 this.program = program; 
	 }
	 
	    @Override
	    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	         
	        // requestFeature has to come before the dialog receives its content view, so it runs
	        // before anything is inflated; the transparent background lets the blurred screen show
	        // around the layout.
	        this.getDialog().getWindow().requestFeature (Window.FEATURE_NO_TITLE);
	        this.getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	        
	        View root = inflater.inflate(R.layout.hbo_pop_up_notifications, container);
	        
	        try
	        {
	        	// When the push manager returns null, tags keeps what it already held and
	        	// currentTags stays null, so no later switch change is ever written back.
	        	currentTags = UAirship.shared().getPushManager().getTags();
	        	
	        	if(currentTags != null)
	        	{
	        		tags.clear();
	        		tags.addAll(currentTags);
	        	}
	        	
		        
	        	Typeface font = HBOApplication.getHurmeGeometricSans2();
	            
	            textNotificationsTitle = (TextView) root.findViewById(R.id.textNotificationsTitle);
	            textNotificationsTitle.setTypeface(font);
	            
	            textNotificationsQuestion = (TextView) root.findViewById(R.id.textNotificationsQuestion);
	            textNotificationsQuestion.setTypeface(font);
	            
	            ((TextView) root.findViewById(R.id.textView1)).setTypeface(font);
	            ((TextView) root.findViewById(R.id.textView2)).setTypeface(font);
	            
	            
	            // Picks the word put in place of PROGRAM in the question: "Peliculas" gives the
	            // movie string, "Series" the program string, and any other value, null included,
	            // the documentary string. Both matches ignore case.
	            String programType = getActivity().getResources().getString(R.string.documental_notifications);
	            if(program.getTwitterValue() != null && program.getTwitterValue().equalsIgnoreCase("Peliculas"))
	            {
	            	programType = getActivity().getResources().getString(R.string.movie_notifications);
	            }
	            else if (program.getTwitterValue() != null && program.getTwitterValue().equalsIgnoreCase("Series"))
	            {
	            	programType = getActivity().getResources().getString(R.string.program_notifications);
	            }
	            
	            textNotificationsQuestion.setText(getActivity().getResources().getString(R.string.receive_notifications_question).replace("PROGRAM", programType));
	            
	            
	            imageCheckWeek = (ImageView) root.findViewById(R.id.imageCheckWeek);
	            
	            // A tag key is the name with each space turned into a hyphen, plus a suffix: "Mi
	            // serie nueva" gives "Mi-serie-nueva_weekly". Case and other characters are kept,
	            // and isSaved needs an exact match.
	            if(this.isSaved(program.getName().replace(" ", "-") +"_weekly"))
	            {
	            	imageCheckWeek.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.toggle_on));
	            	// Only the weekly switch drives the parent's alarm button; with no parent this
	            	// call throws and the catch below closes the popup.
	            	this.myParent.setAlarmBtnOn();
	            }
	            	
	            
	            
	            imageCheckWeek.setOnTouchListener(new OnTouchListener() {
	    			
					@Override
	    			public boolean onTouch(View v, MotionEvent event) {
	    				
	    				int action = event.getAction();
	    		         // The mask strips the pointer index, so a second finger's events get
	    		         // their base codes; only ACTION_DOWN and ACTION_UP change state, and
	    		         // every other event goes straight on to setTags.
	    		         int actionCode = action & MotionEvent.ACTION_MASK;
	    		         
	    		         
	    		         switch (actionCode) {
	    		         case MotionEvent.ACTION_DOWN:
	    		        	 
	    		        	 lastX = event.getX();
	    		        	 break;
	    		         // The weekly switch acts once per gesture, on release, as the monthly one
	    		         // does. Release X is compared with press X.
	    		         case MotionEvent.ACTION_UP:
	    		        	 
	    		        	 float newX = event.getX();
	    		        	 
	    		        	 // Swiping left turns the notification off, otherwise on
	    		        	 if(lastX > newX)
	    		        	 {
	    		        		 
	    		        		 // Context data for the removal event; the set case sends the same
	    		        		 // keys, with setPushNotification in place of
	    		        		 // removePushNotification.
	    		        		 HashMap mapCategoria = new HashMap ();
	    		        		 mapCategoria.put("s.contextData.category", "Push Notification (Remove)");
	    		        		 mapCategoria.put("s.contextData.friendlyPageName", "Remove Push Notification | " + htmlEncode(program.getName()));
	    		        		 mapCategoria.put("s.contextData.platform", "Android");
	    		        		 mapCategoria.put("s.contextData.removePushNotification", "VERDADERO");
	    		        		 Date date = new Date();
	    		                 // Hour, minute and AM/PM, then the weekday after a bar, in the
	    		                 // default locale, such as "03:45 PM|Tue"; a new formatter is
	    		                 // built for each event.
	    		                 String timePart = new SimpleDateFormat("hh:mm aa'|'EEE").format(date);
	    		                 mapCategoria.put("s.contextData.timeparting", timePart);
	    		        		 
	    		                 Analytics.trackAction("Android:Push Notification (Remove):Remove Push Notification | " +htmlEncode(program.getName()), mapCategoria);
	    		                 
	    		        		 imageCheckWeek.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.toggle_off));
	    		        		 // Removes every copy of the tag from the in-memory list; the push
	    		        		 // manager only sees the change when setTags runs below.
	    		        		 deleteTag(program.getName().replace(" ", "-") +"_weekly");
	    		        		 
	    		        		 myParent.setAlarmBtnoff();
	    		        	 }
	    		        	 else
	    		        	 {
	    		        		 HashMap mapCategoria = new HashMap ();
	    		        		 mapCategoria.put("s.contextData.category", "Push Notification (Set)");
	    		        		 mapCategoria.put("s.contextData.friendlyPageName", "Set Push Notification | " + htmlEncode(program.getName()));
	    		        		 mapCategoria.put("s.contextData.platform", "Android");
	    		        		 mapCategoria.put("s.contextData.setPushNotification", "VERDADERO");
	    		        		 Date date = new Date();
	    		                 String timePart = new SimpleDateFormat("hh:mm aa'|'EEE").format(date);
	    		                 mapCategoria.put("s.contextData.timeparting", timePart);
	    		        		 
	    		                 Analytics.trackAction("Android:Push Notification (Set):Set Push Notification | " + htmlEncode(program.getName()), mapCategoria);
	    		                 
	    		        		 imageCheckWeek.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.toggle_on));
	    		        		 // The tag is appended even when it is already present, so tapping
	    		        		 // an enabled switch adds a duplicate, which the set in setTags
	    		        		 // absorbs.
	    		        		 tags.add(program.getName().replace(" ", "-") +"_weekly");
	    		        		 myParent.setAlarmBtnOn();
	    		        	 }
	    		        	 
	    		        	 break;
	    		         }
	    		         
	    		         // Runs after every event that reaches the listener, press and move
	    		         // included, so the list is written to the push manager even when no
	    		         // switch changed.
	    		         setTags(tags);
	    		         
	    				
	    				// Consuming the press is what makes the view deliver the rest of the
	    				// gesture, ACTION_UP included; returning false on ACTION_DOWN would mean
	    				// the switch never sees a release.
	    				return true;
	    			}
	    		});
	            
	            imageCheckMonth = (ImageView) root.findViewById(R.id.imageCheckMonth);
	            
	            // The monthly state is only shown on its switch and is never passed to the
	            // parent's alarm button.
	            if(this.isSaved(program.getName().replace(" ", "-") +"_monthly"))
	            	imageCheckMonth.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.toggle_on));
	            
	            
	            // Same gesture handling as the weekly switch, using the _monthly tag and making no
	            // parent calls.
	            imageCheckMonth.setOnTouchListener(new OnTouchListener() {
	    			
					@Override
	    			public boolean onTouch(View v, MotionEvent event) {
	    				
	    				int action = event.getAction();
	    		        int actionCode = action & MotionEvent.ACTION_MASK;
	    		         
	    		         
	    		        switch (actionCode) {
	    		         case MotionEvent.ACTION_DOWN:
	    		        	 
	    		        	 lastX = event.getX();
	    		        	
	    		        	
	    		        	 break;
	    		         case MotionEvent.ACTION_UP:
	    		        	 
	    		        	 float newX = event.getX();
	    		        	 
	    		        	 // Swiping left turns the notification off, otherwise on
	    		        	 if(lastX > newX)
	    			        {
	    			        	HashMap mapCategoria = new HashMap ();
	    			        	mapCategoria.put("s.contextData.category", "Push Notification (Remove)");
	    			        	mapCategoria.put("s.contextData.friendlyPageName", "Remove Push Notification  | " + htmlEncode(program.getName()));
	    			        	mapCategoria.put("s.contextData.platform", "Android");
	    			        	mapCategoria.put("s.contextData.removePushNotification", "VERDADERO");
	    			        	Date date = new Date();
	    			            String timePart = new SimpleDateFormat("hh:mm aa'|'EEE").format(date);
	    			            mapCategoria.put("s.contextData.timeparting", timePart);
	    			            
	    			            Analytics.trackAction("Android:Push Notification (Remove):Remove Push Notification  | " + htmlEncode(program.getName()), mapCategoria);
	    			            
	    			        	imageCheckMonth.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.toggle_off));
	    			        	deleteTag(program.getName().replace(" ", "-") +"_monthly");
	    			        }
	    			        else
	    			        {
	    			        	HashMap mapCategoria = new HashMap ();
	    			        	mapCategoria.put("s.contextData.category", "Push Notification (Set)");
	    			        	mapCategoria.put("s.contextData.friendlyPageName", "Set Push Notification  | " + htmlEncode(program.getName()));
	    			        	mapCategoria.put("s.contextData.platform", "Android");
	    			        	mapCategoria.put("s.contextData.setPushNotification", "VERDADERO");
	    			        	Date date = new Date();
	    			            String timePart = new SimpleDateFormat("hh:mm aa'|'EEE").format(date);
	    			            mapCategoria.put("s.contextData.timeparting", timePart);
	    			            
	    			            
	    			            Analytics.trackAction("Android:Push Notification (Set):Set Push Notification  | " + htmlEncode(program.getName()), mapCategoria);
	    			            
	    			        	imageCheckMonth.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.toggle_on));
	    			        	tags.add(program.getName().replace(" ", "-") +"_monthly");
	    			        }
	    		        	 
	    		        	 break;
	    		         }
	    		         
	    		         setTags(tags);
	    		         
	    				
	    				return true;
	    			}
	    		});
	            
	            // Unlike the type check above, this match is case-sensitive and also accepts
	            // "Serie"; for either value the monthly row is removed from the layout.
	            if(this.program.getTwitterValue() != null && (this.program.getTwitterValue().equals("Series") || this.program.getTwitterValue().equals("Serie")))
	            {
	            	LinearLayout linear = (LinearLayout) root.findViewById(R.id.monthlyContent);
		            linear.setVisibility(LinearLayout.GONE);
	            }
	        
	    	}
	        catch(Exception e){
	        	// A failed setup, such as a popup the system restored without its program and
	        	// parent, closes the popup once shown (the dialog is still being built here).
	        	e.printStackTrace();
	        	root.post(new Runnable() {
	        		@Override
	        		public void run() {
	        			dismiss();
	        		}
	        	});
	        }
	        
	        return root;
	    }
	    
	    /**
	     * Replaces the contents of the push manager's set with the list and hands the set back, so
	     * duplicates in the list count once. Both must be non-null, and any exception is dropped
	     * silently.
	     */
	    private void setTags(List<String> tags)
	    {
	    	try
	    	{
	    		if(tags != null && currentTags != null)
	    		{
	    			currentTags.clear();
		    		currentTags.addAll(tags);
		    		UAirship.shared().getPushManager().setTags(currentTags);
	    		}
	    		
	    	}
	    	catch(Exception e){}
	    }
	    
	    /**
	     * Keeps, in order, every entry not equal to tag, then refills tags with them: ["A_weekly",
	     * "B_monthly", "A_weekly"] without "A_weekly" leaves ["B_monthly"]. An absent tag leaves
	     * the list as it was.
	     */
	    private void deleteTag(String tag)
	    {
	    	try
	    	{
	    		List<String> auxiliary = new ArrayList<String>();
	    		for (int i = 0; i < tags.size(); i++)
	    		{
	    			if(!tags.get(i).equals(tag))
	    				auxiliary.add(tags.get(i));
	    		}
	    		
	    		tags.clear();
	    		tags.addAll(auxiliary);
	    		
	    	}
	    	catch(Exception e){}
	    }
	    
	    /**
	     * Linear, exact, case-sensitive search of the in-memory list rather than the push manager;
	     * returns false when the tag is absent.
	     */
	    private boolean isSaved(String tag)
	    {
	    	try
	    	{
	    		for (int i = 0; i < tags.size(); i++)
	    		{
	    			if(tags.get(i).equals(tag))
	    				return true;
	    		}
	    	}
	    	catch(Exception e){}
	    	return false;
	    }
	    
	    
	    /**
	     * Turns "&quot;" into an apostrophe, then replaces accented Spanish and Portuguese letters
	     * with named HTML entities. For example, "Canción" gives "Canci&oacute;n". Other
	     * characters, including & < >, pass through unchanged. A null name throws.
	     */
	    private String htmlEncode(String s)
	    {
	        // replaceAll treats each pattern as a regex, but no pattern holds a special character
	        // and no replacement holds $ or a backslash, so each call acts as a plain replace-all.
	        String output = s;
	        output = output.replaceAll("&quot;", "'"); 
	        output = output.replaceAll("ú", "&uacute;");    // ú - minúscula U con acento
	        output = output.replaceAll("Ú",  "&Uacute;");    // Ú - mayúscula U con acento
	        output = output.replaceAll("ó", "&oacute;");    // ó - minúscula O con acento
	        output = output.replaceAll("Ó",  "&Oacute;");    // Ó - mayúscula O con acento
	        output = output.replaceAll("í", "&iacute;");    // í - minúscula I con acento
	        output = output.replaceAll("Í",  "&Iacute;");    // Í - mayúscula I con acento
	        output = output.replaceAll("é", "&eacute;");    // é - minúscula E con acento
	        output = output.replaceAll("É",  "&Eacute;");    // É - mayúscula E con acento
	        output = output.replaceAll("á", "&aacute;");    // á - minúscula A con acento
	        output = output.replaceAll("Á",  "&Aacute;");    // Á - mayúscula A con acento

	        output = output.replaceAll("Ñ",  "&Ntilde;");    // Ñ - letra enye
	        output = output.replaceAll("ñ", "&ntilde;");    // ñ

	        output = output.replaceAll("Ç",  "&Ccedil;");    // Ç
	        output = output.replaceAll("ç", "&ccedil;");    // ç
	        
	        // Portuguese Characters
	        output = output.replaceAll("Ã", "&Atilde;");    // Ã - mayúscula A con tilde
	        output = output.replaceAll("ã", "&atilde;");    // ã
	        output = output.replaceAll("Â", "&Acirc;");     // Â - mayúscula A con acento circunflejo
	        output = output.replaceAll("â", "&acirc;");     // â
	        output = output.replaceAll("À", "&Agrave;");    // À - mayúscula A con acento grave
	        output = output.replaceAll("à", "&agrave;");    // à
	        output = output.replaceAll("Ï", "&Iuml;");     // Ï - mayúscula I con diéresis
	        output = output.replaceAll("ï", "&iuml;");     // ï
	        output = output.replaceAll("Ì",  "&Igrave;");    // Ì - mayúscula I con acento grave
	        output = output.replaceAll("ì",  "&igrave;");    // ì
	        output = output.replaceAll("Ê", "&Ecirc;");     // Ê - mayúscula E con acento circunflejo
	        output = output.replaceAll("ê", "&ecirc;");     // ê
	        output = output.replaceAll("Õ", "&Otilde;");    // Õ - mayúscula O con tilde
	        output = output.replaceAll("õ", "&otilde;");    // õ
	        output = output.replaceAll("Ò", "&Ograve;");    // Ò - mayúscula O con acento grave
	        output = output.replaceAll("ò", "&ograve;");    // ò

	        //Spanish/German Characters
	        output = output.replaceAll("Ü", "&Uuml;");     // Ü - mayúscula U con diéresis
	        output = output.replaceAll("ü", "&uuml;");     // ü
	        output = output.replaceAll("Ù", "&Ugrave;");    // Ù - mayúscula U con acento grave
	        output = output.replaceAll("ù", "&ugrave;");    // ù

	        return output;
	    }
	    
	    @Override
	    public void onResume() {
	        super.onResume();
	        // The engine follows the fragment's lifecycle: resume with the retain-instance flag
	        // here, then dismiss and destroy in the methods below.
	        mBlurEngine.onResume(getRetainInstance());
	    }

	    @Override
	    public void onDismiss(final DialogInterface dialog) {
	        super.onDismiss(dialog);
	        mBlurEngine.onDismiss();
	    }

	    @Override
	    public void onDestroy() {
	        super.onDestroy();
	        mBlurEngine.onDestroy();
	    }

	    @Override
	    public void onDestroyView() {
	        // The dismiss message is cleared before super.onDestroyView, so tearing the view down
	        // sends no stored dismiss message through the dialog.
	        if (getDialog() != null) {
	            getDialog().setDismissMessage(null);
	        }
	        super.onDestroyView();
	    }
}
