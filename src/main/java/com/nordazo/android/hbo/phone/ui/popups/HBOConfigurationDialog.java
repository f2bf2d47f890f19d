/*
 * Settings menu shown as a dialog fragment that blurs the activity behind it. onCreate configures
 * a blur engine, and the resume, dismiss and destroy callbacks forward to it, so onCreate must run
 * before them. onCreateView inflates the menu, reports an analytics state, applies the shared
 * typeface and gives each of six rows a click handler that opens its own dialog sized to the
 * activity. Exceptions inside that setup are swallowed and the inflated view is returned
 * regardless.
 */
package com.nordazo.android.hbo.phone.ui.popups;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.adobe.mobile.Analytics;
import com.nordazo.android.hbo.R;
import com.nordazo.android.hbo.phone.ui.application.HBOApplication;

import fr.tvbarthel.lib.blurdialogfragment.BlurDialogEngine;
import fr.tvbarthel.lib.blurdialogfragment.BlurDialogFragment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

/**
 * HBOConfigurationDialog is dialog that contains links to other dialogs when the user clicks.
 *
 */
public class HBOConfigurationDialog extends BlurDialogFragment {
	

	/**
	 * Created in onCreate; the resume, dismiss and destroy callbacks assume it is already set.
	 */
	private BlurDialogEngine mBlurEngine;

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);

		mBlurEngine = new BlurDialogEngine(getActivity());
		mBlurEngine.setBlurActionBar(true);

		mBlurEngine.setUseRenderScript(true);
		mBlurEngine.debug(false);
		// A radius of 20 combined with a downscale factor of 4 means the blur is computed on a
		// reduced image, for example 270 px wide for a 1080 px screen.
		mBlurEngine.setBlurRadius(20);

		mBlurEngine.setDownScaleFactor(4f);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Passing the container with no attach flag attaches the layout when the container is
		// non-null, and inflate then returns that container.
		View rootView = inflater.inflate(R.layout.configuration_main,
				container);

		try{
		
			HashMap<String, Object> contextData = new HashMap<String, Object>();
			contextData.put("s.contextData.category", "Settings");		
			contextData.put("s.contextData.friendlyPageName", "Settings");		
			contextData.put("s.contextData.platform", "Android");	
			Date date = new Date();
			SimpleDateFormat formatter = new SimpleDateFormat("hh:mm aa'|'EEE");
			String dateString = formatter.format(date);
			contextData.put("s.contextData.timeparting", dateString);
			Analytics.trackState("Android:Settings:Settings", contextData);

		
			LinearLayout alarmsFrame = (LinearLayout) rootView.findViewById(R.id.alarms_frame);
			LinearLayout aboutFrame = (LinearLayout) rootView.findViewById(R.id.about_frame);
			LinearLayout legalFrame = (LinearLayout) rootView.findViewById(R.id.legal_frame);
			LinearLayout errorsFrame = (LinearLayout)  rootView.findViewById(R.id.errors_frame);
			LinearLayout shareApp = (LinearLayout) rootView.findViewById(R.id.share_app_frame);
			LinearLayout moreApps = (LinearLayout) rootView.findViewById(R.id.more_apps_frame);
			
			Typeface hurme = HBOApplication.getHurmeGeometricSans2();
			
			TextView text = (TextView) rootView.findViewById(R.id.configurationTittle);
			text.setTypeface(hurme);
			text = (TextView) rootView.findViewById(R.id.optionAlerts);
			text.setTypeface(hurme);
			text = (TextView) rootView.findViewById(R.id.optionAcercaDe);
			text.setTypeface(hurme);
			text = (TextView) rootView.findViewById(R.id.optionLegales);
			text.setTypeface(hurme);
			text = (TextView) rootView.findViewById(R.id.optionReportar);
			text.setTypeface(hurme);
			text = (TextView) rootView.findViewById(R.id.optionCaompartir);
			text.setTypeface(hurme);
			text = (TextView) rootView.findViewById(R.id.optionMas);
			text.setTypeface(hurme);
			
			alarmsFrame.setOnClickListener(new View.OnClickListener() {
	
				@Override
				public void onClick(View v) {
					HBOAlarmsConfigDialog alarmsConfig = new HBOAlarmsConfigDialog(getActivity());
					// Each child dialog takes the full decor width and 90% of its height,
					// truncated to int; for a 1080 x 1920 decor this gives 1080 x 1728.
					alarmsConfig.getWindow().setLayout(getActivity().getWindow().peekDecorView().getWidth(), (int)(getActivity().getWindow().peekDecorView().getHeight()*0.9));
					alarmsConfig.show();
				}
			});
			
			aboutFrame.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							HBOAboutDialog aboutDialog = new HBOAboutDialog(getActivity());
							aboutDialog.getWindow().setLayout(getActivity().getWindow().peekDecorView().getWidth(), (int)(getActivity().getWindow().peekDecorView().getHeight()*0.9));
							aboutDialog.show();

						}
			});
			
			legalFrame.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							HBOLegalsDialog legalsDialog = new HBOLegalsDialog(getActivity());
							legalsDialog.getWindow().setLayout(getActivity().getWindow().peekDecorView().getWidth(), (int)(getActivity().getWindow().peekDecorView().getHeight()*0.9));
							legalsDialog.show();

						}
			});
			
			errorsFrame.setOnClickListener(new View.OnClickListener() {
			
						@Override
						public void onClick(View v) {
							HBOErrorReportDialog errorReportDialog = new HBOErrorReportDialog(getActivity());
							errorReportDialog.getWindow().setLayout(getActivity().getWindow().peekDecorView().getWidth(), (int)(getActivity().getWindow().peekDecorView().getHeight()*0.9));
							errorReportDialog.show();
						}
			});
			shareApp.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							HBOShareThisAppDialog shareDialog = new HBOShareThisAppDialog(getActivity());
							shareDialog.getWindow().setLayout(getActivity().getWindow().peekDecorView().getWidth(), (int)(getActivity().getWindow().peekDecorView().getHeight()*0.9));
							shareDialog.show();
							// Only the share row also dismisses this menu; the other rows leave it
							// open beneath their dialog.
							dismiss();
						}
					});
			
			moreApps.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					HBOMoreAppsDialog dialogMoreApps = new HBOMoreAppsDialog(
							getActivity());
					dialogMoreApps.getWindow().setLayout(getActivity().getWindow().peekDecorView().getWidth(), (int)(getActivity().getWindow().peekDecorView().getHeight()*0.9));
					dialogMoreApps.show();
				}
			});
			
			// Requesting no title works here because the fragment sets the dialog's content only
			// after onCreateView returns; the transparent background lets the blurred activity
			// show around the layout.
			this.getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
			this.getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		}catch(Exception e){
			
		}
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Passes the retain-instance flag so the engine can decide how to restore its blur after a
		// configuration change.
		mBlurEngine.onResume(getRetainInstance());
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		mBlurEngine.onDismiss();

	}

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        mBlurEngine.onDestroy();
    }

	@Override
	public void onDestroyView() {
		// Clearing the dismiss message before teardown stops the dialog from posting a dismiss
		// while its view is destroyed, as can happen on a configuration change when the instance
		// is retained.
		if (getDialog() != null)
			getDialog().setDismissMessage(null);
		super.onDestroyView();
	}

}
