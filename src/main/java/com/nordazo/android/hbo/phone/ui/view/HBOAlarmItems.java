/*
 * Row view for one stored alarm. It inflates its layout and shows the program's name above its
 * date. A tap on the remove icon passes both the program and the row itself to the owning
 * HBOAlarmsConfigDialog.
 */
package com.nordazo.android.hbo.phone.ui.view;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordazo.android.hbo.R;
import com.nordazo.android.hbo.core.domain.HBOProgram;
import com.nordazo.android.hbo.phone.ui.application.HBOApplication;
import com.nordazo.android.hbo.phone.ui.popups.HBOAlarmsConfigDialog;

/**
 * One stored alarm row: program name and date. Its delete icon asks the owning dialog to remove
 * the alarm and this row.
 */
public class HBOAlarmItems extends LinearLayout {
    /**
     * The dialog that lists the rows; it performs the actual removal.
     */
    private HBOAlarmsConfigDialog father;
    private HBOProgram program;

    public HBOAlarmItems(Context context, HBOProgram program, HBOAlarmsConfigDialog father) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.hbo_notification_item, this);
        this.father = father;
        this.program = program;
        findAndInitViews();
    }

    private void findAndInitViews() {
        Typeface tipographySans2 = HBOApplication.getHurmeGeometricSans2();

        TextView alarm_title = (TextView) findViewById(R.id.alarm_title);
        alarm_title.setTypeface(tipographySans2);
        // The newline puts name and date on two lines, for example "Show" above "2015-06-01
        // 21:00:00".
        alarm_title.setText(program.getName() + "\n" + program.getDate());
        ImageView remove_alarm = (ImageView) findViewById(R.id.remove_alarm);
        remove_alarm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing this row lets the dialog take it off the screen as well as dropping the
                // alarm.
                father.removeAlarm(program, HBOAlarmItems.this);
            }
        });
    }
}
