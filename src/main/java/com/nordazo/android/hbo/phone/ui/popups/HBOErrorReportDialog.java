package com.nordazo.android.hbo.phone.ui.popups;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.adobe.mobile.Analytics;
import com.nordazo.android.hbo.R;
import com.nordazo.android.hbo.phone.ui.application.HBOApplication;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

/**
 * Clase que define el dialog para reportar un error de la app
 *
 */
public class HBOErrorReportDialog extends Dialog {

    private Activity context;

    private EditText userEdit;
    private EditText emailEdit;
    private EditText issueEdit;
    private EditText descEdit;

    /**
     * Constructor
     *
     * @param context -> Contexto de la aplicacion.*
     */
    public HBOErrorReportDialog(Context context) {
        super(context, R.style.CustomDialogTheme);
        // Define el layout del dialog
        setContentView(R.layout.hbo_pop_up_error_report);
        // The constructor casts its argument to Activity outside the try, so this dialog can only
        // be built from an Activity; any other Context throws ClassCastException after the layout
        // is set.
        this.context = (Activity) context;

        // The page view is tracked before the views are wired, inside the same try. If tracking
        // throws, findAndInitViews never runs and both buttons stay without listeners.
        try {

            HashMap<String, Object> contextData = new HashMap<String, Object>();
            contextData.put("s.contextData.category", "Settings:ReportError");
            contextData.put("s.contextData.friendlyPageName", "Settings");
            contextData.put("s.contextData.platform", "Android");
            Date date = new Date();
            // The hh:mm aa'|'EEE pattern gives a 12-hour time, AM/PM and short day name, for
            // example "03:05 PM|Tue". It uses the device's default locale, so the AM/PM and day
            // text vary by language.
            SimpleDateFormat format = new SimpleDateFormat("hh:mm aa'|'EEE");
            String sDate = format.format(date);
            contextData.put("s.contextData.timeparting",
                    sDate);
            Analytics.trackState("Android:Settings:ReportError:Settings",
                    contextData);

            // Inicializa los componentes en la vista
            findAndInitViews();
        } catch (Exception ex) {
        }
    }

    /**
     * Procedimiento que se encarga de inicializar los componentes de la vista
     */
    private void findAndInitViews() {

        // Inicializa la fuente perteneciente a la vista
        Typeface myTypeFont = HBOApplication.getHurmeGeometricSans2();

        // Inicializa el campo de nombre
        userEdit = (EditText) findViewById(R.id.user_edit);
        userEdit.setTypeface(myTypeFont);

        // Inicializa el campo de correo electronico
        emailEdit = (EditText) findViewById(R.id.email_edit);
        emailEdit.setTypeface(myTypeFont);

        // Inicializa el campo de tipo de issue
        issueEdit = (EditText) findViewById(R.id.issue_edit);
        issueEdit.setTypeface(myTypeFont);

        // Inicializa el campo de descripcion
        descEdit = (EditText) findViewById(R.id.description_edit);
        descEdit.setTypeface(myTypeFont);

        TextView tittleTxt = (TextView) findViewById(R.id.reportTittle);
        tittleTxt.setTypeface(myTypeFont);

        // Inicializa el texto para los botones
        TextView cancelText = (TextView) findViewById(R.id.cancel_button);
        cancelText.setTypeface(myTypeFont);
        TextView okText = (TextView) findViewById(R.id.inform_button);
        okText.setTypeface(myTypeFont);

        // Agregar evento para el boton cancelar
        cancelText.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Cierra el dialog
                HBOErrorReportDialog.this.dismiss();
            }
        });

        // Agrega el evento para el botón ok
        okText.setOnClickListener(new android.view.View.OnClickListener() {

            // Only the issue and the description are required; name and email may be left empty.
            // The check is against the empty string only, so text made of spaces passes.
            @Override
            public void onClick(View v) {
                // Valida que se hayan insertado los datos obligatorios
                if (issueEdit.getText() != null
                        && !issueEdit.getText().toString().equals("")
                        && descEdit.getText() != null
                        && !descEdit.getText().toString().equals("")) {
                    // Si se insertaron datos se registra la metrica y se envía el mail

                    HashMap<String, Object> contextData = new HashMap<String, Object>();
                    contextData.put("s.contextData.category",
                            "Report Error (Informar)");
                    contextData.put("s.contextData.friendlyPageName",
                            "Report Error");
                    contextData.put("s.contextData.platform", "Android");
                    contextData.put("s.contextData.reportError", "VERDADERO");
                    Date date = new Date();
                    SimpleDateFormat format = new SimpleDateFormat("hh:mm aa'|'EEE");
                    String sDate = format.format(date);
                    contextData.put("s.contextData.timeparting",
                            sDate);
                    // The action is tracked before sendReport, so it is recorded even when no app
                    // can send the mail.
                    Analytics.trackAction("Android:Report Error (Informar):Report Error", contextData);
                    sendReport();
                } else {
                    // Si no se insertaron datos se muestra un Toast
                    Toast.makeText(
                            HBOErrorReportDialog.this.context,
                            context.getResources().getString(
                                    R.string.error_reporting_data_incomp),
                            Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Metodo encargado de enviar correo para informar error
     */
    private void sendReport() {
        try {
            String user = userEdit.getText().toString();
            String email = emailEdit.getText().toString();
            String issue = issueEdit.getText().toString();
            // With empty name and email the body still starts "Nombre: \nMail: \n\n", followed by
            // the description.
            String body = "Nombre: " + user + "\nMail: " + email + "\n\n"
                    + descEdit.getText().toString();


            // ACTION_SEND with type message/rfc822 offers apps that handle mail. The issue text
            // becomes the subject.
            final Intent intent = new Intent(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_EMAIL,
                    new String[]{"reports@helpdesk.example"});
            intent.putExtra(Intent.EXTRA_SUBJECT, issue);
            intent.putExtra(Intent.EXTRA_TEXT, body);
            intent.setType("message/rfc822");
            // If no app handles the intent, startActivity throws. The catch then skips dismiss, so
            // the dialog stays open with the typed data, and says that no mail app is installed.
            context.startActivity(intent);
            // Cierra el dialog
            HBOErrorReportDialog.this.dismiss();
        } catch (Exception ex) {
            Toast.makeText(context, R.string.email_error, Toast.LENGTH_LONG).show();
        }
    }
}
