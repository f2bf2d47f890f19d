package com.nordazo.android.hbo.phone.ui.popups;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.adobe.mobile.Analytics;
import com.nordazo.android.hbo.R;
import com.nordazo.android.hbo.phone.ui.application.HBOApplication;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

/**
 * Clase que define el dialog de mas aplicaciones (More apps)
 *
 */
@SuppressLint("SimpleDateFormat")
public class HBOMoreAppsDialog extends Dialog {

    /**
     * Needed for the package manager lookup and for starting the app or store activity.
     */
    private Context context;

    /**
     * Constructor
     *
     * @param context Contexto de la aplicacion
     */
    public HBOMoreAppsDialog(Context context) {
        super(context, R.style.CustomDialogTheme);
        // Define el layout del dialog
        setContentView(R.layout.hbo_pop_up_more_apps);
        this.context = context;

        // Unlike the other settings dialogs, this tracking is not wrapped in a try. An exception
        // here propagates out of the constructor.
        HashMap<String, Object> contextData = new HashMap<String, Object>();
        contextData.put("s.contextData.category", "Settings:More apps");
        contextData.put("s.contextData.friendlyPageName", "Settings");
        contextData.put("s.contextData.platform", "Android");
        Date date = new Date();
        SimpleDateFormat format = new SimpleDateFormat("hh:mm aa'|'EEE");
        String sDate = format.format(date);

        contextData.put("s.contextData.timeparting",
                sDate);

        Analytics.trackState("Android:Settings:More apps:Settings",
                contextData);

        // Carga la fuente a ser usada por la vista
        Typeface myTypeFont = HBOApplication.getHurmeGeometricSans2();

        // Obtiene el texto que muestra el título
        TextView moreAppsText = (TextView) findViewById(R.id.moreAppsTittle);

        // Asigna la fuente personalizada al texto obtenido
        moreAppsText.setTypeface(myTypeFont);

        // Obtiene el texto que muestra el texto de la aplicación
        TextView hboGoText = (TextView) findViewById(R.id.hboGoText);

        // Asigna la fuente personalizada al texto obtenido
        hboGoText.setTypeface(myTypeFont);

        // Obtiene el texto de descarga de la aplicación
        TextView downloadText = (TextView) findViewById(R.id.downloadAppText);

        // Asigna la fuente personalizada al texto obtenido
        downloadText.setTypeface(myTypeFont);

        // The whole row is the click target, not just its text.
        LinearLayout goButton = (LinearLayout) findViewById(R.id.hbo_go_layout);

        goButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openOrDownloadApps();
            }
        });
    }

    /**
     * Este metodo se encarga de abrir el app de HBO si existe o llevar
     * al usuario a marketplce o google play para que la pueda descargar.
     */
    private void openOrDownloadApps() {

        try {
            // getApplicationInfo throws NameNotFoundException when the package is not installed.
            // That sends control to the store fallback below.
            context.getPackageManager().getApplicationInfo("com.HBO", 0);

            Intent launchIntent = new Intent();

            // getLaunchIntentForPackage returns null for an installed package with no launcher
            // activity. The resulting exception on addCategory also falls through to the store.
            launchIntent = context.getPackageManager()
                    .getLaunchIntentForPackage("com.HBO");
            launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            context.startActivity(launchIntent);

        } catch (Exception e) {
            try {
                // The market: URI opens the Play Store app. If nothing handles it, the http URL is
                // tried in a browser.
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri
                        .parse("market://details?id=" + "com.HBO")));
            } catch (ActivityNotFoundException anfe) {
                // An exception from this last attempt is not caught here.
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri
                        .parse("http://play.google.com/store/apps/details?id="
                                + "com.HBO")));
            }
        }

    }
}
