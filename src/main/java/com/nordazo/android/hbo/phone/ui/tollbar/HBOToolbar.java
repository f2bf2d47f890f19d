package com.nordazo.android.hbo.phone.ui.tollbar;

import android.content.Context;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.nordazo.android.hbo.R;
import com.nordazo.android.hbo.phone.ui.activity.MainActivity;
import com.nordazo.android.hbo.phone.ui.application.HBOApplication;
import com.nordazo.android.hbo.phone.ui.fragments.HBOProgramsFragment;
import com.nordazo.android.hbo.phone.ui.fragments.HBOScheduleFragment;
import com.nordazo.android.hbo.phone.ui.popups.HBOPopUpSearch;

import java.io.Serializable;

/**
 * The app bar: menu button (wired by MainActivity), screen title, and shortcuts to the schedule,
 * the search box and the favorites grid. The search popup holds it and shows it again on every way
 * out.
 */
public class HBOToolbar extends Toolbar implements Serializable {

    private transient MainActivity activity;
    private transient TextView title;
    private transient View scheduleButton;

    public HBOToolbar(Context context) {
        this(context, null);
    }

    public HBOToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.hbo_toolbar, this, true);
        title = (TextView) findViewById(R.id.toolbar_title);
        title.setTypeface(HBOApplication.getHurmeGeometricSans2Light());
        scheduleButton = findViewById(R.id.schedule_button);
        scheduleButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.getSupportFragmentManager().beginTransaction().replace(R.id.content_main_include, HBOScheduleFragment.newInstance(), "HBOScheduleFragment").addToBackStack("HBOScheduleFragment").commit();
            }
        });
        findViewById(R.id.search_button).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup shows the bar again on every way out.
                setVisibility(INVISIBLE);
                HBOPopUpSearch.newInstance(HBOToolbar.this).show(activity.getFragmentManager(), "HBOPopUpSearch");
            }
        });
        findViewById(R.id.favorites_button).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.getSupportFragmentManager().beginTransaction().replace(R.id.content_main_include, HBOProgramsFragment.newInstance("Favorites"), "HBOProgramsFavoritesFragment").addToBackStack("HBOProgramsFavoritesFragment").commit();
                scheduleBtnOn();
            }
        });
    }

    public void setActivity(MainActivity activity) {
        this.activity = activity;
    }

    public void scheduleBtnOn() {
        scheduleButton.setVisibility(VISIBLE);
    }

    public void scheduleBtnOff() {
        scheduleButton.setVisibility(GONE);
    }

    public void setViewTittle(String tittle) {
        title.setText(tittle);
    }

    @Override
    public void setTitle(CharSequence title) {
        // Only toolbar_title shows a title: the activity label that the support action bar sets
        // is dropped.
    }
}
