/*
 * Robolectric tests that drive the settings dialog opened from the navigation drawer and the
 * dialogs its rows open. Each test starts the app through TestServer, then calls choose to open
 * settings, click one row and return the dialog that the click showed. The checks read that
 * dialog's views. They also read the push tags held by the push manager, the alarms stored in the
 * application, intents recorded by the activity's shadow, toasts and alert dialogs. The legal-text
 * tests stop and restart TestServer so that a request fails and then a retry succeeds.
 */
package com.nordazo.android.hbo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.nordazo.android.hbo.phone.ui.activity.MainActivity;
import com.nordazo.android.hbo.phone.ui.application.HBOApplication;
import com.nordazo.android.hbo.phone.ui.utils.CalendarUtils;
import com.urbanairship.UAirship;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/** The settings dialog from the drawer and the dialogs it opens. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

    /**
     * Store page address. The share texts end with a newline and then this address; the Twitter
     * and mail texts expect a space after the newline, the Facebook text does not.
     */
    private static final String PLAY = "https://play.google.com/store/apps/details?id=com.nordazo.android.hbo";

    /**
     * Activity returned by startApp; open and choose act on it, and its shadow records the intents
     * the dialogs start.
     */
    private MainActivity main;

    @Before
    public void startApp() throws Exception {
        main = TestServer.startApp().get();
        // The token is cleared after start, so the share dialog first shows the login label
        // (checked at the start of the share test).
        AccessToken.setCurrentAccessToken(null);
    }

    @After
    public void closeApp() {
        TestServer.closeApp();
    }

    @Test
    public void alertsListProgramTagsAndStoredAlarmsAndDeleteThem() throws Exception {
        // Whatever the app tagged at start stays in the set; the check after the removal shows
        // that the language tag and the country tag remain.
        Set<String> tags = pushTags();
        // A program alarm tag joins the words of the title with dashes and ends in a frequency
        // suffix; the dialog shows it as the title with spaces, a dash and the localized frequency
        // word.
        tags.add("The-Red-Waves_weekly");
        UAirship.shared().getPushManager().setTags(tags);
        CalendarUtils.addEvent(main, "Glass City", "2030-01-02 21:00:00", "3300");

        Dialog alerts = choose(R.id.alarms_frame);
        ViewGroup rows = alerts.findViewById(R.id.alarms_container);
        // One row for the tagged program and one for the stored calendar alarm; the tagged
        // program's row is at index 1.
        assertEquals(2, rows.getChildCount());
        assertEquals("The Red Waves - " + main.getString(R.string.weekly), text(rows.getChildAt(1), R.id.alarm_title));
        // Removing a tag row takes its tag out of the push tags and leaves the language and
        // country tags.
        rows.getChildAt(1).findViewById(R.id.remove_alarm).performClick();
        assertEquals(1, rows.getChildCount());
        assertEquals(new HashSet<>(Arrays.asList("english", "Mexico")), pushTags());

        alerts.findViewById(R.id.alarms_button).performClick();
        // A stored alarm's row shows the event title and its time on two lines.
        assertEquals("Glass City\n2030-01-02 21:00:00", text(rows.getChildAt(0), R.id.alarm_title));
        rows.getChildAt(0).findViewById(R.id.remove_alarm).performClick();
        assertEquals(0, rows.getChildCount());
        // Removing the last row also empties the application's stored alarm list.
        assertTrue(HBOApplication.getAppContext().getAlarms().isEmpty());
    }

    @Test
    public void aCountryOrLanguageChoiceReplacesOnlyThatTag() throws Exception {
        Set<String> tags = pushTags();
        tags.add("Glass-City_monthly");
        UAirship.shared().getPushManager().setTags(tags);
        Dialog alerts = choose(R.id.alarms_frame);

        ((Spinner) alerts.findViewById(R.id.spinnerCountry)).setSelection(HBOApplication.getAppContext().getCountries().indexOf("Argentina"));
        // Idles the main looper so the work the selection posted has run before the tags are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(new HashSet<>(Arrays.asList("english", "Argentina", "Glass-City_monthly")), pushTags());
        ((Spinner) alerts.findViewById(R.id.spinnerLanguaje)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(new HashSet<>(Arrays.asList("portuguese", "Argentina", "Glass-City_monthly")), pushTags());
    }

    @Test
    public void aboutShowsItsTexts() throws Exception {
        Dialog about = choose(R.id.about_frame);
        assertEquals(main.getString(R.string.acerca_de), text(about.getWindow().getDecorView(), R.id.textTitle));
        assertEquals(main.getString(R.string.about_text), text(about.getWindow().getDecorView(), R.id.textView2));
    }

    @Test
    public void legalsShowTheServersText() throws Exception {
        final Dialog legals = choose(R.id.legal_frame);
        // The legal text comes from the server, so the test waits for it instead of reading it at
        // once.
        TestServer.waitFor(() -> text(legals.getWindow().getDecorView(), R.id.legals_text).startsWith("Terms and conditions"));
        assertTrue(text(legals.getWindow().getDecorView(), R.id.legals_text).contains("Use of the application"));
    }

    @Test
    public void aFailedLegalsRequestOffersRetryWhichLoadsAndCancelWhichCloses() throws Exception {
        // With the server down, the legal text request fails and an alert offering retry and
        // cancel appears.
        TestServer.stop();
        final Dialog legals = choose(R.id.legal_frame);
        TestServer.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // The server is back before the retry is clicked, so the retried request can succeed.
        TestServer.start();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestServer.waitFor(() -> text(legals.getWindow().getDecorView(), R.id.legals_text).startsWith("Terms and conditions"));

        TestServer.stop();
        // Clears the recorded alert; without this, the next wait would find the first alert at
        // once instead of the new failure's alert.
        ShadowAlertDialog.reset();
        final Dialog again = choose(R.id.legal_frame);
        TestServer.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        TestServer.start();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Cancel closes the legal dialog itself, not only the alert.
        assertFalse(again.isShowing());
    }

    @Test
    public void aFilledErrorReportGoesOutAsAMail() throws Exception {
        Dialog report = choose(R.id.errors_frame);
        ((EditText) report.findViewById(R.id.user_edit)).setText("Ana");
        ((EditText) report.findViewById(R.id.email_edit)).setText("ana@mail.example");
        ((EditText) report.findViewById(R.id.issue_edit)).setText("Schedule");
        ((EditText) report.findViewById(R.id.description_edit)).setText("Times are off by an hour");
        report.findViewById(R.id.inform_button).performClick();

        // The report goes out as an ACTION_SEND intent. The subject is the issue field, and the
        // body puts the name and mail lines, then a blank line, then the description.
        Intent mail = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("reports@helpdesk.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("Schedule", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Nombre: Ana\nMail: ana@mail.example\n\nTimes are off by an hour", mail.getStringExtra(Intent.EXTRA_TEXT));
        assertFalse(report.isShowing());
    }

    @Test
    public void anErrorReportWithoutIssueOrDescriptionIsRefused() throws Exception {
        Dialog report = choose(R.id.errors_frame);
        ((EditText) report.findViewById(R.id.issue_edit)).setText("Schedule");
        report.findViewById(R.id.inform_button).performClick();
        assertEquals(main.getString(R.string.error_reporting_data_incomp), ShadowToast.getTextOfLatestToast());
        ((EditText) report.findViewById(R.id.issue_edit)).setText("");
        ((EditText) report.findViewById(R.id.description_edit)).setText("Times are off by an hour");
        // Reset so the second check needs a fresh toast rather than the one left by the first
        // click.
        ShadowToast.reset();
        report.findViewById(R.id.inform_button).performClick();
        assertEquals(main.getString(R.string.error_reporting_data_incomp), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
        assertTrue(report.isShowing());
    }

    @Test
    public void shareThisAppByFacebookTwitterAndMailWithTheLoginToggle() throws Exception {
        Dialog share = choose(R.id.share_app_frame);
        TextView login = share.findViewById(R.id.loginFacebookButton);
        assertEquals(main.getString(R.string.login_text), login.getText().toString());

        share.findViewById(R.id.facebook_frame).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent facebook = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(main.getString(R.string.share_fb_text) + "\n" + PLAY, facebook.getStringExtra(Intent.EXTRA_TEXT));
        // After a Facebook share the label reads logout.
        assertEquals(main.getString(R.string.logout_text), login.getText().toString());

        share.findViewById(R.id.facebook_login_frame).performClick();
        // Clicking the login row while logged in leaves no current access token and restores the
        // login label.
        assertNull(AccessToken.getCurrentAccessToken());
        assertEquals(main.getString(R.string.login_text), login.getText().toString());
        share.findViewById(R.id.facebook_login_frame).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(main.getString(R.string.logout_text), login.getText().toString());

        share.findViewById(R.id.twitter_frame).performClick();
        assertEquals(main.getString(R.string.share_tw_text) + "\n " + PLAY, shadowOf(main).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));

        share.findViewById(R.id.mail_frame).performClick();
        Intent mail = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", mail.getType());
        assertEquals(main.getString(R.string.share_email_text) + "\n " + PLAY, mail.getStringExtra(Intent.EXTRA_TEXT));
        // The mail share closes the share dialog.
        assertFalse(share.isShowing());
    }

    @Test
    public void aFacebookPageLoginAfterAnAppShareReachesThePage() throws Exception {
        Dialog share = choose(R.id.share_app_frame);
        share.findViewById(R.id.facebook_frame).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Takes the chooser intent off the started list, so the final null check only sees
        // activities started later.
        shadowOf(main).getNextStartedActivity();
        share.findViewById(R.id.facebook_login_frame).performClick();
        share.dismiss();

        open(R.id.nav_social);
        main.findViewById(R.id.buttonfb).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, main.findViewById(R.id.buttonfbContent).getVisibility());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void moreAppsOpensTheOtherAppWhenInstalledElseItsStorePage() throws Exception {
        Dialog more = choose(R.id.more_apps_frame);
        more.findViewById(R.id.hbo_go_layout).performClick();
        // With the other app not installed, the row opens its store page through a market URI.
        assertEquals("market://details?id=com.HBO", shadowOf(main).getNextStartedActivity().getDataString());

        ComponentName app = new ComponentName("com.HBO", "com.HBO.Start");
        // Registers a launcher activity for the other package in the shadow package manager, so
        // the next click launches that component.
        shadowOf(main.getPackageManager()).addActivityIfNotPresent(app);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(main.getPackageManager()).addIntentFilterForActivity(app, launcher);
        more.findViewById(R.id.hbo_go_layout).performClick();
        assertEquals(app, shadowOf(main).getNextStartedActivity().getComponent());
    }

    // ------------------------------------------------------------------ helpers

    private void open(int item) {
        NavigationView nav = main.findViewById(R.id.nav_view);
        main.onNavigationItemSelected(nav.getMenu().findItem(item));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Drawer → settings → one of its rows; the dialog that row opens. */
    private Dialog choose(int row) {
        // The settings dialog fragment is found by the tag it is shown under.
        open(R.id.nav_config);
        DialogFragment settings = (DialogFragment) main.getFragmentManager().findFragmentByTag("fragment_edit_name");
        // The number of dialogs shown before the click is the index of the first dialog the click
        // shows.
        int shown = ShadowDialog.getShownDialogs().size();
        settings.getDialog().findViewById(row).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getShownDialogs().get(shown);
    }

    private static String text(View root, int id) {
        // The view under the id must be a TextView, or the cast fails.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static Set<String> pushTags() {
        return UAirship.shared().getPushManager().getTags();
    }
}
