/*
 * Hosts the app's main screen: a side navigation drawer over one content container whose fragments
 * are swapped by drawer taps, launch extras, and the back button. Opening the drawer renders a
 * blurred snapshot behind it and rotates the toolbar menu button. The drawer listener and the menu
 * button share the isMenuBlurNeeded flag to decide when that snapshot is rendered again. Facebook
 * sharing is a two-step flow: callers set share, then call shareOnFacebook. Either the post goes
 * out at once, or a login runs whose result returns through onActivityResult and the registered
 * login callback before posting. Analytics lifecycle collection is switched on and off with resume
 * and pause.
 */
package com.nordazo.android.hbo.phone.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.internal.NavigationMenuView;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.adobe.mobile.Analytics;
import com.adobe.mobile.Config;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.nordazo.android.hbo.R;
import com.nordazo.android.hbo.core.domain.HBOProgram;
import com.nordazo.android.hbo.phone.ui.application.HBOApplication;
import com.nordazo.android.hbo.phone.ui.fragments.HBODiscoversFragment;
import com.nordazo.android.hbo.phone.ui.fragments.HBOFacebookPageFragment;
import com.nordazo.android.hbo.phone.ui.fragments.HBOHomeFragment;
import com.nordazo.android.hbo.phone.ui.fragments.HBOProgramDetailsFragment;
import com.nordazo.android.hbo.phone.ui.fragments.HBOProgramsFragment;
import com.nordazo.android.hbo.phone.ui.fragments.HBOScheduleFragment;
import com.nordazo.android.hbo.phone.ui.fragments.HBOSocialFragment;
import com.nordazo.android.hbo.phone.ui.popups.HBOConfigurationDialog;
import com.nordazo.android.hbo.phone.ui.popups.HBOShareThisAppDialog;
import com.nordazo.android.hbo.phone.ui.tollbar.HBOToolbar;
import com.nordazo.android.hbo.phone.ui.utils.Blur;
import com.nordazo.android.hbo.phone.ui.utils.CustomTypefaceSpan;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Main container activity. It also acts as the drawer's item listener, so every menu tap arrives
 * in onNavigationItemSelected.
 */
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * RelativeLayout for the menu button
     */
    private RelativeLayout menuButton;

    /**
     * RelativeLayout for the background of the menu
     */
    private RelativeLayout menuBackContent;

    /**
     * ImageView for the background blur of the menu
     */
    private ImageView menuBlurBackground;

    /**
     * RelativeLayout for loading progress
     */
    private RelativeLayout loading;

    /**
     * Flag to render or not the blur used as the menu background.
     */
    private Boolean isMenuBlurNeeded = true;

    /**
     * Custom toolbar bound to this activity in onCreate. The title, the schedule button and the
     * layout margin are all driven through it.
     */
    private HBOToolbar toolbar;
    /**
     * HBoProgram opened from a Push Notification
     */
    private HBOProgram notificationProgram;
    /**
     * Int can contain the section that should be open on launch
     */
    private Integer section;

    /**
     * Dialog to share this App
     */
    private HBOShareThisAppDialog shareDialog;

    /**
     * Facebook
     */
    protected CallbackManager mCallbackManager;
    /**
     * Decides where activity results and Facebook login success go. When true, they go to the
     * Facebook callback manager and the app link is posted. When false, results go to the
     * fragments. Callers set it before starting a login; it is cleared once that result or the
     * post has been handled, so later logins reach the fragments again.
     */
    public Boolean share = false;

    /**
     * Builds the drawer and toolbar and shows the first fragment, then applies launch extras and
     * registers the Facebook login callback. The toolbar must be found before setViewTittle runs,
     * and the callback manager must exist before onActivityResult can forward to it.
     */
    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        final DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        disableNavigationViewScrollbars(navigationView);
        toolbar = (HBOToolbar) findViewById(R.id.toolbar);
        toolbar.setActivity(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setElevation(0f);
        toolbar.setContentInsetsAbsolute(0, 0);
        menuButton = (RelativeLayout) (toolbar.findViewById(R.id.menu_button));
        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The blur is rendered from the whole drawer layout at click time. The flag is
                // then set back to true, so the first slide event renders it again from the same
                // state.
                Blur.render(MainActivity.this, drawer, menuBlurBackground);
                isMenuBlurNeeded = true;
                //arrow up
                RotateAnimation anim = new RotateAnimation(0f, 180f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                anim.setDuration(500);
                anim.setFillAfter(true);
                menuButton.setAnimation(anim);
                anim.start();

                //Open Left Menu
                drawer.openDrawer(GravityCompat.START);
            }
        });

        // Both views are looked up after the click listener is attached; the listener reads them
        // only when clicked, so they are set by then.
        menuBackContent = (RelativeLayout) findViewById(R.id.menuBackContent);
        menuBlurBackground = (ImageView) findViewById(R.id.menuBlurBackground);

        //Transparent scrim
        drawer.setScrimColor(Color.TRANSPARENT);

        /** The important events are the sliding, opening, and the closing */
        drawer.setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                // The blur is rendered once per slide: the first slide event renders it and clears
                // the flag, and opening or closing sets it again. slideOffset runs from 0 (closed)
                // to 1 (open) and drives the alpha of the back content. Exceptions are swallowed
                // so a failed render does not interrupt the drag.
                try {
                    if (isMenuBlurNeeded) {
                        Blur.render(MainActivity.this, drawer, menuBlurBackground);
                        isMenuBlurNeeded = false;
                    }
                    menuBackContent.setVisibility(View.VISIBLE);
                    Blur.setAlpha(menuBackContent, slideOffset, 100L);
                } catch (Exception e) {
                }
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                try {
                    isMenuBlurNeeded = true;
                    menuBackContent.setVisibility(View.VISIBLE);
                    menuBlurBackground.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                }
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                try {
                    isMenuBlurNeeded = true;
                    menuBackContent.setVisibility(View.GONE);
                    menuBlurBackground.setVisibility(View.GONE);
                } catch (Exception e) {
                }
            }

            @Override
            public void onDrawerStateChanged(int newState) {
            }
        });
        // A transparent navigation view lets the blurred backdrop show through the menu.
        navigationView.setBackgroundColor(Color.TRANSPARENT);
        navigationView.setNavigationItemSelectedListener(this);

        /**
         * Handling the font. Manually, we cannot set the menu typeface directly to the needed.*/
        int count = navigationView.getMenu().size();
        for (int i = 0; i < count; i++) {
            MenuItem menuItem = navigationView.getMenu().getItem(i);
            applyFontToMenuItem(menuItem);
        }

        loading = (RelativeLayout) findViewById(R.id.loading);

        // The home fragment is added only on a fresh start; after recreation the fragment manager
        // restores the previous content itself.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content_main_include, HBOHomeFragment.newInstance(), "HBOHomeFragment").commit();
        }
        // Clears the toolbar title on launch.
        setViewTittle("");
        // Launch extras may carry a section number or a program from a notification; without
        // extras both are null.
        if (this.getIntent() != null && this.getIntent().getExtras() != null) {
            this.section = (Integer) this.getIntent().getExtras().get("section");
            this.notificationProgram = (HBOProgram) this.getIntent().getExtras().get("notificationProgram");
        } else {
            this.section = null;
            this.notificationProgram = null;
        }
        // A section takes precedence over a notification program. Only 1 (series), 2 (movies), 3
        // (documentaries) and 8 (social) open a screen; any other number leaves home showing. Each
        // screen goes onto the back stack, so Back returns to home.
        if (this.section != null) {
            switch (this.section) {
                case 1:
                    getSupportFragmentManager().beginTransaction().replace(R.id.content_main_include, HBOProgramsFragment.newInstance("Series"), "HBOProgramsSeriesFragment").addToBackStack("HBOProgramsSeriesFragment").commit();
                    break;
                case 2:
                    getSupportFragmentManager().beginTransaction().replace(R.id.content_main_include, HBOProgramsFragment.newInstance("Movies"), "HBOProgramsMoviesFragment").addToBackStack("HBOProgramsMoviesFragment").commit();
                    break;
                case 3:
                    getSupportFragmentManager().beginTransaction().replace(R.id.content_main_include, HBOProgramsFragment.newInstance("Documentaries"), "HBOProgramsDocumentariesFragment").addToBackStack("HBOProgramsDocumentariesFragment").commit();
                    break;
                case 8:
                    getSupportFragmentManager().beginTransaction().replace(R.id.content_main_include, HBOSocialFragment.newInstance(), "HBOSocialFragment").addToBackStack("HBOSocialFragment").commit();
                    break;
            }
        } else if (this.notificationProgram != null) {
            // Opens the notified program's details above home and then drops the reference, so the
            // program is shown once per creation.
            getSupportFragmentManager().beginTransaction().replace(R.id.content_main_include, HBOProgramDetailsFragment.newInstance(notificationProgram, null), "HBOProgramDetailsFragment").addToBackStack("HBOProgramDetailsFragment").commit();
            notificationProgram = null;
        }
        // From Lollipop on, the layout extends under the status bar. The toolbar therefore gets a
        // fixed top margin of 30 raw pixels (not dp) to sit below the bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE);
            RelativeLayout.LayoutParams toolbarParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            toolbarParams.setMargins(0, 30, 0, 0);
            toolbar.setLayoutParams(toolbarParams);
        }

        //Facebook
        FacebookSdk.sdkInitialize(getApplicationContext());
        // A login result reaches this callback only through mCallbackManager in onActivityResult,
        // which forwards only while share is true.
        mCallbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(mCallbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        if (share) {
                            postAppToFacebook();
                        } else {
                            new HBOFacebookPageFragment().getHashTags();
                        }
                    }

                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onError(FacebookException exception) {
                    }
                });
    }

    /**
     * Wraps the title in a span over its full length, applying the light typeface from the
     * application class and a pixel size from a dimension resource. The typeface span is inclusive
     * at both ends; the size span is exclusive.
     */
    private void applyFontToMenuItem(MenuItem menuItem) {
        Typeface font = HBOApplication.getHurmeGeometricSans2Light();
        SpannableString newTitle = new SpannableString(menuItem.getTitle());
        newTitle.setSpan(new CustomTypefaceSpan(this, "", font), 0, newTitle.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        newTitle.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.menu_absolute_size_span)), 0, newTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        menuItem.setTitle(newTitle);
    }

    /**
     * Function to handle the on Press on Back Buttons of the HBO Android Back Button.
     */
    @Override
    public void onBackPressed() {
        // Handles Back in priority order. An open drawer is closed, rotating the arrow back down.
        // Otherwise the top back-stack entry is popped. With an empty stack, the user is asked to
        // confirm exit. The schedule button is switched on first in every case, and any exception
        // is swallowed.
        try {
            toolbar.scheduleBtnOn();
            DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
            if (drawer.isDrawerOpen(GravityCompat.START)) {
                //arrow down
                RotateAnimation anim = new RotateAnimation(180f, 0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                anim.setDuration(500);
                anim.setFillAfter(true);
                menuButton.setAnimation(anim);
                anim.start();
                //Close Left Menu
                drawer.closeDrawer(GravityCompat.START);
            } else {
                if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                    getSupportFragmentManager().popBackStack();
                } else {
                    // The dialog cannot be cancelled, so only its buttons dismiss it. The negative
                    // button just closes the dialog, and the positive one finishes the activity.
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setMessage(R.string.salir);
                    builder.setCancelable(false).setNegativeButton(getResources().getString(R.string.no),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                }
                            });
                    builder.setCancelable(false).setPositiveButton(getResources().getString(R.string.si),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    //if is the home page, then finish the app and exit.
                                    MainActivity.this.finish();
                                }
                            });
                    builder.create().show();
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Lets fragments hide the toolbar's schedule button through the activity.
     */
    public void scheduleBtnOff() {
        toolbar.scheduleBtnOff();
    }

    /**
     * Handling the navigation view click down.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // Home clears the whole back stack (inclusive of the bottom entry), then replaces the
        // content without adding a back-stack entry. Back from home therefore reaches the exit
        // dialog.
        if (id == R.id.nav_home) {
            if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
            getSupportFragmentManager().beginTransaction().replace(R.id.content_main_include, HBOHomeFragment.newInstance(), "HBOHomeFragment").commit();
            toolbar.scheduleBtnOn();
        } else if (id == R.id.nav_ser) {
            // Each catalogue item sends an analytics state with category, page name, platform and
            // a time part, then pushes its list fragment onto the back stack. The time part uses a
            // 12-hour time, marker and weekday, e.g. "09:15 PM|Mon", in the device locale.
            HashMap<String, Object> map = new HashMap<>();
            map.put("s.contextData.category", "Series");
            map.put("s.contextData.friendlyPageName", "Series");
            map.put("s.contextData.platform", "Android");
            Date date = new java.util.Date();
            SimpleDateFormat sdf = new SimpleDateFormat("hh:mm aa'|'EEE");
            map.put("s.contextData.timeparting", sdf.format(date));
            Analytics.trackState("Android:Series:Series",map);
            getSupportFragmentManager().beginTransaction().replace(R.id.content_main_include, HBOProgramsFragment.newInstance("Series"), "HBOProgramsSeriesFragment").addToBackStack("HBOProgramsSeriesFragment").commit();
            toolbar.scheduleBtnOn();
        } else if (id == R.id.nav_mov) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("s.contextData.category", "Movies");
            map.put("s.contextData.friendlyPageName", "Movies");
            map.put("s.contextData.platform", "Android");
            Date date = new java.util.Date();
            SimpleDateFormat sdf = new SimpleDateFormat("hh:mm aa'|'EEE");
            map.put("s.contextData.timeparting", sdf.format(date));
            Analytics.trackState("Android:Movies:Movies",map);
            getSupportFragmentManager().beginTransaction().replace(R.id.content_main_include, HBOProgramsFragment.newInstance("Movies"), "HBOProgramsMoviesFragment").addToBackStack("HBOProgramsMoviesFragment").commit();
            toolbar.scheduleBtnOn();
        } else if (id == R.id.nav_doc) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("s.contextData.category", "Documentaries");
            map.put("s.contextData.friendlyPageName", "Documentaries");
            map.put("s.contextData.platform", "Android");
            Date date = new java.util.Date();
            SimpleDateFormat sdf = new SimpleDateFormat("hh:mm aa'|'EEE");
            map.put("s.contextData.timeparting", sdf.format(date));
            Analytics.trackState("Android:Documentaries:Documentaries",map);
            getSupportFragmentManager().beginTransaction().replace(R.id.content_main_include, HBOProgramsFragment.newInstance("Documentaries"), "HBOProgramsDocumentariesFragment").addToBackStack("HBOProgramsDocumentariesFragment").commit();
            toolbar.scheduleBtnOn();
        } else if (id == R.id.nav_spec) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("s.contextData.category","Specials");
            map.put("s.contextData.friendlyPageName","Specials");
            map.put("s.contextData.platform","Android");
            Date date = new java.util.Date();
            SimpleDateFormat sdf = new SimpleDateFormat("hh:mm aa'|'EEE");
            map.put("s.contextData.timeparting", sdf.format(date));
            Analytics.trackState("Android:Specials:Specials",map);
            getSupportFragmentManager().beginTransaction().replace(R.id.content_main_include, HBOProgramsFragment.newInstance("Specials"), "HBOProgramsSpecialsFragment").addToBackStack("HBOProgramsSpecialsFragment").commit();
            toolbar.scheduleBtnOn();
        } else if (id == R.id.nav_sched) {
            // Unlike the other items, the schedule item leaves the toolbar's schedule button as it
            // is.
            getSupportFragmentManager().beginTransaction().replace(R.id.content_main_include, HBOScheduleFragment.newInstance(), "HBOScheduleFragment").addToBackStack("HBOScheduleFragment").commit();
        } else if (id == R.id.nav_disc) {
            getSupportFragmentManager().beginTransaction().replace(R.id.content_main_include, HBODiscoversFragment.newInstance(), "HBODiscoversFragment").addToBackStack("HBODiscoversFragment").commit();
            toolbar.scheduleBtnOn();
        } else if (id == R.id.nav_social) {
            getSupportFragmentManager().beginTransaction().replace(R.id.content_main_include, HBOSocialFragment.newInstance(), "HBOSocialFragment").addToBackStack("HBOSocialFragment").commit();
            toolbar.scheduleBtnOn();
        } else if (id == R.id.nav_config) {
            // Configuration opens as a dialog over the current content rather than replacing it.
            // It uses the platform fragment manager, not the support one.
            toolbar.scheduleBtnOn();
            HBOConfigurationDialog configurationDialog = new HBOConfigurationDialog();
            configurationDialog.show(getFragmentManager(), "fragment_edit_name");
        }
        // The drawer is closed for every item, including unrecognised ids. Returning true marks
        // the item as selected.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Hide NavigationViewScrollBars.
     */
    private void disableNavigationViewScrollbars(NavigationView navigationView) {
        if (navigationView != null) {
            // Relies on the navigation view's first child being its menu list; null checks skip
            // the change if either view is absent.
            NavigationMenuView navigationMenuView = (NavigationMenuView) navigationView.getChildAt(0);
            if (navigationMenuView != null) {
                navigationMenuView.setVerticalScrollBarEnabled(false);
            }
        }
    }

    /**
     * Fragments call these around their loading. The null check covers calls made before onCreate
     * has found the view.
     */
    public void showLoading() {
        if (loading != null) {
            loading.setVisibility(View.VISIBLE);
        }
    }

    public void hideLoading() {
        if (loading != null) {
            loading.setVisibility(View.GONE);
        }
    }

    public void setViewTittle(String tittle) {
        toolbar.setViewTittle(tittle);
    }

    @Override
    public void onResume() {
        // Lifecycle collection for analytics is started on every resume and paused on every pause,
        // so each visible period is measured.
        Config.collectLifecycleData(this);
        super.onResume();
    }

    @Override
    public void onPause() {
        Config.pauseCollectingLifecycleData();
        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The share-app dialog, if one is registered, receives every result first. The result then
        // goes either to the Facebook callback manager, clearing share, or to each fragment held
        // by the support fragment manager.
        if (shareDialog != null) {
            shareDialog.onActivityResult(requestCode, resultCode, data);
        }
        if (share) {
            mCallbackManager.onActivityResult(requestCode, resultCode, data);
            share = false;
        } else {
            List<Fragment> fragmentList = getSupportFragmentManager().getFragments();

            for (Fragment fragment : fragmentList) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Callers set share to true before calling. With a valid, unexpired token the link is posted
     * at once. Otherwise a login with only the public_profile read permission starts, and the post
     * happens in the login callback. Any exception shows a toast instead.
     */
    public void shareOnFacebook() {
        try {
            if (AccessToken.getCurrentAccessToken() != null && !AccessToken.getCurrentAccessToken().isExpired()) {
                postAppToFacebook();
            } else {
                LoginManager.getInstance().logInWithReadPermissions(
                        this,
                        Arrays.asList("public_profile"));
            }
        } catch (Exception e) {
            Toast.makeText(this, this.getResources().getString(R.string.error_facebook_loged), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Clears share before showing the dialog, so later activity results go to the fragments again.
     * The dialog shares the app's store link with a fixed title and a description from resources.
     */
    private void postAppToFacebook() {
        share = false;
        ShareDialog.show(this, new ShareLinkContent.Builder()
                .setContentUrl(Uri.parse("https://play.google.com/store/apps/details?id=com.nordazo.android.hbo"))
                .setContentTitle("HBO")
                .setContentDescription(this.getResources().getString(R.string.share_fb_text))
                .build());
    }

    /**
     * Registers the dialog that onActivityResult forwards results to. Passing null stops that
     * forwarding.
     */
    public void setShareDialog(HBOShareThisAppDialog hboShareThisAppDialog) {
        this.shareDialog = hboShareThisAppDialog;
    }
}
