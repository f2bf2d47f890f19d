/*
 * Robolectric tests drive MainActivity through the drawer categories, the program grid, the detail
 * screen with its tabs and popups, search and favorites, and compare what the views show with the
 * programs in stubs/server/data.json. Each test starts the app through TestServer, and the @After
 * method closes it and clears the server.data property that one test sets. The helpers at the end
 * find the fragment in the content area, wait for the grid or the detail rows, and collect texts
 * or clickable cells by walking view trees. They also read the data file, sorting programs by
 * their order field and taking the English texts.
 */
package com.nordazo.android.hbo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.nordazo.android.hbo.core.domain.HBOMedia;
import com.nordazo.android.hbo.core.domain.HBOProgram;
import com.nordazo.android.hbo.phone.ui.activity.FullScreenImageActivity;
import com.nordazo.android.hbo.phone.ui.activity.FullScreenVideoActivity;
import com.nordazo.android.hbo.phone.ui.activity.MainActivity;
import com.nordazo.android.hbo.phone.ui.adapter.ProgramsAdapter;
import com.nordazo.android.hbo.phone.ui.application.HBOApplication;
import com.nordazo.android.hbo.phone.ui.fragments.HBOProgramDetailsFragment;
import com.nordazo.android.hbo.phone.ui.fragments.HBOProgramsFragment;
import com.nordazo.android.hbo.phone.ui.fragments.HBOSearchResultFragment;
import com.nordazo.android.hbo.phone.ui.utils.AsymetricHBOProgram;
import com.urbanairship.UAirship;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/** The program grid, the program detail, search and favorites as the user sees them. */
@RunWith(RobolectricTestRunner.class)
public class BrowseJobsTest {

    /**
     * Clearing server.data matters for the test that points the server at an edited copy of the
     * data file; otherwise later tests would start against that copy.
     */
    @After
    public void closeApp() {
        TestServer.closeApp();
        System.clearProperty("server.data");
    }

    @Test
    public void drawerCategoriesOpenTheGridOfTheirProgramsByOrderTitledByTheStringOfTheCategory() throws Exception {
        MainActivity main = TestServer.startApp().get();
        // items and categories are parallel arrays. Index i pairs a drawer item with the category
        // name, which is both the string resource name and the category value in the data file.
        int[] items = {R.id.nav_ser, R.id.nav_mov, R.id.nav_doc, R.id.nav_spec};
        String[] categories = {"Series", "Movies", "Documentaries", "Specials"};
        for (int i = 0; i < items.length; i++) {
            main.onNavigationItemSelected(new RoboMenuItem(items[i]));
            waitForGrid(main);

            // The expected title is found by resource name, so "Series" resolves through
            // getIdentifier to the string resource of that name.
            assertEquals(main.getString(main.getResources().getIdentifier(categories[i], "string", main.getPackageName())),
                    text(main, R.id.toolbar_title));
            List<String> names = new ArrayList<>(), genres = new ArrayList<>();
            for (JSONObject p : byOrder(categories[i])) {
                names.add(en(p, "name"));
                // Each cell's subtitle shows the genre upper-cased, so the expected genres are
                // upper-cased here too.
                genres.add(en(p, "genre").toUpperCase());
            }
            // gridCells builds every adapter row afresh, so the comparison covers all programs in
            // adapter order, not only the rows laid out on screen.
            assertEquals(names, texts(gridCells(main), R.id.textTitle1));
            assertEquals(genres, texts(gridCells(main), R.id.textSubtittle1));
        }
    }

    @Test
    public void theGridSortsOrderedProgramsByNumberAndShowsThemLargeAmongTheRegularOnes() throws Exception {
        MainActivity main = TestServer.startApp().get();
        main.onNavigationItemSelected(new RoboMenuItem(R.id.nav_ser));
        waitForGrid(main);
        HBOProgramsFragment grid = (HBOProgramsFragment) content(main);

        // Names starting with "r" have no order (null or empty), and names starting with "o" carry
        // an order as a string. "10" against "2" tells a numeric sort from a text sort, since as
        // text "10" would come first.
        List<HBOProgram> programs = Arrays.asList(program("r1", null), program("o10", "10"), program("r2", ""),
                program("o2", "2"), program("r3", null), program("o9", "9"), program("r4", null));
        List<String> names = new ArrayList<>();
        List<Integer> spans = new ArrayList<>();
        for (AsymetricHBOProgram cell : grid.moreItems(programs)) {
            names.add(cell.getName());
            // The spans are packed as columnSpan * 10 + rowSpan, so 22 means a two-by-two cell and
            // 11 a one-by-one cell.
            spans.add(cell.getColumnSpan() * 10 + cell.getRowSpan());
        }
        // The ordered programs must come out as 2, 9, 10, among the regular ones, while r1 to r4
        // keep their input order. The empty order of r2 is treated like the null ones.
        assertEquals(Arrays.asList("o2", "r1", "r2", "r3", "o9", "o10", "r4"), names);
        assertEquals(Arrays.asList(22, 11, 11, 11, 22, 22, 11), spans);
    }

    @Test
    public void favoritesListTheStoredProgramsAndNoResultOnceTheyAreRemoved() throws Exception {
        MainActivity main = TestServer.startApp().get();
        // Index 1 is the second movie by order, as byOrder sorts them.
        JSONObject movie = byOrder("Movies").get(1);

        // The favorite is added on the application directly, and that shows the toast checked
        // next.
        HBOApplication.getAppContext().addToFavorite(movie.getString("id"));
        assertEquals(main.getString(R.string.sucessfuly_fav), ShadowToast.getTextOfLatestToast());
        main.findViewById(R.id.favorites_button).performClick();
        waitForGrid(main);
        assertEquals(main.getString(R.string.Favorites), text(main, R.id.toolbar_title));
        assertEquals(Collections.singletonList(en(movie, "name")), texts(gridCells(main), R.id.textTitle1));

        HBOApplication.getAppContext().removeFromFavorite(movie.getString("id"));
        assertEquals(main.getString(R.string.sucessfuly_delete_fav), ShadowToast.getTextOfLatestToast());
        main.findViewById(R.id.favorites_button).performClick();
        // With no favorites left the grid has no children, so waitForGrid would never finish.
        // Idling the main looper lets the empty screen settle instead.
        shadowOf(main.getMainLooper()).idle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.noResult).getVisibility());
        assertEquals(0, ((ViewGroup) main.findViewById(R.id.listView)).getChildCount());
    }

    @Test
    public void aTappedProgramShowsItsDetailWithTabsFromTheServicesWhoseRowsOpenFullScreen() throws Exception {
        MainActivity main = TestServer.startApp().get();
        JSONObject series = byOrder("Series").get(0);
        // The grid's first cell is byOrder("Series").get(0), because the drawer test shows the
        // grid follows the data file's order.
        openFirstSeries(main);

        assertEquals(en(series, "name"), text(main, R.id.tittleProgramName));
        assertEquals(en(series, "hashtag"), text(main, R.id.hashtag));
        ImageView background = (ImageView) main.findViewById(R.id.bg_image);
        // The background starts as the splash drawable. Waiting until it comes from another
        // resource waits for the program's own image.
        TestServer.waitFor(() -> shadowOf(background.getDrawable()).getCreatedFromResId() != R.drawable.splash_hbo);
        List<String> videos = new ArrayList<>();
        for (JSONObject v : list(series.getJSONArray("videos"))) videos.add(en(v, "title"));
        // The videos tab is the one shown when the detail opens.
        assertEquals(videos, texts(rows(main), R.id.textTitle));

        main.findViewById(R.id.imagenesBtn).performClick();
        // The images tab fills its rows later, so the test waits until the titles are no longer
        // the video titles.
        TestServer.waitFor(() -> !texts(rows(main), R.id.textTitle).equals(videos));
        // Gallery rows are titled "<program name> - Gallery N", two of them for this series.
        assertEquals(Arrays.asList(en(series, "name") + " - Gallery 1", en(series, "name") + " - Gallery 2"),
                texts(rows(main), R.id.textTitle));
        rows(main).get(1).performClick();
        Intent gallery = shadowOf(main).getNextStartedActivity();
        assertEquals(FullScreenImageActivity.class.getName(), gallery.getComponent().getClassName());
        // Tapping the second row passes position 1 and the full list of two image URLs, so the
        // full-screen view can page between them.
        assertEquals(1, gallery.getIntExtra("position", -1));
        assertEquals(2, ((List<?>) gallery.getSerializableExtra("urls")).size());

        main.findViewById(R.id.horariosBtn).performClick();
        // Only that schedule dates appear is checked, not their values.
        TestServer.waitFor(() -> !texts(rows(main), R.id.textViewDate).isEmpty());

        main.findViewById(R.id.videosBtn).performClick();
        rows(main).get(1).performClick();
        Intent player = shadowOf(main).getNextStartedActivity();
        assertEquals(FullScreenVideoActivity.class.getName(), player.getComponent().getClassName());
        // The player gets the tapped video as media and every video of the program as programList.
        assertEquals(videos.get(1), ((HBOMedia) player.getSerializableExtra("media")).getTitle());
        assertEquals(videos.size(), ((List<?>) player.getSerializableExtra("programList")).size());
    }

    @Test
    public void theDetailPopupsShowProgramDataAndSwitchThePushTagThatTheAlarmIconFollows() throws Exception {
        MainActivity main = TestServer.startApp().get();
        JSONObject series = byOrder("Series").get(0);
        openFirstSeries(main);

        main.findViewById(R.id.infoBtn).performClick();
        shadowOf(main.getMainLooper()).idle();
        Dialog info = ShadowDialog.getLatestDialog();
        assertEquals(en(series, "genre"), ((TextView) info.findViewById(R.id.textGenreValue)).getText().toString());
        String cast = ((TextView) info.findViewById(R.id.textTeam)).getText().toString();
        JSONArray members = series.getJSONArray("cast");
        // Only containment is checked, so the order and separators of the cast text are free.
        for (int i = 0; i < members.length(); i++) assertTrue(cast.contains(members.getString(i)));
        info.findViewById(R.id.tittleEpisodes).performClick();
        List<String> episodes = new ArrayList<>();
        for (JSONObject e : list(series.getJSONArray("episodes"))) episodes.add(en(e, "name"));
        // The popup lists episodes in case-insensitive alphabetical order, not in the data file's
        // order.
        Collections.sort(episodes, String.CASE_INSENSITIVE_ORDER);
        assertEquals(episodes, texts((View) info.findViewById(R.id.informationContent), R.id.episodeName));
        info.dismiss();

        ImageView alarm = (ImageView) main.findViewById(R.id.alarmBtn);
        assertEquals(View.VISIBLE, alarm.getVisibility());
        alarm.performClick();
        shadowOf(main.getMainLooper()).idle();
        Dialog push = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) push.findViewById(R.id.textNotificationsQuestion)).getText().toString()
                .contains(main.getString(R.string.program_notifications)));
        // The monthly section stays hidden for this series, leaving only the weekly switch.
        assertEquals(View.GONE, push.findViewById(R.id.monthlyContent).getVisibility());
        // The push tag is the name with spaces turned to hyphens plus "_weekly"; a name "A B"
        // gives "A-B_weekly".
        String tag = en(series, "name").replace(" ", "-") + "_weekly";
        // Dragging from x 10 to 60 turns the weekly switch on, adds the tag and lights the alarm
        // icon. The reverse drag below removes both.
        swipe(push.findViewById(R.id.imageCheckWeek), 10, 60);
        assertTrue(UAirship.shared().getPushManager().getTags().contains(tag));
        assertEquals(R.drawable.detalle_alarma_on, shadowOf(alarm.getDrawable()).getCreatedFromResId());
        swipe(push.findViewById(R.id.imageCheckWeek), 60, 10);
        assertFalse(UAirship.shared().getPushManager().getTags().contains(tag));
        assertEquals(R.drawable.detalle_alarma, shadowOf(alarm.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void theAlarmButtonIsHiddenForAMovie() throws Exception {
        MainActivity main = TestServer.startApp().get();
        main.onNavigationItemSelected(new RoboMenuItem(R.id.nav_mov));
        waitForGrid(main);
        gridCells(main).get(0).performClick();
        waitForDetail(main);
        assertEquals(View.GONE, main.findViewById(R.id.alarmBtn).getVisibility());
    }

    @Test
    public void aSearchListsTheMatchingProgramsWithTheTypedTextIntactAndARowOpensTheDetail() throws Exception {
        MainActivity main = TestServer.startApp().get();
        // The second series by order, searched by its first word behind a prefix that matches
        // nothing.
        JSONObject series = byOrder("Series").get(1);

        // An unencoded '&' would end the search text after "zz", which matches nothing.
        search(main, "zz & " + en(series, "name").split(" ")[0]);
        // Loading becomes GONE once the search answer has arrived and been shown.
        TestServer.waitFor(() -> main.findViewById(R.id.loading).getVisibility() == View.GONE);
        ViewGroup results = (ViewGroup) main.findViewById(R.id.linearResultSearch);
        assertEquals(Collections.singletonList(en(series, "name")), texts(results, R.id.textTitle));
        // The duration reads "<minutes> min", so 52 minutes in the data shows "52 min".
        assertEquals(series.getInt("minutes") + " min", texts(results, R.id.textDuration).get(0));

        results.getChildAt(0).performClick();
        waitForDetail(main);
        assertEquals(en(series, "name"), text(main, R.id.tittleProgramName));
        // A series reached from search still offers the alarm, unlike a movie.
        assertEquals(View.VISIBLE, main.findViewById(R.id.alarmBtn).getVisibility());
    }

    @Test
    public void aSearchOfFewerThanTwoCharactersOnlyWarnsAndOneThatMatchesNothingShowsTheNoDataView() throws Exception {
        MainActivity main = TestServer.startApp().get();
        // "a" has one character and " b " one after trimming; both must only warn and leave the
        // results fragment closed.
        for (String text : new String[] {"a", " b "}) {
            search(main, text);
            assertEquals(main.getString(R.string.search_error), ShadowToast.getTextOfLatestToast());
            assertFalse(content(main) instanceof HBOSearchResultFragment);
        }

        // "zzzz" matches no program, so the results open empty with the no-data view.
        search(main, "zzzz");
        TestServer.waitFor(() -> main.findViewById(R.id.loading).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, main.findViewById(R.id.no_data_layout).getVisibility());
        assertEquals(0, ((ViewGroup) main.findViewById(R.id.linearResultSearch)).getChildCount());
    }

    @Test
    public void aSearchLeftBeforeItsAnswerHidesItsLoadingWhenTheAnswerComes() throws Exception {
        MainActivity main = TestServer.startApp().get();
        View loading = main.findViewById(R.id.loading);
        // From the schedule, whose view, rebuilt on Back, leaves the activity's loading view as it is.
        main.onNavigationItemSelected(new RoboMenuItem(R.id.nav_sched));
        shadowOf(main.getMainLooper()).idle();
        // The schedule's own requests are answered first, so the answer awaited after Back is the
        // search's.
        TestServer.waitForAnswers();
        search(main, "Glass");
        assertEquals(View.VISIBLE, loading.getVisibility());
        // Back leaves the results before their answer comes. executePendingTransactions applies
        // that at once, and the search answer is delivered only afterwards.
        main.onBackPressed();
        main.getSupportFragmentManager().executePendingTransactions();
        TestServer.waitForAnswers();
        // The activity's loading view must be hidden even though the fragment that asked is gone.
        assertEquals(View.GONE, loading.getVisibility());
    }

    @Test
    public void aProgramOutsideTheCategoriesFoundBySearchShowsItsDetailWithoutTheAlarm() throws Exception {
        // Winter Garden is moved into a "Kids" category that is added to airingCategories, which
        // puts it outside the drawer's four categories.
        JSONObject data = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server/data.json")), StandardCharsets.UTF_8));
        for (JSONObject p : list(data.getJSONArray("programs"))) {
            if (en(p, "name").equals("Winter Garden")) p.put("category", "Kids");
        }
        data.getJSONObject("airingCategories").put("Kids", "Kids");
        Path file = Files.createTempFile("data", ".json");
        Files.write(file, data.toString().getBytes(StandardCharsets.UTF_8));
        // The property has to be set before startApp so that the server reads the edited copy;
        // closeApp's @After clears it.
        System.setProperty("server.data", file.toString());
        MainActivity main = TestServer.startApp().get();

        search(main, "Winter");
        TestServer.waitFor(() -> main.findViewById(R.id.loading).getVisibility() == View.GONE);
        ((ViewGroup) main.findViewById(R.id.linearResultSearch)).getChildAt(0).performClick();
        waitForDetail(main);
        assertEquals("Winter Garden", text(main, R.id.tittleProgramName));
        assertEquals(View.GONE, main.findViewById(R.id.alarmBtn).getVisibility());
    }

    @Test
    public void aRecycledGridCellShowsOnlyItsOwnProgram() throws Exception {
        MainActivity main = TestServer.startApp().get();
        // Three cells go through one recycled view: the first is complete, the second has no
        // genre, and the third has neither genre nor image. Each must show only its own labels,
        // and the third expects both labels empty.
        ProgramsAdapter adapter = new ProgramsAdapter(main, Arrays.asList(cell("Glass City", "Drama", "http://127.0.0.1:18080/img/a"),
                cell("Rivers of Stone", null, "http://127.0.0.1:18080/img/b"), cell("The Red Waves", "Drama", null)));
        ViewGroup grid = new android.widget.FrameLayout(main);
        View cell = adapter.getView(0, null, grid);
        assertEquals(Arrays.asList("Glass City", "DRAMA"), labels(cell));
        // Passing the previous cell as convertView reuses it, so stale texts from the earlier
        // program would show up here.
        cell = adapter.getView(1, cell, grid);
        assertEquals(Arrays.asList("Rivers of Stone", ""), labels(cell));
        cell = adapter.getView(2, cell, grid);
        assertEquals(Arrays.asList("", ""), labels(cell));
    }

    @Test
    public void popupsOpenWhenTheActivityIsSavedAndRestoredCloseOrKeepWorking() throws Exception {
        ActivityController<MainActivity> app = TestServer.startApp();
        MainActivity main = app.get();
        TestServer.waitFor(() -> main.getFragmentManager().findFragmentByTag("") != null);
        openFirstSeries(main);
        main.findViewById(R.id.alarmBtn).performClick();
        main.findViewById(R.id.infoBtn).performClick();
        main.findViewById(R.id.search_button).performClick();
        shadowOf(main.getMainLooper()).idle();
        // The alarm, info and search buttons each add a popup to the one waited for above, giving
        // four framework DialogFragments.
        assertEquals(4, popups(main).size());

        // The privacy, push and information popups need what the system does not restore; search finds its toolbar.
        Bundle state = new Bundle();
        // The saved state is written to a Parcel and read back, so only what survives parceling
        // reaches the new activity.
        app.saveInstanceState(state);
        Parcel parcel = Parcel.obtain();
        state.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Bundle saved = parcel.readBundle(MainActivity.class.getClassLoader());
        // The first activity is closed before the restored one is built from the same intent and
        // the saved bundle.
        TestServer.closeApp();
        ActivityController<MainActivity> restored = Robolectric.buildActivity(MainActivity.class, main.getIntent()).setup(saved);
        try {
            MainActivity again = restored.get();
            shadowOf(again.getMainLooper()).idle();
            // Only the search popup comes back after the restore.
            assertEquals(1, popups(again).size());
            EditText box = (EditText) popups(again).get(0).getDialog().findViewById(R.id.textSearch);
            box.setText(en(byOrder("Series").get(0), "name"));
            box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            TestServer.waitFor(() -> content(again) instanceof HBOSearchResultFragment
                    && again.findViewById(R.id.loading).getVisibility() == View.GONE);
        } finally {
            // The restored controller was built here rather than through TestServer, so it is torn
            // down here, even when an assertion fails.
            restored.pause().stop().destroy();
        }
    }

    // ---------------------------------------------------------------- helpers

    private static Object content(MainActivity main) {
        // Returns null when nothing is in the content area; callers test with instanceof, which is
        // false for null.
        return main.getSupportFragmentManager().findFragmentById(R.id.content_main_include);
    }

    private static void waitForGrid(MainActivity main) throws Exception {
        // The grid counts as ready only once its fragment is in place and the ListView has at
        // least one child.
        TestServer.waitFor(() -> content(main) instanceof HBOProgramsFragment
                && ((ViewGroup) main.findViewById(R.id.listView)).getChildCount() > 0);
    }

    /** Waits until the detail's video rows are shown. */
    private static void waitForDetail(MainActivity main) throws Exception {
        // R.id.listview, lower case, is the detail's list, distinct from the grid's R.id.listView.
        TestServer.waitFor(() -> content(main) instanceof HBOProgramDetailsFragment
                && main.findViewById(R.id.listview) != null && !rows(main).isEmpty());
    }

    private static void openFirstSeries(MainActivity main) throws Exception {
        main.onNavigationItemSelected(new RoboMenuItem(R.id.nav_ser));
        waitForGrid(main);
        gridCells(main).get(0).performClick();
        waitForDetail(main);
    }

    private static void search(MainActivity main, String text) {
        main.findViewById(R.id.search_button).performClick();
        shadowOf(main.getMainLooper()).idle();
        // The search popup is a framework DialogFragment, so it is looked up in getFragmentManager
        // by its tag, not in the support manager.
        DialogFragment popup = (DialogFragment) main.getFragmentManager().findFragmentByTag("HBOPopUpSearch");
        EditText box = (EditText) popup.getDialog().findViewById(R.id.textSearch);
        box.setText(text);
        // IME_ACTION_SEARCH acts like pressing the keyboard's search key in the popup's text box.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Opens the results and asks for them; the answer comes on the next idle.
        main.getSupportFragmentManager().executePendingTransactions();
    }

    /**
     * All three events share time 0 and y 10, and only x changes, so the direction of the drag is
     * what the switch sees.
     */
    private static void swipe(View view, float fromX, float toX) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, toX, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, toX, 10, 0));
    }

    /** The grid's tappable cells in display order, each row's cells left to right. */
    private static List<View> gridCells(MainActivity main) {
        ListView grid = (ListView) main.findViewById(R.id.listView);
        List<View> cells = new ArrayList<>();
        for (int r = 0; r < grid.getAdapter().getCount(); r++) {
            // A null convertView makes the adapter inflate each row new, so rows off screen are
            // included as well.
            collectClickable(grid.getAdapter().getView(r, null, grid), cells);
        }
        return cells;
    }

    private static void collectClickable(View view, List<View> out) {
        // A view with a click listener counts as one cell, and its children are not searched, so a
        // clickable inside a cell is not counted twice.
        if (view.hasOnClickListeners()) {
            out.add(view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collectClickable(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /** The rows of the detail's list, without its header and footer. */
    private static List<View> rows(MainActivity main) {
        ListView list = (ListView) main.findViewById(R.id.listview);
        ListAdapter adapter = list.getAdapter();
        List<View> rows = new ArrayList<>();
        if (adapter != null) {
            // The adapter's count includes headers and footers: with 1 header, 1 footer and a
            // count of 5, rows 1 to 3 are taken.
            for (int i = list.getHeaderViewsCount(); i < adapter.getCount() - list.getFooterViewsCount(); i++) {
                rows.add(adapter.getView(i, null, list));
            }
        }
        // A list with no adapter yet gives an empty list, which waitForDetail treats as not ready.
        return rows;
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private static List<String> texts(View root, int id) {
        return texts(Collections.singletonList(root), id);
    }

    private static List<String> texts(List<View> roots, int id) {
        List<String> out = new ArrayList<>();
        for (View root : roots) collectTexts(root, id, out);
        return out;
    }

    private static void collectTexts(View view, int id, List<String> out) {
        // The walk goes on inside a matching view and goes depth first, so texts come in layout
        // order.
        if (view.getId() == id && view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collectTexts(((ViewGroup) view).getChildAt(i), id, out);
        }
    }

    private static List<DialogFragment> popups(MainActivity main) {
        List<DialogFragment> out = new ArrayList<>();
        // Only fragments of the framework manager are scanned; support fragments are not counted
        // as popups.
        for (android.app.Fragment f : main.getFragmentManager().getFragments()) {
            if (f instanceof DialogFragment) out.add((DialogFragment) f);
        }
        return out;
    }

    private static List<String> labels(View cell) {
        List<String> out = new ArrayList<>();
        // Title first, then subtitle, which is the order the recycling test expects.
        for (int id : new int[] {R.id.textTitle1, R.id.textSubtittle1}) out.add(((TextView) cell.findViewById(id)).getText().toString());
        return out;
    }

    private static AsymetricHBOProgram cell(String name, String genre, String image) {
        AsymetricHBOProgram cell = new AsymetricHBOProgram(1, 1, 0);
        cell.setName(name);
        cell.setGenre(genre);
        cell.setImage(image);
        return cell;
    }

    private static HBOProgram program(String name, String order) {
        HBOProgram program = new HBOProgram();
        program.setName(name);
        program.setOrder(order);
        return program;
    }

    // ---------------------------------------------------------------- the server's data file

    /** The programs of a category in their order, as the data file gives them. */
    private static List<JSONObject> byOrder(String category) throws Exception {
        // The stock file is read on every call, so a test's edited copy never changes what is
        // expected here.
        JSONObject data = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server/data.json")), StandardCharsets.UTF_8));
        List<JSONObject> programs = new ArrayList<>();
        for (JSONObject p : list(data.getJSONArray("programs"))) {
            if (p.getString("category").equals(category)) programs.add(p);
        }
        // optInt gives 0 when the order field is missing, so such programs sort first. The sort is
        // stable, so ties keep the file's order.
        Collections.sort(programs, Comparator.comparingInt((JSONObject p) -> p.optInt("order")));
        return programs;
    }

    private static List<JSONObject> list(JSONArray array) throws Exception {
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            out.add(array.getJSONObject(i));
        }
        return out;
    }

    /** The English text, the app's language under the test locale. */
    private static String en(JSONObject o, String key) throws Exception {
        // Each text field is an object keyed by language; a missing "en" throws and fails the
        // test.
        return o.getJSONObject(key).getString("en");
    }
}
