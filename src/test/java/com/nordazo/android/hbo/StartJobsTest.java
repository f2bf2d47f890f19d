/*
 * Robolectric tests that drive the app through its entry points: the splash screen, the offline
 * screen, the connection-error popup, deep links, the navigation drawer, the exit prompt and the
 * privacy popups. Most tests call TestServer.startApp(), which runs the splash and returns the
 * MainActivity it opens; closeApp() then tears that activity down after each test. Expected values
 * come from stubs/server/data.json, read fresh by data(). Waiting uses two helpers. idle() runs
 * only the work already queued on the main looper. TestServer.waitFor polls for up to 15 s, for
 * results that arrive on background threads.
 */
package com.nordazo.android.hbo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.nordazo.android.hbo.core.domain.HBOProgram;
import com.nordazo.android.hbo.phone.ui.activity.MainActivity;
import com.nordazo.android.hbo.phone.ui.activity.NoInternetActivity;
import com.nordazo.android.hbo.phone.ui.activity.ParseDeepLinkActivity;
import com.nordazo.android.hbo.phone.ui.activity.SplashActivity;
import com.nordazo.android.hbo.phone.ui.application.HBOApplication;
import com.nordazo.android.hbo.phone.ui.fragments.HBOHomeFragment;
import com.nordazo.android.hbo.phone.ui.fragments.HBOProgramDetailsFragment;
import com.nordazo.android.hbo.phone.ui.fragments.HBOSocialFragment;
import com.nordazo.android.hbo.phone.ui.popups.HBOPrivacyNoticeDialog;
import com.nordazo.android.hbo.phone.ui.utils.VerticalViewPager;
import com.urbanairship.UAirship;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashSet;
import java.util.Set;

/** Start, offline and connection errors, deep links, drawer navigation and the privacy notice. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

    /**
     * Runs after every test so the MainActivity that startApp built is paused, stopped and
     * destroyed before the next test starts.
     */
    @After
    public void closeApp() {
        TestServer.closeApp();
    }

    @Test
    public void startOpensTheHomeCarouselOfFeaturedProgramsWithPushTagsSet() throws Exception {
        // startApp has already waited for the splash to hand over, so the home fragment may still
        // need its pending transactions, which content() runs.
        MainActivity main = TestServer.startApp().get();

        assertTrue(content(main) instanceof HBOHomeFragment);
        VerticalViewPager carousel = (VerticalViewPager) main.findViewById(R.id.carousel);
        // Compares sets, so order and duplicates are ignored. The titles found in the carousel
        // views must equal the names of the programs the data file marks for home.
        assertEquals(featuredNames(), titles(carousel, new HashSet<String>()));
        Set<String> tags = UAirship.shared().getPushManager().getTags();
        assertTrue(tags.contains("english") && tags.contains("Mexico"));
        // Waits until the carousel's current page index reaches 2.
        TestServer.waitFor(() -> carousel.getCurrentItem() == 2);
    }

    @Test
    public void theSplashAsksForItsPermissionsAndGoesOnWhenTheyAreDenied() throws Exception {
        TestServer.start();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        String[] asked = shadowOf(splash).getLastRequestedPermission().requestedPermissions;
        // The splash asks for three permissions in one request.
        assertEquals(3, asked.length);
        // Clears activities started before the permission result, so the wait below only sees what
        // the denial leads to.
        shadowOf(splash).clearNextStartedActivities();

        // Each -1 is PackageManager.PERMISSION_DENIED, so all three permissions are refused.
        splash.onRequestPermissionsResult(0, asked, new int[] {-1, -1, -1});
        TestServer.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withoutNetworkTheSplashOpensTheNoInternetScreenWhichCloses() throws Exception {
        // A null active network makes the device look offline to the splash.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        SplashActivity splash = splash();

        // With no network, the splash finishes itself and starts NoInternetActivity instead of
        // MainActivity.
        assertTrue(splash.isFinishing());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(NoInternetActivity.class.getName(), next.getComponent().getClassName());
        NoInternetActivity offline = Robolectric.buildActivity(NoInternetActivity.class, next).setup().get();
        // The offline screen's button closes it.
        offline.findViewById(R.id.button).performClick();
        assertTrue(offline.isFinishing());
    }

    @Test
    public void aFailedHomeRequestOffersRetryWhichRepeatsItAndCancelWhichCloses() throws Exception {
        // With the server down, the splash's home request fails and the connection popup appears.
        TestServer.stop();
        SplashActivity cancelled = splash();
        clickConnectionPopUp(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(cancelled.isFinishing());
        // Cancel finishes the splash without starting any other screen.
        assertNull(shadowOf(cancelled).getNextStartedActivity());

        SplashActivity retried = splash();
        AlertDialog popup = connectionPopUp();
        // The server comes back before retry is clicked, so the repeated request succeeds.
        TestServer.start();
        popup.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestServer.waitFor(() -> shadowOf(retried).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(retried).getNextStartedActivity().getComponent().getClassName());
        // After the retry, the application holds as many featured programs as the data file marks
        // for home.
        assertEquals(featuredNames().size(), HBOApplication.getAppContext().getHomeInfo().getFeaturedPrograms().size());
    }

    @Test
    public void aDeepLinkOpensItsSectionOnTheNextStart() throws Exception {
        // The deep-link activity finishes at once; the section only opens on the following app
        // start.
        assertTrue(deepLink("tvguide://open/series/").isFinishing());

        MainActivity main = TestServer.startApp().get();
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("HBOProgramsSeriesFragment"));
    }

    @Test
    public void deepLinkRoutes() throws Exception {
        // The twitter link opens the social pager.
        deepLink("tvguide://open/twitter/");
        // A twitter path makes the next start open the social fragment.
        assertTrue(content(TestServer.startApp().get()) instanceof HBOSocialFragment);
        // Any other path opens the program of its query, named, tagged and with its videos from the detail answer.
        deepLink("tvguide://open/program?programId=1002&seasonId=S1002");
        MainActivity main = TestServer.startApp().get();
        assertTrue(content(main) instanceof HBOProgramDetailsFragment);
        // The program handed to MainActivity carries the ids from the link's query string.
        HBOProgram program = (HBOProgram) main.getIntent().getSerializableExtra("notificationProgram");
        assertEquals("1002", program.getProgramId());
        assertEquals("S1002", program.getSeasonId());
        // The expected values come from the second entry of the data file's programs array.
        JSONObject glassCity = data().getJSONArray("programs").getJSONObject(1);
        ListView videos = (ListView) main.findViewById(R.id.listview);
        // Waits until the adapter holds at least one row beyond its header and footer views, so
        // the video rows have loaded.
        TestServer.waitFor(() -> videos.getAdapter() != null && videos.getAdapter().getCount() > videos.getHeaderViewsCount() + videos.getFooterViewsCount());
        assertEquals(glassCity.getJSONObject("season").getJSONObject("name").getString("en"), ((TextView) main.findViewById(R.id.tittleProgramName)).getText().toString());
        assertEquals(glassCity.getJSONObject("hashtag").getString("en"), ((TextView) main.findViewById(R.id.hashtag)).getText().toString());
        Set<String> titles = new HashSet<String>();
        // Visits only data rows. Header and footer positions are skipped.
        for (int i = videos.getHeaderViewsCount(); i < videos.getAdapter().getCount() - videos.getFooterViewsCount(); i++) {
            titles(videos.getAdapter().getView(i, null, videos), titles);
        }
        JSONArray listed = glassCity.getJSONArray("videos");
        assertEquals(listed.length(), titles.size());
        // Together with the size check, this asserts that every listed video's English title
        // appears among the rows.
        for (int i = 0; i < listed.length(); i++) assertTrue(titles.contains(listed.getJSONObject(i).getJSONObject("title").getString("en")));
        // The link is used once: the start after it opens home.
        assertTrue(content(TestServer.startApp().get()) instanceof HBOHomeFragment);
    }

    @Test
    public void drawerItemsOpenTheirScreensBackPopsAndOnHomeAsksToExit() throws Exception {
        MainActivity main = TestServer.startApp().get();
        NavigationView nav = (NavigationView) main.findViewById(R.id.nav_view);
        // items and tags are parallel arrays: the drawer item at index i must open the fragment
        // with the tag at index i.
        int[] items = {R.id.nav_ser, R.id.nav_mov, R.id.nav_doc, R.id.nav_spec, R.id.nav_sched, R.id.nav_disc, R.id.nav_social};
        String[] tags = {"HBOProgramsSeriesFragment", "HBOProgramsMoviesFragment", "HBOProgramsDocumentariesFragment",
                "HBOProgramsSpecialsFragment", "HBOScheduleFragment", "HBODiscoversFragment", "HBOSocialFragment"};
        for (int i = 0; i < items.length; i++) {
            main.onNavigationItemSelected(nav.getMenu().findItem(items[i]));
            idle();
            assertEquals(tags[i], content(main).getTag());
            // Back from each section must return to the home fragment before the next item is
            // tried.
            main.onBackPressed();
            idle();
            assertTrue(content(main) instanceof HBOHomeFragment);
        }
        main.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_config));
        idle();
        // The config item shows a dialog fragment through the framework fragment manager, not the
        // support one.
        assertTrue(((DialogFragment) main.getFragmentManager().findFragmentByTag("fragment_edit_name")).getDialog().isShowing());

        // Back on home does not finish the activity; it shows an exit prompt whose message is
        // R.string.salir.
        main.onBackPressed();
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.salir), shadowOf(exit).getMessage().toString());
        // The negative button keeps the activity; the positive button below finishes it.
        exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(main.isFinishing());
    }

    @Test
    public void thePrivacyPopUpShowsOncePerInstallAndAcceptClosesIt() throws Exception {
        MainActivity main = TestServer.startApp().get();
        // privacyPopUp waits until the popup exists and asserts that its dialog is showing.
        DialogFragment popup = privacyPopUp(main);
        popup.getDialog().findViewById(R.id.privacyAcceptButton).performClick();
        idle();
        // Accept removes the dialog fragment from its manager.
        assertFalse(popup.isAdded());

        MainActivity again = TestServer.startApp().get();
        // Sleeps 3.5 s of real time and then runs queued main-looper work, so that a popup the
        // second start would post has had time to appear before the check.
        Thread.sleep(3500);
        idle();
        // The privacy popup is registered under the empty tag; after an accept, the second start
        // registers none.
        assertNull(again.getFragmentManager().findFragmentByTag(""));
    }

    @Test
    public void thePrivacyNoticeButtonShowsTheNoticeFromTheServer() throws Exception {
        MainActivity main = TestServer.startApp().get();
        privacyPopUp(main).getDialog().findViewById(R.id.privacyNoticeButton).performClick();
        idle();

        HBOPrivacyNoticeDialog notice = (HBOPrivacyNoticeDialog) ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        JSONObject privacy = data().getJSONObject("privacy");
        // The expected text is the first paragraph of the third section in the data file's privacy
        // object.
        String paragraph = privacy.getJSONArray("sections").getJSONObject(2).getJSONArray("paragraphs").getString(0);
        // The notice text loads in the background, so this waits until it contains that paragraph.
        TestServer.waitFor(() -> ((TextView) notice.findViewById(R.id.privacyNoticeText)).getText().toString().contains(paragraph));
    }

    private static DialogFragment privacyPopUp(MainActivity main) throws Exception {
        // Polls because the popup is added some time after MainActivity starts.
        TestServer.waitFor(() -> main.getFragmentManager().findFragmentByTag("") != null);
        DialogFragment popup = (DialogFragment) main.getFragmentManager().findFragmentByTag("");
        assertTrue(popup.getDialog().isShowing());
        return popup;
    }

    private static SplashActivity splash() {
        // Grants the three permissions the splash asks for, so it goes straight on to its requests
        // instead of stopping at the permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    private static ParseDeepLinkActivity deepLink(String uri) {
        return Robolectric.buildActivity(ParseDeepLinkActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(uri))).setup().get();
    }

    private static AlertDialog connectionPopUp() throws Exception {
        // Waits for the latest alert dialog to be showing, then checks that its message is the
        // no-connection string.
        TestServer.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog popup = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.sin_conexion_a_internet), shadowOf(popup).getMessage().toString());
        return popup;
    }

    private static void clickConnectionPopUp(int button) throws Exception {
        connectionPopUp().getButton(button).performClick();
        idle();
        // Clears the last recorded dialog, so the next connectionPopUp waits for a new popup
        // instead of returning the dismissed one.
        ShadowAlertDialog.reset();
    }

    private static Fragment content(MainActivity main) {
        // Runs pending fragment transactions first, so the fragment returned is the one currently
        // in the content container.
        idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.content_main_include);
    }

    private static void idle() {
        // Runs only what is already queued on the main looper; it does not wait for background
        // threads, unlike TestServer.waitFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Walks the view tree depth first and adds the text of every view with id textTitle. It
     * returns the same set it was given, so calls can add to one set, as in the video loop.
     */
    private static Set<String> titles(View view, Set<String> names) {
        if (view.getId() == R.id.textTitle) {
            names.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                titles(((ViewGroup) view).getChildAt(i), names);
            }
        }
        return names;
    }

    private static JSONObject data() throws Exception {
        // Reads the file relative to the working directory on each call, so every caller gets a
        // fresh parse.
        return new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server/data.json")), StandardCharsets.UTF_8));
    }

    /** The English names (the default locale) of the programs the data file puts on home. */
    private static Set<String> featuredNames() throws Exception {
        JSONArray programs = data().getJSONArray("programs");
        Set<String> names = new HashSet<String>();
        for (int i = 0; i < programs.length(); i++) {
            // optBoolean returns false when "home" is missing, so such programs are left out.
            if (programs.getJSONObject(i).optBoolean("home")) {
                names.add(programs.getJSONObject(i).getJSONObject("name").getString("en"));
            }
        }
        return names;
    }
}
