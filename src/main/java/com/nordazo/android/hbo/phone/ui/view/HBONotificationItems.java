/*
 * Turns a raw notification tag into display text by a fixed chain of replacements. The
 * untransformed tag is kept so that removal passes the dialog the exact tag string it stored.
 */
package com.nordazo.android.hbo.phone.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordazo.android.hbo.R;
import com.nordazo.android.hbo.phone.ui.application.HBOApplication;
import com.nordazo.android.hbo.phone.ui.popups.HBOAlarmsConfigDialog;

/**
 * One push notification tag row. Its delete icon asks the owning dialog to remove the tag and
 * this row.
 */
@SuppressLint("SimpleDateFormat")
public class HBONotificationItems extends LinearLayout {
    private Context context;
    /**
     * The dialog that owns this row and performs the actual removal.
     */
    private HBOAlarmsConfigDialog father;
    /**
     * Raw tag text, never changed after construction; only the label shows the transformed form.
     */
    private String title;

    public HBONotificationItems(Context context, String title, HBOAlarmsConfigDialog father) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.hbo_notification_item, this);
        this.context = context;
        this.father = father;
        this.title = title;
        findAndInitViews();
    }

    private void findAndInitViews() {
        Typeface tipographySans2 = HBOApplication.getHurmeGeometricSans2();

        TextView alarm_title = (TextView) findViewById(R.id.alarm_title);
        alarm_title.setTypeface(tipographySans2);
        // Order matters: hyphens become spaces before underscores become " - ", and then "weekly"
        // and "monthly" are swapped for localized strings. For example, game-of-thrones_weekly
        // becomes "game of thrones - weekly", and then "weekly" is replaced by R.string.weekly.
        alarm_title.setText(title.replace("-", " ").replace("_", " - ").replace("weekly", context.getResources().getString(R.string.weekly)).replace("monthly", context.getResources().getString(R.string.monthly)));
        ImageView remove_alarm = (ImageView) findViewById(R.id.remove_alarm);
        remove_alarm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                removeThisNotification();
            }
        });
    }


    /**
     * Passes the original tag and this view so the dialog can drop both the tag and the row.
     */
    private void removeThisNotification() {
        this.father.removeNotification(title, this);
    }
}
