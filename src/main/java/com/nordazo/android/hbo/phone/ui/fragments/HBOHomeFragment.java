/*
 * Runs the home screen: a vertical carousel of the featured programs from the app's home info,
 * advanced one page every five seconds by a Timer. Touching the carousel cancels the timer, and
 * releasing or scrolling restarts it. When a scroll goes idle on either edge index, the pager
 * jumps to the real page at the other end. Analytics states are sent on creation and on every
 * scroll state change. A privacy popup is scheduled three seconds after creation until a
 * shared-preferences flag records it was shown, and onDestroyView cancels both timers.
 */
package com.nordazo.android.hbo.phone.ui.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.adobe.mobile.Analytics;
import com.nordazo.android.hbo.R;
import com.nordazo.android.hbo.core.domain.HBOHomeInfo;
import com.nordazo.android.hbo.phone.ui.activity.MainActivity;
import com.nordazo.android.hbo.phone.ui.adapter.HomeProgramsPagerAdapter;
import com.nordazo.android.hbo.phone.ui.application.HBOApplication;
import com.nordazo.android.hbo.phone.ui.popups.HBOPopUpPrivacy;
import com.nordazo.android.hbo.phone.ui.popups.HBOPrivacyNoticeDialog;
import com.nordazo.android.hbo.phone.ui.utils.VerticalViewPager;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class HBOHomeFragment extends Fragment implements Serializable {
    private HomeProgramsPagerAdapter adapter;
    private VerticalViewPager carousel;
    private Timer timer;
    private Timer timerToPopUp;
    /**
     * Preferences file and key recording whether the privacy popup has been shown; the key reads
     * false until the popup task sets it.
     */
    private static final String SHARED_PREFS_NAME = "PrivacyNotificationStatus";
    private static final String SHARED_PREFS_KEY = "PrivacyNotificationStatusKey";
    private static final float MIN_SCALE = 1.0f;
    private static final float MIN_ALPHA = 1.0f;
    private HBOHomeInfo programs;
    private HBOPopUpPrivacy privacyPopup;

    /**
     * False while a finger is down; the release, the next scroll state change and each timer tick
     * set it back to true.
     */
    private Boolean isRunning = true;
    private HBOPrivacyNoticeDialog privacyNoticeDialog;
    /**
     * Delay before the privacy popup, in milliseconds.
     */
    private static final int PRIVACY_POP_UP_DELAY = 3000;

    public static HBOHomeFragment newInstance() {
        HBOHomeFragment fragment = new HBOHomeFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Any failure in this block is swallowed; if programs stays null, onCreateView skips
            // the carousel setup.
            programs = HBOApplication.getAppContext().getHomeInfo();
            adapter = new HomeProgramsPagerAdapter(getChildFragmentManager());
            adapter.setPrograms(programs.getFeaturedPrograms());


            HashMap<String, Object> contextData = new HashMap<String, Object>();
            contextData.put("s.contextData.category", "Home Screen");
            contextData.put("s.contextData.friendlyPageName", "Home");
            contextData.put("s.contextData.platform", "Android");
            Date d = new java.util.Date();

            // Time-of-day tag with a 12-hour clock, an AM/PM marker, a literal bar and the short
            // day name, such as "09:30 PM|Tue" in an English locale.
            SimpleDateFormat mySdf =
                    new SimpleDateFormat("hh:mm aa'|'EEE");
            contextData.put("s.contextData.timeparting", mySdf.format(d));
            Analytics.trackState("Android:Home Screen:Home", contextData);
        } catch (Exception e) {

        }
        // Called on every creation, but the popup task is scheduled only while the flag is unset.
        showPrivacyNotification();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.hbo_home, container, false);
        try {

            carousel = (VerticalViewPager) v.findViewById(R.id.carousel);
            // The popup must be created here, before the three-second task scheduled in onCreate
            // tries to show it.
            privacyPopup = HBOPopUpPrivacy.newInstance(this);
            privacyNoticeDialog = new HBOPrivacyNoticeDialog(this.getContext());

            if (programs != null && programs.getFeaturedPrograms() != null) {


                carousel.setAdapter(adapter);
                // Keeps every page alive, since the limit equals the page count.
                carousel.setOffscreenPageLimit(adapter.getCount());
                // Index 1 is the first real page; index 0 is an edge that the idle handler turns
                // into the last page.
                carousel.setCurrentItem(1, false);
                // Touch down or move stops auto-advance, and the release starts it again.
                // Returning false still lets the pager handle the swipe.
                carousel.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                if (timer != null) {
                                    timer.cancel();
                                }
                                isRunning = false;
                                break;
                            case MotionEvent.ACTION_MOVE:
                                if (timer != null) {
                                    timer.cancel();
                                }
                                isRunning = false;
                                break;
                            case MotionEvent.ACTION_UP:
                            case MotionEvent.ACTION_CANCEL:
                                // A release without a swipe changes no scroll state, so
                                // auto-advance restarts here too.
                                isRunning = true;
                                pageSwitcher(5);
                                break;
                        }
                        return false;
                    }
                });


                carousel.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                    }

                    // Fires for drag, settle and idle, so one swipe can send several analytics
                    // states; only the idle state runs the wrap-around.
                    @Override
                    public void onPageScrollStateChanged(int state) {
                        HashMap<String, Object> contextData = new HashMap<String, Object>();
                        contextData.put("s.contextData.category", "Swipe");
                        contextData.put("s.contextData.friendlyPageName", "Swipe Home");
                        contextData.put("s.contextData.platform", "Android");
                        contextData.put("s.contextData.swipe", "VERDADERO");
                        Date d = new java.util.Date();

                        SimpleDateFormat mySdf =
                                new SimpleDateFormat("hh:mm aa'|'EEE");
                        contextData.put("s.contextData.timeparting", mySdf.format(d));
                        Analytics.trackState("Android:Swipe:Swipe Home", contextData);

                        if (state == ViewPager.SCROLL_STATE_IDLE) {
                            int current = carousel.getCurrentItem();
                            // With the first and last indices as edges, real pages run from 1 to
                            // count - 2. With 5 pages, idle at 0 jumps to 3 and idle at 4 jumps to
                            // 1, both without animation.
                            int pages = carousel.getAdapter().getCount() - 2;
                            if (current == 0)
                                carousel.setCurrentItem(pages, false);
                            else if (current > pages)
                                carousel.setCurrentItem(1, false);
                        }
                        // A scroll that follows a touch restarts the five-second auto-advance.
                        if (!isRunning) {
                            isRunning = true;
                            pageSwitcher(5);
                        }
                    }

                });

                adapter.notifyDataSetChanged();
            }
            // The host must be a MainActivity; its loading indicator is hidden here, and also in
            // the catch when setup fails.
            carousel.setVisibility(View.VISIBLE);
            ((MainActivity) getActivity()).hideLoading();
            ((MainActivity) getActivity()).setViewTittle("");

            // Starts auto-advance, with the first step five seconds from now.
            pageSwitcher(5);
        }catch (Exception e){

            ((MainActivity) getActivity()).hideLoading();
        }

        return v;
    }

    /**
     * The task runs on a Timer thread. It shows the popup through the activity's framework
     * fragment manager and commits the flag, so later launches skip it.
     */
    private void showPrivacyNotification() {
        final SharedPreferences sharedPreferences = getContext().getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE);
        boolean firstLaunch = sharedPreferences.getBoolean(SHARED_PREFS_KEY, false);
        if (!firstLaunch) {
            timerToPopUp = new Timer();
            TimerTask taskToPopUpirst = new TimerTask() {
                public void run() {
                    privacyPopup.show(HBOHomeFragment.this.getActivity().getFragmentManager(), "");
                    sharedPreferences.edit().putBoolean(SHARED_PREFS_KEY, true).commit();
                }
            };
            timerToPopUp.schedule(taskToPopUpirst, PRIVACY_POP_UP_DELAY);
        }
    }

    /**
     * Closes the popup without opening anything else.
     */
    public void acceptPrivacyPopUp() {
        privacyPopup.dismiss();
    }

    /**
     * Swaps the popup for the full privacy notice dialog.
     */
    public void showPrivacyNotice() {
        privacyPopup.dismiss();
        privacyNoticeDialog.show();
    }


    /**
     * Runs on the Timer thread and posts a smooth one-page advance to the UI thread; the
     * wrap-around happens when that scroll goes idle.
     */
    class RemindTask extends TimerTask {
        public void run() {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    carousel.setCurrentItem(carousel.getCurrentItem() + 1, true);
                }
            });
            isRunning = true;
        }
    }

    /**
     * Cancels any running timer first, so only one timer advances the carousel. Passing 5 gives a
     * first tick after 5000 ms and then one every 5000 ms.
     */
    public void pageSwitcher(int seconds) {
        if (timer != null)
            timer.cancel();
        timer = new Timer(); // At this line a new Thread will be created
        timer.schedule(new RemindTask(), seconds * 1000, seconds * 1000);

    }

    /**
     * Stops auto-advance and a pending privacy popup, so no task touches the destroyed view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (timer != null) {
            timer.cancel();
        }
        if (timerToPopUp != null) {
            timerToPopUp.cancel();
        }
    }
}
