/*
 * Robolectric tests that drive the main activity through the navigation drawer to the Discover
 * pager, a series detail and the Instagram grid, then build the full-screen video and image
 * activities from the intents those clicks start. Each test gets a fresh app from TestServer in
 * startApp and closes it in closeApp. Expected Discover titles are read from
 * stubs/server/data.json by promoTitles. Loading that finishes later is awaited with
 * TestServer.waitFor, and main-looper idling runs posted UI work. The video decoder is replaced by
 * prepare, which hands a Robolectric media player to the VideoView's prepared listener.
 */
package com.nordazo.android.hbo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;
import android.widget.ViewFlipper;
import android.widget.WrapperListAdapter;

import com.nordazo.android.hbo.core.domain.HBOMedia;
import com.nordazo.android.hbo.phone.ui.activity.FullScreenImageActivity;
import com.nordazo.android.hbo.phone.ui.activity.FullScreenVideoActivity;
import com.nordazo.android.hbo.phone.ui.activity.MainActivity;
import com.nordazo.android.hbo.phone.ui.fragments.HBODiscoverPageFragment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Discover, the full-screen video player and the image viewer, as a user reaches them. */
@RunWith(RobolectricTestRunner.class)
public class MediaJobsTest {

    /**
     * The activity under test, set before each test; open, openDiscover and openDetail read it, so
     * they only work after startApp.
     */
    private MainActivity main;

    @Before
    public void startApp() throws Exception {
        // The value TestServer.startApp returns yields the running MainActivity through get.
        main = TestServer.startApp().get();
    }

    @After
    public void closeApp() {
        // Runs after every test, failing ones included, so the next startApp begins with no app
        // left open.
        TestServer.closeApp();
    }

    @Test
    public void discoverListsLatestAndMostSeenAndARowOpensItsVideoWithTheList() throws Exception {
        ViewPager pager = openDiscover();
        // Page 0 must list the 25 newest promos, ordered by daysAgo with ties kept in data order.
        assertEquals(promoTitles("daysAgo", 25), titles(page(pager, 0)));
        // The most-viewed selector must move the pager to page 1, whose rows are the 25 most
        // played.
        main.findViewById(R.id.selectMostViews).performClick();
        assertEquals(1, pager.getCurrentItem());
        List<String> mostSeen = promoTitles("plays", 25);
        assertEquals(mostSeen, titles(page(pager, 1)));

        // Tapping the first row starts the video screen; its intent carries the tapped media under
        // "media" and all 25 items of that page under "mediaList".
        page(pager, 1).getChildAt(0).performClick();
        Intent video = shadowOf(main).getNextStartedActivity();
        assertEquals(FullScreenVideoActivity.class.getName(), video.getComponent().getClassName());
        assertEquals(mostSeen.get(0), ((HBOMedia) video.getSerializableExtra("media")).getTitle());
        assertEquals(25, ((List<?>) video.getSerializableExtra("mediaList")).size());

        // Away and back: the rebuilt screen shows the same pages, which stay its own.
        open(R.id.nav_sched);
        main.onBackPressed();
        // Idling runs the pending fragment transaction, so the pager is looked up again by id
        // rather than reused.
        shadowOf(Looper.getMainLooper()).idle();
        final ViewPager again = main.findViewById(R.id.pager);
        TestServer.waitFor(() -> again.getAdapter() != null);
        assertEquals(mostSeen, titles(page(again, 1)));
        // The Discover fragment's child manager holds exactly two page fragments, and the
        // activity's own manager holds none of them.
        assertEquals(2, main.getSupportFragmentManager().findFragmentByTag("HBODiscoversFragment").getChildFragmentManager().getFragments().size());
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            assertFalse(f instanceof HBODiscoverPageFragment);
        }
    }

    @Test
    public void videoScreenPlaysTheMediaWithItsControlsAndCountsThePlay() throws Exception {
        ViewPager pager = openDiscover();
        HBOMedia top = mediaList(pager, 1).get(0);
        page(pager, 1).getChildAt(0).performClick();
        // The started intent is replayed into a real video activity, which is created, started,
        // resumed and made visible.
        ActivityController<FullScreenVideoActivity> screen = Robolectric.buildActivity(FullScreenVideoActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        FullScreenVideoActivity video = screen.get();
        ShadowVideoView player = shadowOf((VideoView) video.findViewById(R.id.video));
        assertEquals(top.getTitle(), ((TextView) video.findViewById(R.id.videoDescripcion)).getText().toString());
        // Before the player is prepared, the placeholder image covers the video.
        assertEquals(View.VISIBLE, video.findViewById(R.id.imageViewMedia).getVisibility());

        // The media's duration is a string of seconds; times 1000 gives the fake media's length in
        // milliseconds, so "90" becomes 90000.
        MediaPlayer mp = prepare(video, Integer.parseInt(top.getDuration()) * 1000);
        assertEquals(View.GONE, video.findViewById(R.id.imageViewMedia).getVisibility());
        assertEquals(ShadowVideoView.START, player.getCurrentVideoState());
        final TextView remaining = video.findViewById(R.id.videoTimeComplete);
        // After prepare advances the clock one second, the label shows duration minus one as
        // mm:ss: for 90 it waits for (90-1)/60 and (90-1)%60, that is "01:29".
        TestServer.waitFor(() -> remaining.getText().toString().equals(String.format("%02d:%02d", (Integer.parseInt(top.getDuration()) - 1) / 60, (Integer.parseInt(top.getDuration()) - 1) % 60)));

        View controls = video.findViewById(R.id.relativeButtons);
        // Taps on the video area toggle the control bar: the first hides it as INVISIBLE, the
        // second shows it again.
        video.findViewById(R.id.videoImageContent).performClick();
        assertEquals(View.INVISIBLE, controls.getVisibility());
        video.findViewById(R.id.videoImageContent).performClick();
        assertEquals(View.VISIBLE, controls.getVisibility());

        video.findViewById(R.id.playPauseButton).performClick();
        assertEquals(ShadowVideoView.PAUSE, player.getCurrentVideoState());
        SeekBar seek = video.findViewById(R.id.seekBarTime);
        seek.setProgress(30000);
        // No touch drives the bar, so the test calls its stop-tracking callback itself; the
        // activity then seeks to the bar's progress of 30000 ms and plays again.
        shadowOf(seek).getOnSeekBarChangeListener().onStopTrackingTouch(seek);
        assertEquals(30000, ((VideoView) video.findViewById(R.id.video)).getCurrentPosition());
        assertEquals(ShadowVideoView.START, player.getCurrentVideoState());

        // The close button must finish the activity; the controller then runs pause, stop and
        // destroy so the screen's teardown runs before Discover is reopened.
        video.findViewById(R.id.btnCloe).performClick();
        assertTrue(video.isFinishing());
        screen.pause().stop().destroy();

        pager = openDiscover();
        // Reopening Discover shows the watched item's order value raised by one, which is how the
        // play is counted, and it is still first.
        assertEquals(Integer.parseInt(top.getOrder()) + 1, Integer.parseInt(mediaList(pager, 1).get(0).getOrder()));
        page(pager, 1).getChildAt(0).performClick();
        screen = Robolectric.buildActivity(FullScreenVideoActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        // The reopened video starts at 30000 ms, where the last session stopped.
        assertEquals(30000, ((VideoView) screen.get().findViewById(R.id.video)).getCurrentPosition());
        // A pause and resume must not move that position.
        screen.pause().resume(); // the position it resumed at is the one it keeps
        assertEquals(30000, ((VideoView) screen.get().findViewById(R.id.video)).getCurrentPosition());
    }

    @Test
    public void videoCompletionPlaysTheVideosAfterTheTappedOneThenCloses() throws Exception {
        // The Videos tab of the series detail lists three rows; row 1 is tapped so that one video
        // comes after it.
        ListAdapter videos = openDetail(R.id.videosBtn);
        assertEquals(3, videos.getCount());
        videos.getView(1, null, null).performClick();
        // Snapshot of the Timer threads alive before the player exists, compared against after
        // teardown.
        final Set<Thread> timers = timers();
        ActivityController<FullScreenVideoActivity> screen = Robolectric.buildActivity(FullScreenVideoActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        FullScreenVideoActivity video = screen.get();
        TextView title = video.findViewById(R.id.videoDescripcion);
        assertEquals(rowTitle(videos, 1), title.getText().toString());

        // Each completion loads the next row: row 1 to row 2, then completing the last row
        // finishes the activity.
        complete(video);
        assertEquals(rowTitle(videos, 2), title.getText().toString());
        assertFalse(video.isFinishing());
        complete(video);
        assertTrue(video.isFinishing());
        screen.pause().stop().destroy();
        // Waits until every live Timer thread was already alive before the player started.
        TestServer.waitFor(() -> timers.containsAll(timers())); // no timer of the player outlives it
    }

    @Test
    public void imageScreenOpensAtTheTappedImageSwipesAndCloses() throws Exception {
        ListAdapter images = openDetail(R.id.imagenesBtn);
        images.getView(1, null, null).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(FullScreenImageActivity.class.getName(), intent.getComponent().getClassName());
        // The viewer holds one flipper child per image row and opens on the tapped index.
        FullScreenImageActivity viewer = Robolectric.buildActivity(FullScreenImageActivity.class, intent).setup().get();
        ViewFlipper flipper = viewer.findViewById(R.id.imageFlipper);
        assertEquals(images.getCount(), flipper.getChildCount());
        assertEquals(1, flipper.getDisplayedChild());

        // A finger moving right by 200 px goes back one image, here from index 1 to 0.
        swipe(flipper.getCurrentView(), 200);
        assertEquals(0, flipper.getDisplayedChild());
        // A tap shows the current image's button bar.
        tap(flipper.getCurrentView());
        assertEquals(View.VISIBLE, flipper.getCurrentView().findViewById(R.id.relativeButtons).getVisibility());
        // The mail button is pressed with storage write permission granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        flipper.getCurrentView().findViewById(R.id.btnMail).performClick();
        // Nothing is started right after the click; the chooser appears only once the download
        // ends.
        assertNull(shadowOf(viewer).peekNextStartedActivity()); // the image downloads off the UI thread
        TestServer.waitFor(() -> shadowOf(viewer).peekNextStartedActivity() != null);
        // The chooser wraps the mail intent under EXTRA_INTENT; its stream must point at a
        // non-empty file.
        Intent mail = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(new File(((Uri) mail.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).length() > 0);
        flipper.getCurrentView().findViewById(R.id.btnClose).performClick();
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void swipesStopAtTheFirstAndLastImages() throws Exception {
        ListAdapter images = openDetail(R.id.imagenesBtn);
        int last = images.getCount() - 1;
        // Opening the last image lets the test check both ends of the flipper.
        images.getView(last, null, null).performClick();
        FullScreenImageActivity viewer = Robolectric.buildActivity(FullScreenImageActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ViewFlipper flipper = viewer.findViewById(R.id.imageFlipper);
        // A left swipe on the last image stays on it.
        swipe(flipper.getCurrentView(), -200);
        assertEquals(last, flipper.getDisplayedChild());
        // From the last index, last+1 right swipes are one more than needed; with 3 images, 2 goes
        // to 1, then 0, and the extra swipe stays at 0.
        for (int i = 0; i <= last; i++) swipe(flipper.getCurrentView(), 200);
        assertEquals(0, flipper.getDisplayedChild());
    }

    @Test
    public void videoSharesToFacebookTwitterAndMail() throws Exception {
        ViewPager pager = openDiscover();
        HBOMedia top = mediaList(pager, 1).get(0);
        page(pager, 1).getChildAt(0).performClick();
        final FullScreenVideoActivity video = Robolectric.buildActivity(FullScreenVideoActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The expected share subject is the localized "seen it" text, a space, then the media
        // title.
        String seen = video.getString(R.string.i_am_seen_it) + " " + top.getTitle();

        video.findViewById(R.id.btnFb).performClick();
        TestServer.waitFor(() -> shadowOf(video).peekNextStartedActivity() != null);
        // Facebook sharing also opens a chooser; the wrapped intent carries that subject.
        Intent facebook = shadowOf(video).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(seen, facebook.getStringExtra(Intent.EXTRA_SUBJECT));

        // Cleared so the next peek can only see what the next button starts.
        shadowOf(video).clearNextStartedActivities();
        video.findViewById(R.id.btnTw).performClick();
        TestServer.waitFor(() -> shadowOf(video).peekNextStartedActivityForResult() != null);
        // Twitter is started for a result; its text begins with the subject line and its stream
        // file is non-empty.
        ShadowActivity.IntentForResult tweet = shadowOf(video).getNextStartedActivityForResult();
        assertTrue(tweet.intent.getStringExtra(Intent.EXTRA_TEXT).startsWith(seen));
        assertTrue(new File(((Uri) tweet.intent.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).length() > 0);
        // Feeding RESULT_OK back must show the success toast.
        shadowOf(video).receiveResult(tweet.intent, Activity.RESULT_OK, null);
        assertEquals(video.getString(R.string.sucessfuly_post_tweet), ShadowToast.getTextOfLatestToast());

        shadowOf(video).clearNextStartedActivities();
        video.findViewById(R.id.btnMail).performClick();
        assertNull(shadowOf(video).peekNextStartedActivity()); // the image downloads off the UI thread
        TestServer.waitFor(() -> shadowOf(video).peekNextStartedActivity() != null);
        Intent mail = shadowOf(video).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(seen, mail.getStringExtra(Intent.EXTRA_SUBJECT));
        // The mail body links the media through a "/entry_id/" path holding its entry id.
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("/entry_id/" + top.getEntry_id()));
        assertTrue(new File(((Uri) mail.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).length() > 0);
    }

    /**
     * Runs under the es-rMX resource qualifiers.
     */
    @Test
    @Config(qualifiers = "es-rMX")
    public void anInstagramPhotoMarkedNoshareOpensWithoutShareButtons() throws Exception {
        open(R.id.nav_social);
        main.findViewById(R.id.pageInstagram).performClick();
        final GridView grid = main.findViewById(R.id.gridViewInstagram);
        TestServer.waitFor(() -> {
            // Each poll advances the main looper 500 ms so delayed loading can run, until the
            // grid's wrapped adapter holds at least one photo.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return grid.getAdapter() != null && ((WrapperListAdapter) grid.getAdapter()).getWrappedAdapter().getCount() > 0;
        });
        ((WrapperListAdapter) grid.getAdapter()).getWrappedAdapter().getView(0, null, grid).findViewById(R.id.imgInstagram).performClick();
        // The first photo opens the image viewer.
        FullScreenImageActivity viewer = Robolectric.buildActivity(FullScreenImageActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        View photo = ((ViewFlipper) viewer.findViewById(R.id.imageFlipper)).getCurrentView();
        tap(photo);
        assertEquals(View.VISIBLE, photo.findViewById(R.id.btnClose).getVisibility());
        // After a tap this photo shows its close button while the share bar stays GONE.
        assertEquals(View.GONE, photo.findViewById(R.id.relativeButtons).getVisibility());
    }

    // ------------------------------------------------------------------ helpers

    /** Series → "The Red Waves" → the detail's tab (videos or images); the rows of its list. */
    private ListAdapter openDetail(int tab) throws Exception {
        // The rows seen first after opening the detail are taken as the Videos tab's, so only
        // other tabs are clicked.
        open(R.id.nav_ser);
        final View grid = main.findViewById(R.id.listView);
        TestServer.waitFor(() -> find(grid, "The Red Waves") != null);
        // The match is a TextView; climbing parents until one has a click listener reaches the
        // grid cell that opens the detail.
        View cell = find(grid, "The Red Waves");
        while (!cell.hasOnClickListeners()) cell = (View) cell.getParent();
        cell.performClick();
        // Runs the fragment transaction that shows the detail.
        shadowOf(Looper.getMainLooper()).idle();
        final ListView list = main.findViewById(R.id.listview);
        TestServer.waitFor(() -> list.getAdapter() != null && rows(list) != null);
        final ListAdapter videos = rows(list);
        if (tab != R.id.videosBtn) {
            main.findViewById(tab).performClick();
            // The switch is done once the list holds a different adapter object than the Videos
            // one.
            TestServer.waitFor(() -> rows(list) != null && rows(list) != videos);
        }
        return rows(list);
    }

    private static ListAdapter rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        // Unwraps a header/footer adapter so counts and indexes cover data rows only.
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    private static String rowTitle(ListAdapter rows, int i) {
        // Builds row i with no recycled view and no parent, then reads its title.
        return ((TextView) rows.getView(i, null, null).findViewById(R.id.textTitle)).getText().toString();
    }

    private static View find(View root, String text) {
        // Depth-first search that returns the first TextView whose whole text equals text, or null
        // when none does.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The decoder reaches the end of the current media. */
    private static void complete(FullScreenVideoActivity video) throws Exception {
        // Prepares a 60-second media, then fires the VideoView's completion listener with that
        // player.
        MediaPlayer mp = prepare(video, 60000);
        shadowOf((VideoView) video.findViewById(R.id.video)).getOnCompletionListener().onCompletion(mp);
    }

    /** The live threads of java.util.Timer. */
    private static Set<Thread> timers() {
        Set<Thread> timers = new HashSet<>();
        // java.util.Timer names its unnamed threads "Timer-" plus a serial number.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().startsWith("Timer-")) timers.add(thread);
        }
        return timers;
    }

    /** A horizontal drag by dx pixels (negative: the finger moves left). */
    private static void swipe(View item, float dx) {
        // Down at (500, 500), then move and up at 500+dx, 10 and 20 ms later, with no points in
        // between.
        item.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 500, 500, 0));
        item.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 500 + dx, 500, 0));
        item.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 500 + dx, 500, 0));
    }

    private static void tap(View item) {
        // Down and up at the same point 10 ms apart.
        item.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 500, 500, 0));
        item.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 500, 500, 0));
    }

    /** Robolectric's media player stands in for the decoder: prepared on the URI the player was given, started and handed to it. */
    private static MediaPlayer prepare(FullScreenVideoActivity video, int durationMs) throws Exception {
        ShadowVideoView player = shadowOf((VideoView) video.findViewById(R.id.video));
        // Registers a duration for the URI the VideoView was given, so Robolectric's player can
        // prepare that source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(player.getVideoURIString()), new ShadowMediaPlayer.MediaInfo(durationMs, 0));
        MediaPlayer mp = new MediaPlayer();
        mp.setDataSource(player.getVideoURIString());
        mp.prepare();
        mp.start();
        // Hands the started player to the activity's prepared listener, as the VideoView would.
        player.getOnPreparedListener().onPrepared(mp);
        // Advances the clock one second so the activity's posted and timed UI updates run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return mp;
    }

    @SuppressWarnings("unchecked")
    private static List<HBOMedia> mediaList(ViewPager pager, int position) {
        // Reads the "mediaList" argument of the page fragment the adapter gives for that position.
        return (List<HBOMedia>) ((Fragment) pager.getAdapter().instantiateItem(pager, position)).getArguments().getSerializable("mediaList");
    }

    private void open(int item) {
        NavigationView nav = main.findViewById(R.id.nav_view);
        // Calls the drawer handler directly instead of tapping a menu row; idling runs the
        // resulting fragment change.
        main.onNavigationItemSelected(nav.getMenu().findItem(item));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ViewPager openDiscover() throws Exception {
        open(R.id.nav_disc);
        final ViewPager pager = main.findViewById(R.id.pager);
        // The pager exists before its adapter is set, so the wait is on the adapter.
        TestServer.waitFor(() -> pager.getAdapter() != null);
        return pager;
    }

    /** The rows of a Discover page. */
    private static ViewGroup page(ViewPager pager, int position) {
        // Needs the page's view to exist; its linearVideos children are the rows in display order.
        Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, position);
        return page.getView().findViewById(R.id.linearVideos);
    }

    private static List<String> titles(ViewGroup rows) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            titles.add(((TextView) rows.getChildAt(i).findViewById(R.id.textTitle)).getText().toString());
        }
        return titles;
    }

    /** English promo titles of the data file: newest first ("daysAgo", then data order) or most played first. */
    private static List<String> promoTitles(final String key, int count) throws Exception {
        // Flattens every program's videos in file order, which the daysAgo tie-break relies on.
        JSONArray programs = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server/data.json")), "UTF-8")).getJSONArray("programs");
        List<JSONObject> videos = new ArrayList<>();
        for (int p = 0; p < programs.length(); p++) {
            JSONArray v = programs.getJSONObject(p).getJSONArray("videos");
            for (int i = 0; i < v.length(); i++) videos.add(v.getJSONObject(i));
        }
        List<JSONObject> sorted = new ArrayList<>(videos);
        // "plays" sorts by plays descending; any other key sorts by daysAgo ascending, ties by
        // index in the flat list, so daysAgo 0, 2, 0 orders the first, third, second; missing keys
        // count as 0.
        sorted.sort((a, b) -> key.equals("plays") ? b.optInt("plays") - a.optInt("plays")
                : a.optInt("daysAgo") != b.optInt("daysAgo") ? a.optInt("daysAgo") - b.optInt("daysAgo") : videos.indexOf(a) - videos.indexOf(b));
        List<String> titles = new ArrayList<>();
        // subList throws when the file has fewer than count videos.
        for (JSONObject v : sorted.subList(0, count)) titles.add(v.getJSONObject("title").getString("en"));
        return titles;
    }
}
