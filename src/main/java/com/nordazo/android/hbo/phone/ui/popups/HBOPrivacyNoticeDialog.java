/*
 * Shows a dialog that fetches the privacy notice in the app's current language from
 * PrivacyInformationService and renders the returned HTML. The constructor builds the views and
 * starts the request itself. A failed request opens the connection popup, whose retry repeats the
 * request and whose cancel closes the dialog. A null response shows the noData label instead of
 * the text.
 */
package com.nordazo.android.hbo.phone.ui.popups;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nordazo.android.commons.core.application.container.ApplicationContainer;
import com.nordazo.android.commons.core.service.ServiceError;
import com.nordazo.android.commons.core.service.ServiceExecutionListener;
import com.nordazo.android.hbo.R;
import com.nordazo.android.hbo.core.service.PrivacyInformationService;
import com.nordazo.android.hbo.core.util.popup.ConnectDelegate;
import com.nordazo.android.hbo.core.util.popup.PopupHandler;
import com.nordazo.android.hbo.phone.ui.application.HBOApplication;

public class HBOPrivacyNoticeDialog extends Dialog{
	
	private PrivacyInformationService service;
	private TextView privacyNoticeText;
	private ProgressBar progressBar;
	private TextView noData;
	/**
	 * Kept only to hand to the connection popup when a request fails.
	 */
	private Context context;

	public HBOPrivacyNoticeDialog(Context context) {
		super(context, R.style.CustomDialogTheme);
		this.context = context;
		
		this.setContentView(R.layout.hbo_pop_up_privacy_notice);
			
		// Any failure here, such as a missing service, is swallowed and no request is made.
		try
        {
			service = ApplicationContainer.getInstance().getComponent(PrivacyInformationService.class);
			progressBar = (ProgressBar) this.findViewById(R.id.progressBar);
        	Typeface font = HBOApplication.getHurmeGeometricSans2();
        	noData = (TextView) this.findViewById(R.id.noData);
        	noData.setTypeface(font);
        	privacyNoticeText = (TextView) this.findViewById(R.id.privacyNoticeText);
        	privacyNoticeText.setTypeface(font);
        	((TextView) this.findViewById(R.id.privacyNoticeTittle)).setTypeface(font);
        	
        	getPrivacyInformation();

        }
        catch(Exception e){
        	
        }
		
	}
	
	
	/**
	 * Metodo para consultar el aviso de privacidad
	 */
	private void getPrivacyInformation()
	{
		// Each retry starts a new request; the error path never touches the progress bar.
		service.getPrivacyInformation(new ServiceExecutionListener() {
			
			@Override
			public void onError(ServiceError error) {
				PopupHandler.getInstance().showConnectionPopUp(context, new ConnectDelegate() {
					
					@Override
					public void onRetry() {
						getPrivacyInformation();
					}
					
					@Override
					public void onCancel() {
						dismiss();
					}
				});
			}
			
			@Override
			public void onCallComplete(Object object) {
				// A non-null result of any type other than String makes this cast throw.
				String informationResponse = (String) object;
				showDetails(informationResponse);
			}
		}, HBOApplication.getAppContext().getLanguaje());
	}
	
	
	/**
	 * Metodo para mostrar los detalles en pantalla
	 */
	private void showDetails(String informationResponse)
	{
		// The progress bar is hidden on every response, null or not.
		progressBar.setVisibility(View.GONE);
		
		if(informationResponse != null)
		{
			privacyNoticeText.setText(Html.fromHtml(informationResponse));
			noData.setVisibility(View.GONE);
		}
        else
        	noData.setVisibility(View.VISIBLE);
	}
	
}
