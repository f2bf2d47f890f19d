/*
 * Shows a full-screen message screen whose single button, like Back, just finishes the activity.
 * It sets up the location manager on creation, uses the app typeface for the message, and starts
 * and pauses analytics lifecycle collection with resume and pause.
 */
package com.nordazo.android.hbo.phone.ui.activity;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.adobe.mobile.Config;
import com.nordazo.android.hbo.R;
import com.nordazo.android.hbo.phone.ui.application.HBOApplication;
import com.nordazo.android.hbo.phone.ui.location.CustomLocationManager;

public class NoInternetActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_internet);
        // The location manager is set up here too, before the layout flags and views.
        CustomLocationManager.setup();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE);
        }
        findAndInitViews();
    }

    /**
     * Applies the app typeface to the message. The button only finishes, with no retry or
     * navigation of its own.
     */
    private void findAndInitViews() {
        Typeface hurmeGeometricSans2 = HBOApplication.getHurmeGeometricSans2();

        // Texts
        TextView messageView = (TextView) findViewById(R.id.message);
        messageView.setTypeface(hurmeGeometricSans2);

        // Button
        Button button = (Button) findViewById(R.id.button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back finishes directly, the same as the button.
        finish();
    }

    @Override
    public void onResume() {
        Config.collectLifecycleData(this);
        super.onResume();
    }

    @Override
    public void onPause() {
        Config.pauseCollectingLifecycleData();
        super.onPause();
    }
}
