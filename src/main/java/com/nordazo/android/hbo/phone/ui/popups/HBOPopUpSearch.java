/*
 * Shows a full-screen, blurred search popup over the activity with the keyboard open. Submitting
 * from the keyboard closes the popup; text whose trimmed length is above one then replaces the
 * main content with a search result fragment on the back stack, and anything shorter shows an
 * error toast. The back arrow and the backAlpha area just close the popup. Every way out,
 * onDismiss and onDestroy included, makes the toolbar visible again.
 */
package com.nordazo.android.hbo.phone.ui.popups;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nordazo.android.hbo.R;
import com.nordazo.android.hbo.phone.ui.activity.MainActivity;
import com.nordazo.android.hbo.phone.ui.application.HBOApplication;
import com.nordazo.android.hbo.phone.ui.fragments.HBOSearchResultFragment;
import com.nordazo.android.hbo.phone.ui.tollbar.HBOToolbar;

import fr.tvbarthel.lib.blurdialogfragment.BlurDialogEngine;
import fr.tvbarthel.lib.blurdialogfragment.BlurDialogFragment;

public class HBOPopUpSearch extends BlurDialogFragment implements DialogInterface.OnDismissListener {

	/**
	 * The toolbar shown again by each close path; it comes from newInstance or, when that gave
	 * null, from the activity in onCreateView.
	 */
	private HBOToolbar toolbar;
	private BlurDialogEngine mBlurEngine;
	 @Override
     public void onCreate(Bundle savedInstanceState) {
		 
         super.onCreate(savedInstanceState);
         // The style must be set before onCreateDialog builds the dialog.
         setStyle(STYLE_NO_TITLE,R.style.full_screen_dialog);
         
         mBlurEngine = new BlurDialogEngine(getActivity());
         mBlurEngine.setBlurActionBar(true);
         mBlurEngine.setUseRenderScript(true);
         mBlurEngine.debug(false);
         mBlurEngine.setBlurRadius(20);
         mBlurEngine.setDownScaleFactor(4);
         
     }
	 /**
	  * The toolbar is kept in a field, not in the arguments, which are saved with the activity's
	  * state; a popup the system restores finds the activity's own toolbar in onCreateView.
	  */
	 public static HBOPopUpSearch newInstance (HBOToolbar toolbar)
	 {
		 HBOPopUpSearch myFrag = new HBOPopUpSearch();
		 myFrag.toolbar = toolbar;
		 return myFrag;
	 }
	 
	 @Override
	public void onStart() {
		 // super.onStart shows the dialog, so sizing its window afterwards makes the full-screen
		 // size apply to the shown window; getDialog is null when the fragment is not shown as a
		 // dialog.
		 super.onStart();
		 Dialog dialog = getDialog();
		 if (dialog != null)
		 {
		 int width = ViewGroup.LayoutParams.MATCH_PARENT;
		 int height = ViewGroup.LayoutParams.MATCH_PARENT;
		 dialog.getWindow().setLayout(width, height);
		 }
	}
	 @Override
	    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	       
	    // set the dialog to fill the screen
	    this.getDialog().getWindow().requestFeature (Window.FEATURE_NO_TITLE);
	    this.getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	    // Asks for the keyboard to be visible whenever the popup's window has focus.
	    this.getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
	    
	    //below for smart full screen mode of lollipop
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        	// Copies the activity's system UI flags onto the dialog's window, so bars the activity
        	// hides stay hidden while the popup is up.
        	getDialog().getWindow().getDecorView().setSystemUiVisibility(getActivity().getWindow().getDecorView().getSystemUiVisibility());
        }

	    this.getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
	    // Inflate the layout to use as dialog or embedded fragment

	         View root = inflater.inflate(R.layout.hbo_pop_up_search, container);

	         try
	         {
			 	 if (toolbar == null)
			 	 	 toolbar = (HBOToolbar) getActivity().findViewById(R.id.toolbar);
				 Typeface font = HBOApplication.getHurmeGeometricSans2();
	             
	             final EditText textSearch = (EditText) root.findViewById(R.id.textSearch);
	             textSearch.setTypeface(font);
	             
	             textSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					
					@Override
					public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
						
						// Fires on the keyboard's search action or on an Enter key event; event is
						// null for editor actions that come without a key event, hence that check.
						if ((actionId == EditorInfo.IME_ACTION_SEARCH) || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					        
							toolbar.setVisibility(HBOToolbar.VISIBLE);
					    	dismiss();
					    	// "" and " a " get the toast, while "ab" passes, and the query is sent
					    	// untrimmed. On success the host, cast to MainActivity, swaps
					    	// content_main_include for the result fragment on the back stack, so
					    	// Back returns to the previous content.
					    	if(textSearch.getText() == null || textSearch.getText().toString().equals("") || textSearch.getText().toString().trim().length() <= 1)
					    	{
					    		Toast.makeText(getActivity(), R.string.search_error, Toast.LENGTH_SHORT).show();
					    	}
					    	else
					    	{
					    		((MainActivity)getActivity()).getSupportFragmentManager().beginTransaction().replace(R.id.content_main_include, HBOSearchResultFragment.newInstance(textSearch.getText().toString()), "HBOProgramsSeriesFragment").addToBackStack("HBOProgramsSeriesFragment").commit();
					    	}
					    	
				            // true marks the action as handled; any other action returns false and
				            // keeps its default handling.
				            return true;
				        }
						
						return false;
					}
				});	
	             
	             
	             ImageView back = (ImageView)root.findViewById(R.id.imageSearchBack);
	          	back.setOnClickListener(new OnClickListener() {
	  			
	  			@Override
	  			public void onClick(View v) {
	  				
	  				toolbar.setVisibility(HBOToolbar.VISIBLE);
	  				dismiss();
	  			}
	  		});	     
	          	
	          	// Tapping the backAlpha area closes the popup the same way as the back arrow.
	          	RelativeLayout layout = (RelativeLayout)root.findViewById(R.id.backAlpha);
	          	layout.setOnClickListener(new OnClickListener() {
	  			
	  			@Override
	  			public void onClick(View v) {
	  				toolbar.setVisibility(HBOToolbar.VISIBLE);
	  				dismiss();
	  			}
	  		});	     
	          	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

		             // setPadding takes pixels, so the 40 px top gap on Lollipop and later looks
		             // smaller on denser screens.
		             layout.setPadding(0, 40, 0, 0);
		              
		        }

	          
	         }
	         catch(Exception e){
	        	 
	         }


	         // Any setup failure above is swallowed, so root is returned even when its listeners
	         // were never attached.
	         return root;
	    }
	    
	    @Override
	    public void onResume() {
	        super.onResume();
	        mBlurEngine.onResume(getRetainInstance());
	    }

	    @Override
	    public void onDismiss(final DialogInterface dialog) {
	        super.onDismiss(dialog);
	        mBlurEngine.onDismiss();
	        // Showing the toolbar here as well covers closes that bypass the listeners, such as
	        // the system back key.
	        toolbar.setVisibility(HBOToolbar.VISIBLE);
	    }

	    @Override
	    public void onDestroy() {
	        super.onDestroy();
	        mBlurEngine.onDestroy();
	        toolbar.setVisibility(HBOToolbar.VISIBLE);
	    }

	    @Override
	    public void onDestroyView() {
	        if (getDialog() != null) {
	            getDialog().setDismissMessage(null);
	        }
	        super.onDestroyView();
	    }
}
