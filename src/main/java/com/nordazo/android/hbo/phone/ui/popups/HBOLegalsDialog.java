package com.nordazo.android.hbo.phone.ui.popups;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.adobe.mobile.Analytics;
import com.nordazo.android.commons.core.application.container.ApplicationContainer;
import com.nordazo.android.commons.core.service.ServiceError;
import com.nordazo.android.commons.core.service.ServiceExecutionListener;
import com.nordazo.android.hbo.R;
import com.nordazo.android.hbo.core.service.LegalsInformationService;
import com.nordazo.android.hbo.core.util.popup.ConnectDelegate;
import com.nordazo.android.hbo.core.util.popup.PopupHandler;
import com.nordazo.android.hbo.phone.ui.application.HBOApplication;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

/**
 * Clase que define el dialog de Legals
 *
 */
public class HBOLegalsDialog extends Dialog {

    private Context context;

    private LegalsInformationService service;

    private TextView legals_text;
    private ProgressBar progressBar;
    private TextView noData;

    /**
     * Constructor
     *
     * @param context Contexto de la aplicacion
     */
    public HBOLegalsDialog(Context context) {
        super(context, R.style.CustomDialogTheme);
        this.context = context;

        // Define el layout del dialog
        setContentView(R.layout.hbo_pop_up_legals);

        // The service lookup and all view lookups must finish before getLegalInformation, because
        // the callback uses progressBar, noData and legals_text.
        try {

            HashMap<String, Object> contextData = new HashMap<String, Object>();
            contextData.put("s.contextData.category", "Settings:Legal");
            contextData.put("s.contextData.friendlyPageName", "Settings");
            contextData.put("s.contextData.platform", "Android");
            Date date = new Date();
            SimpleDateFormat format = new SimpleDateFormat("hh:mm aa'|'EEE");
            String sDate = format.format(date);

            contextData.put("s.contextData.timeparting",
                    sDate);

            Analytics.trackState("Android:Settings:Legal:Settings",
                    contextData);


            // Inicializa el servicio que obtiene la informacion legal
            service = ApplicationContainer
                    .getInstance().getComponent(LegalsInformationService.class);

            progressBar = (ProgressBar) findViewById(R.id.progressBar);

            // Carga la fuente a ser usada por la vista
            Typeface myTypeFont = HBOApplication.getHurmeGeometricSans2();

            noData = (TextView) findViewById(R.id.noData);
            legals_text = (TextView) findViewById(R.id.legals_text);
            legals_text.setTypeface(myTypeFont);

            TextView legalsTextView = (TextView) findViewById(R.id.legals_text);
            legalsTextView.setTypeface(myTypeFont);

            // Carga la informacion legal
            getLegalInformation();
        } catch (Exception ex) {
        }
    }

    /**
     * Procedimiento que se encarga de obtener la informacion legal en el
     * idioma de la aplicacion
     */
    private void getLegalInformation() {
        // Obtiene la información legal
        service.getLegalsInformation(new ServiceExecutionListener() {
            // The text is requested in the app's current language. The response is cast to String,
            // so any other type throws ClassCastException here.
            @Override
            public void onCallComplete(Object response) {
                String result = (String) response;
                showDetails(result);
            }

            @Override
            public void onError(ServiceError error) {
                // Despliega el popup indicando que no se pudo conectar con el
                // servidor
                PopupHandler.getInstance().showConnectionPopUp(context,
                        new ConnectDelegate() {

                            // Each retry issues a new request. If it fails again, a new connection
                            // popup appears, so the user can retry any number of times.
                            @Override
                            public void onRetry() {
                                // Vuelve a llamar al metodo para cargar la
                                // informacion legal
                                getLegalInformation();
                            }

                            @Override
                            public void onCancel() {
                                // Cancel closes this legals dialog as well, not just the
                                // connection popup.
                                HBOLegalsDialog.this.dismiss();
                            }
                        });
            }
        }, HBOApplication.getAppContext().getLanguaje());
    }

    /**
     * Procedimiento encargado de mostrar la informacion legal en el
     * dialogo
     */
    private void showDetails(final String result) {

        // The spinner is hidden for both outcomes, including a null result.
        progressBar.setVisibility(View.GONE);

        // Non-null text is rendered as HTML. A null result leaves legals_text as laid out and
        // shows the noData message instead.
        if (result != null) {
            legals_text.setText(Html.fromHtml(result));
            noData.setVisibility(View.GONE);
        } else
            noData.setVisibility(View.VISIBLE);
    }
}
