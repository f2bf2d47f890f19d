/*
 * Robolectric tests for the schedule grid, the program popup, the detail's Schedules tab and the
 * settings alarms dialog, all reached through the drawer. Expected values are computed from
 * stubs/server/data.json: airings turns each airing into epoch seconds counted from today's UTC
 * midnight, expectedRows keeps one local day in the zone of the app's stored time diff, and wall
 * formats times in that zone for comparison with view texts. A reminder is checked three ways: the
 * drawable its control was created from, the number of calendar events, and the app's alarm list.
 * There is no setup method, because some tests change the default zone or the data file before
 * starting the app; restore undoes both after each test.
 */
package com.nordazo.android.hbo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.provider.CalendarContract.Events;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nordazo.android.hbo.core.domain.HBOProgram;
import com.nordazo.android.hbo.core.domain.TimeDiff;
import com.nordazo.android.hbo.phone.ui.activity.MainActivity;
import com.nordazo.android.hbo.phone.ui.adapter.ProgramsDetailsScheduleAdapter;
import com.nordazo.android.hbo.phone.ui.application.HBOApplication;
import com.nordazo.android.hbo.phone.ui.view.HBOHomeItemView;
import com.nordazo.android.hbo.phone.ui.view.HBOScheduleListItem;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Instant;
import java.time.LocalDate;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.Callable;

/** The schedule, its reminders and the alarms, through the app from the drawer. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleJobsTest {

    /**
     * The MAX channel names and their HD counterparts, as the airings' "channel" values.
     */
    private static final List<String> MAX = Arrays.asList("MAX BR", "MAX MEX", "MAX PAN");
    private static final List<String> MAX_HD = Arrays.asList("MAX BR HD", "MAX MEX HD", "MAX PAN HD");
    /**
     * WAVES is the program's Spanish name, used to find it in the data and in row titles.
     */
    private static final String WAVES = "Las Olas Rojas";

    /**
     * Captured per test instance so restore can put back a zone a test replaced.
     */
    private final TimeZone zone = TimeZone.getDefault();
    private MainActivity main;

    @After
    public void restore() {
        TestServer.closeApp();
        TimeZone.setDefault(zone);
        // Clears the data-file property that anAiringTheFeedListsTwiceShowsOnce sets.
        System.clearProperty("server.data");
    }

    @Test
    public void scheduleShowsEachDaysAiringsPerChannelAndOpensTheProgram() throws Exception {
        main = TestServer.startApp().get();
        Fragment schedule = openSchedule();
        ViewGroup days = schedule.getView().findViewById(R.id.days_horizontal_layout);
        // The day strip has one entry per day from today until the same date next month, so 31
        // from a 15th to the next 15th across a 31-day month.
        assertEquals(ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.now().plusMonths(1)), days.getChildCount());
        // Only the selected day shows its blue line; today starts selected.
        assertTrue(marked(days, 0));
        assertFalse(marked(days, 1));

        click(schedule, R.id.max_button);
        // The MAX button must show today's MAX airings for the app's country.
        awaitRows(schedule, expectedRows(data(), 0, MAX));
        TextView type = row(schedule, WAVES, null).findViewById(R.id.type_label);
        // A series row's type label uses the schedule_series color.
        assertEquals(main.getColor(R.color.schedule_series), type.getCurrentTextColor());

        // Choosing day 1 reloads the rows and moves the mark.
        days.getChildAt(1).findViewById(R.id.day_content).performClick();
        awaitRows(schedule, expectedRows(data(), 1, MAX));
        assertTrue(marked(days, 1));
        assertFalse(marked(days, 0));
        click(schedule, R.id.max_hd);
        awaitRows(schedule, expectedRows(data(), 1, MAX_HD));
        // Another screen over it and Back: the rebuilt view shows the same day and channel again.
        main.onNavigationItemSelected(menu(R.id.nav_disc));
        idle();
        main.onBackPressed();
        idle();
        awaitRows(schedule, expectedRows(data(), 1, MAX_HD));
        assertTrue(marked((ViewGroup) schedule.getView().findViewById(R.id.days_horizontal_layout), 1));

        click(schedule, R.id.max_button);
        row(schedule, WAVES, null).performClick();
        // Tapping the row opens the program popup with its title and broadcasts.
        View popup = awaitPopup();
        JSONObject waves = program(data(), WAVES);
        assertEquals(WAVES, text(popup, R.id.programTitle));
        List<Long> upcoming = upcoming(waves);
        ViewGroup broadcasts = popup.findViewById(R.id.broadcastContainer);
        // One broadcast row per airing in the next seven days; the first shows the earliest, with
        // day and time formatted in the stored zone.
        assertEquals(upcoming.size(), broadcasts.getChildCount());
        assertEquals(wall(upcoming.get(0), "EEEE dd/MM/yyyy hh:mm a"),
                text(broadcasts.getChildAt(0), R.id.broad_day) + " " + text(broadcasts.getChildAt(0), R.id.broad_time));
        // The description loads after the broadcasts, and must be either the program's or its
        // season's English synopsis.
        TestServer.waitFor(() -> !text(popup, R.id.programDescription).isEmpty());
        assertTrue(Arrays.asList(synopses(waves)).contains(text(popup, R.id.programDescription)));
    }

    @Test
    public void reminderSetInTheScheduleShowsInTheDetailAndAlertsAndRemovingItThereClearsItEverywhere() throws Exception {
        main = TestServer.startApp().get();
        // The second upcoming airing of WAVES is the one the reminders follow.
        long onAir = upcoming(program(data(), WAVES)).get(1);
        Fragment schedule = openSchedule();
        View reminder = scheduleRow(schedule, onAir).findViewById(R.id.reminder_img);
        reminder.performClick();
        // The bell turns on, adds one calendar event and adds WAVES to the app's alarms.
        assertTrue(on(reminder));
        try (Cursor event = main.getContentResolver().query(Events.CONTENT_URI, new String[]{Events.DTSTART, Events.DTEND}, null, null, null)) {
            assertTrue(event.moveToFirst() && event.getCount() == 1);
            // Event length is the program's minutes in milliseconds, so 60 minutes gives 3600000.
            assertEquals(program(data(), WAVES).getInt("minutes") * 60000L, event.getLong(1) - event.getLong(0));
        }
        assertEquals(WAVES, HBOApplication.getAppContext().getAlarms().get(0).getName());

        scheduleRow(schedule, onAir).performClick();
        View alarm = popupRow(awaitPopup(), onAir);
        // The popup row of the same airing already shows the reminder set from the schedule.
        assertTrue(on(alarm));
        alarm.performClick();
        // Turning it off there removes both the calendar event and the app's alarm.
        assertFalse(on(alarm));
        assertEquals(0, events());
        assertEquals(0, HBOApplication.getAppContext().getAlarms().size());
        alarm.performClick();
        assertTrue(on(alarm));
        ((DialogFragment) main.getFragmentManager().findFragmentByTag("")).dismiss();
        // After the popup is dismissed, a reopened schedule still shows the reminder turned back
        // on.
        assertTrue(on(scheduleRow(openSchedule(), onAir).findViewById(R.id.reminder_img)));

        // Two Back presses, then detailRow reaches the detail's Schedules tab from the home
        // carousel.
        main.onBackPressed();
        main.onBackPressed();
        View button = detailRow(onAir).findViewById(R.id.buttonAgendar);
        // The detail's row shows the same reminder; its button turns it off and on, the event
        // count going 0 then 1.
        assertTrue(on(button));
        button.performClick();
        assertFalse(on(button));
        assertEquals(0, events());
        button.performClick();
        assertTrue(on(button));
        assertEquals(1, events());

        // Settings opens a dialog fragment tagged "fragment_edit_name"; its alarms frame opens the
        // alarms dialog.
        main.onNavigationItemSelected(menu(R.id.nav_config));
        idle();
        ((DialogFragment) main.getFragmentManager().findFragmentByTag("fragment_edit_name")).getView()
                .findViewById(R.id.alarms_frame).performClick();
        android.app.Dialog alerts = ShadowDialog.getLatestDialog();
        alerts.findViewById(R.id.alarms_button).performClick();
        ViewGroup alarms = alerts.findViewById(R.id.alarms_container);
        // Exactly one alarm is listed, titled with the name, a newline and the airing's time in
        // the stored zone.
        assertEquals(1, alarms.getChildCount());
        assertEquals(WAVES + "\n" + wall(onAir, "yyyy-MM-dd HH:mm:ss"), text(alarms.getChildAt(0), R.id.alarm_title));
        // Removing it there clears the list, the calendar event and the app's alarm.
        alarms.getChildAt(0).findViewById(R.id.remove_alarm).performClick();
        assertEquals(0, alarms.getChildCount());
        assertEquals(0, events());
        assertEquals(0, HBOApplication.getAppContext().getAlarms().size());
        alerts.dismiss();
        ((DialogFragment) main.getFragmentManager().findFragmentByTag("fragment_edit_name")).dismiss();

        // Both the detail and the schedule must now show the reminder off.
        assertFalse(on(detailRow(onAir).findViewById(R.id.buttonAgendar)));
        assertFalse(on(scheduleRow(openSchedule(), onAir).findViewById(R.id.reminder_img)));
    }

    @Test
    public void gridHoldsTheLocalDayInTheStoredTimeDiffAlsoWhereTheGmtDateDiffers() throws Exception {
        // A zone whose date differs from the GMT date right now; the time service's diff is a half-hour one.
        TimeZone.setDefault(TimeZone.getTimeZone(OffsetDateTime.now(ZoneOffset.UTC).getHour() < 12 ? "Etc/GMT+12" : "Pacific/Kiritimati"));
        main = TestServer.startApp().get();
        // Set after start, so offset() and the grid both use -03:30 rather than the device zone.
        HBOApplication.getAppContext().getTimeDiff().setTimeDiff(-3.5);
        Fragment schedule = openSchedule();
        ViewGroup days = schedule.getView().findViewById(R.id.days_horizontal_layout);
        assertTrue(marked(days, 0));
        click(schedule, R.id.max_button);
        awaitRows(schedule, expectedRows(data(), 0, MAX));
        // Day 2 is checked too, so the day window holds past today.
        days.getChildAt(2).findViewById(R.id.day_content).performClick();
        awaitRows(schedule, expectedRows(data(), 2, MAX));
    }

    @Test
    public void anAiringTheFeedListsTwiceShowsOnce() throws Exception {
        JSONObject data = data();
        JSONArray airings = program(data, WAVES).getJSONArray("airings");
        // The copied airing repeats the same channel, time and days, so each of its airings
        // appears twice in the data.
        airings.put(new JSONObject(airings.getJSONObject(0).toString()));
        Path file = Files.createTempFile("data", ".json");
        Files.write(file, data.toString().getBytes("UTF-8"));
        // The app reads this file instead of the default one when it starts.
        System.setProperty("server.data", file.toString());
        main = TestServer.startApp().get();
        Fragment schedule = openSchedule();
        click(schedule, R.id.max_button);
        awaitRows(schedule, expectedRows(data, 0, MAX));
        // expectedRows drops the repeat, and the grid must show WAVES once as well.
        assertEquals(1, rows(schedule).stream().filter(r -> r.contains(WAVES)).count());
    }

    @Test
    public void theProgramPopupOpenedOfflineSaysSoAndCloses() throws Exception {
        main = TestServer.startApp().get();
        Fragment schedule = openSchedule();
        click(schedule, R.id.max_button);
        awaitRows(schedule, expectedRows(data(), 0, MAX));
        row(schedule, WAVES, null).performClick();
        // The network is dropped after the tap, while the popup is still loading.
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        idle();
        DialogFragment popup = (DialogFragment) main.getFragmentManager().findFragmentByTag("");
        // With no connection the popup removes itself and shows the no-connection toast.
        TestServer.waitFor(() -> !popup.isAdded());
        assertEquals(main.getString(R.string.sin_conexion_a_internet), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRowBeforeTheTimeDiffIsKnownKeysItsReminderByItsUtcTimeAndASecondTapClearsIt() throws Exception {
        main = TestServer.startApp().get();
        // A fresh TimeDiff stands for a diff not known yet.
        HBOApplication.getAppContext().setTimeDiff(new TimeDiff());
        HBOProgram program = new HBOProgram();
        program.setName(WAVES);
        // The program date is the airing's epoch seconds as a string.
        program.setDate(String.valueOf(upcoming(program(data(), WAVES)).get(0)));
        program.setDuration("60");
        HBOScheduleListItem row = new HBOScheduleListItem(main, program, null, null);
        assertEquals(Instant.ofEpochSecond(Long.parseLong(program.getDate())).atOffset(ZoneOffset.UTC).format(DateTimeFormatter.ofPattern("HH:mm")),
                text(row, R.id.time_label));
        View reminder = row.findViewById(R.id.reminder_img);
        reminder.performClick();
        assertTrue(on(reminder));
        // The first tap adds one calendar event; the second removes it.
        assertEquals(1, events());
        reminder.performClick();
        assertFalse(on(reminder));
        assertEquals(0, events());
    }

    // ---------------------------------------------------------------- the app's views

    private Fragment openSchedule() throws Exception {
        main.onNavigationItemSelected(menu(R.id.nav_sched));
        idle();
        Fragment schedule = main.getSupportFragmentManager().findFragmentByTag("HBOScheduleFragment");
        // Waits until the schedule has put its first content view in place.
        TestServer.waitFor(() -> ((ViewGroup) schedule.getView().findViewById(R.id.content_container)).getChildCount() > 0);
        return schedule;
    }

    private android.view.MenuItem menu(int id) {
        return ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().findItem(id);
    }

    private void click(Fragment schedule, int button) {
        schedule.getView().findViewById(button).performClick();
    }

    private static boolean marked(ViewGroup days, int i) {
        // A day counts as selected when its blue line is visible.
        return days.getChildAt(i).findViewById(R.id.blueLine).getVisibility() == View.VISIBLE;
    }

    private static List<View> rowViews(Fragment schedule) {
        List<View> out = new ArrayList<>();
        ViewGroup content = schedule.getView().findViewById(R.id.content_container);
        // Empty until the content view exists; the rows are the children of its
        // schedule_container.
        if (content.getChildCount() > 0) {
            ViewGroup list = content.getChildAt(0).findViewById(R.id.schedule_container);
            for (int i = 0; i < list.getChildCount(); i++) {
                out.add(list.getChildAt(i));
            }
        }
        return out;
    }

    private static List<String> rows(Fragment schedule) {
        List<String> out = new ArrayList<>();
        for (View r : rowViews(schedule)) {
            // Builds "time type title duration", the format expectedRows produces.
            out.add(text(r, R.id.time_label) + " " + text(r, R.id.type_label) + " " + text(r, R.id.title_label) + " " + text(r, R.id.duration_label));
        }
        return out;
    }

    private static View row(Fragment schedule, String title, String time) {
        for (View r : rowViews(schedule)) {
            // A null time matches any row of that title.
            if (text(r, R.id.title_label).equals(title) && (time == null || text(r, R.id.time_label).equals(time))) {
                return r;
            }
        }
        // The message lists every row shown, to compare with what was asked for.
        throw new AssertionError("no row " + title + " " + time + " in " + rows(schedule));
    }

    /** The schedule row of this airing of WAVES: its day's header, then the channel. */
    private View scheduleRow(Fragment schedule, long onAir) throws Exception {
        // Day index is the number of days from today to the airing's date in the stored zone, so
        // an airing tomorrow picks chip 1.
        int day = (int) ChronoUnit.DAYS.between(LocalDate.now(), Instant.ofEpochSecond(onAir).atOffset(offset()).toLocalDate());
        click(schedule, R.id.max_button);
        ((ViewGroup) schedule.getView().findViewById(R.id.days_horizontal_layout)).getChildAt(day).findViewById(R.id.day_content).performClick();
        awaitRows(schedule, expectedRows(data(), day, MAX));
        // Title and time single out this airing when the program airs more than once that day.
        return row(schedule, WAVES, wall(onAir, "HH:mm"));
    }

    private View awaitPopup() throws Exception {
        idle();
        // The popup is a platform dialog fragment added under an empty tag.
        DialogFragment popup = (DialogFragment) main.getFragmentManager().findFragmentByTag("");
        // Waits for broadcast rows, which appear after the popup opens.
        TestServer.waitFor(() -> ((ViewGroup) popup.getView().findViewById(R.id.broadcastContainer)).getChildCount() > 0);
        return popup.getView();
    }

    private View popupRow(View popup, long onAir) {
        ViewGroup broadcasts = popup.findViewById(R.id.broadcastContainer);
        for (int i = 0; i < broadcasts.getChildCount(); i++) {
            View r = broadcasts.getChildAt(i);
            // Matches the row's day and time labels against the airing formatted in the stored
            // zone.
            if ((text(r, R.id.broad_day) + " " + text(r, R.id.broad_time)).equals(wall(onAir, "EEEE dd/MM/yyyy hh:mm a"))) {
                return r.findViewById(R.id.broad_alarm);
            }
        }
        throw new AssertionError("no broadcast at " + wall(onAir, "EEEE dd/MM/yyyy hh:mm a"));
    }

    /** From the home carousel: WAVES's page, its detail, the Schedules tab's row of this airing. */
    private View detailRow(long onAir) throws Exception {
        // Opens the detail only if it isn't shown yet, from the carousel page whose title is
        // WAVES's English name.
        if (main.getSupportFragmentManager().findFragmentByTag("HBOProgramDetailsFragment") == null) {
            idle();
            HBOHomeItemView page = null;
            for (Fragment f : main.getSupportFragmentManager().findFragmentByTag("HBOHomeFragment").getChildFragmentManager().getFragments()) {
                if (f instanceof HBOHomeItemView && f.getView() != null && text(f.getView(), R.id.textTitle).equals(
                        program(data(), WAVES).getJSONObject("name").getString("en"))) {
                    page = (HBOHomeItemView) f;
                }
            }
            page.getView().findViewById(R.id.imageProgram).performClick();
            idle();
        }
        Fragment detail = main.getSupportFragmentManager().findFragmentByTag("HBOProgramDetailsFragment");
        ListView list = detail.getView().findViewById(R.id.listview);
        // The Schedules tab fills the list with a schedule adapter.
        detail.getView().findViewById(R.id.horariosBtn).performClick();
        Callable<Adapter> rows = () -> list.getAdapter() instanceof HeaderViewListAdapter
                ? ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() : list.getAdapter();
        // Waits until the adapter is that schedule adapter and has rows, since the earlier tab's
        // adapter may still be set.
        TestServer.waitFor(() -> rows.call() instanceof ProgramsDetailsScheduleAdapter && rows.call().getCount() > 0);
        for (int i = 0; i < rows.call().getCount(); i++) {
            View r = rows.call().getView(i, null, list);
            if ((text(r, R.id.textViewDate) + " " + text(r, R.id.textViewHour)).equals(wall(onAir, "EEEE dd/MM/yyyy hh:mm a"))) {
                return r;
            }
        }
        throw new AssertionError("no schedule row at " + wall(onAir, "EEEE dd/MM/yyyy hh:mm a"));
    }

    private static boolean on(View control) {
        // ImageViews are read through their drawable and other views through their background; on
        // means created from reminder_on.
        Drawable d = control instanceof ImageView ? ((ImageView) control).getDrawable() : control.getBackground();
        return shadowOf(d).getCreatedFromResId() == R.drawable.reminder_on;
    }

    private int events() {
        // Counts every calendar event, whatever program it belongs to.
        try (Cursor c = main.getContentResolver().query(Events.CONTENT_URI, null, null, null, null)) {
            return c.getCount();
        }
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static void idle() {
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static void awaitRows(Fragment schedule, List<String> expected) throws Exception {
        try {
            TestServer.waitFor(() -> expected.equals(rows(schedule)));
        } catch (AssertionError e) {
            // On timeout the equality assert reports both lists instead of a bare timeout.
            assertEquals(expected, rows(schedule));
        }
    }

    // ---------------------------------------------------------------- what the data file gives

    private static JSONObject data() throws Exception {
        // Read fresh on each call, so edits to one returned object never reach another.
        return new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server/data.json")), "UTF-8"));
    }

    private static JSONObject program(JSONObject data, String name) throws Exception {
        JSONArray programs = data.getJSONArray("programs");
        for (int i = 0; i < programs.length(); i++) {
            // Matches the Spanish name and fails with the name when no program has it.
            if (programs.getJSONObject(i).getJSONObject("name").getString("es").equals(name)) {
                return programs.getJSONObject(i);
            }
        }
        throw new AssertionError(name);
    }

    private static String[] synopses(JSONObject p) throws Exception {
        // The program's and its season's English synopses.
        return new String[]{p.getJSONObject("synopsis").getString("en"), p.getJSONObject("season").getJSONObject("synopsis").getString("en")};
    }

    /** The stored time diff as an offset: the schedule's zone. */
    private static ZoneOffset offset() {
        // The diff is in hours; times 3600 and rounded gives the offset, so -3.5 becomes -12600
        // seconds, -03:30.
        return ZoneOffset.ofTotalSeconds((int) Math.round(HBOApplication.getAppContext().getTimeDiff().getTimeDiff() * 3600));
    }

    private static String wall(long onAir, String pattern) {
        // Formats in the stored zone with the default locale, as the app's labels are compared.
        return Instant.ofEpochSecond(onAir).atOffset(offset()).format(DateTimeFormatter.ofPattern(pattern, Locale.getDefault()));
    }

    /** The server places airings from today's UTC midnight: {onAir, program index}, per channel of the app's country. */
    private static List<long[]> airings(JSONObject data, List<String> channels) throws Exception {
        // Rounds now down to a multiple of 86400 seconds, today's UTC midnight; floorDiv rounds
        // down for negatives too.
        long today = Math.floorDiv(System.currentTimeMillis() / 1000, 86400L) * 86400L;
        String country = HBOApplication.getAppContext().getCountry();
        List<long[]> out = new ArrayList<>();
        JSONArray programs = data.getJSONArray("programs");
        for (int p = 0; p < programs.length(); p++) {
            JSONArray airings = programs.getJSONObject(p).getJSONArray("airings");
            for (int i = 0; i < airings.length(); i++) {
                JSONObject a = airings.getJSONObject(i);
                // Keeps airings on the given channels whose channel entry lists the app's country
                // as a quoted string.
                if (!channels.contains(a.getString("channel"))
                        || !data.getJSONObject("channels").getJSONArray(a.getString("channel")).toString().contains("\"" + country + "\"")) {
                    continue;
                }
                String[] hm = a.getString("time").split(":");
                for (int d = 0; d < a.getJSONArray("days").length(); d++) {
                    // Each entry of "days" is a day offset: days [0, 2] at "21:30" give
                    // today+77400 and today+2*86400+77400.
                    out.add(new long[]{today + a.getJSONArray("days").getInt(d) * 86400L + Integer.parseInt(hm[0]) * 3600L + Integer.parseInt(hm[1]) * 60L, p});
                }
            }
        }
        return out;
    }

    /** Rows of the local day today+day in the stored diff's zone: one per name and time, by time. */
    private List<String> expectedRows(JSONObject data, int day, List<String> channels) throws Exception {
        // Local midnight of today plus day, in the stored zone.
        long since = LocalDate.now().plusDays(day).atStartOfDay(offset()).toEpochSecond();
        List<long[]> shown = new ArrayList<>();
        for (long[] a : airings(data, channels)) {
            // A repeated time and program counts once, as the grid shows it.
            boolean seen = shown.stream().anyMatch(s -> s[0] == a[0] && s[1] == a[1]);
            // The window runs from midnight to the next midnight, both ends included.
            if (a[0] >= since && a[0] <= since + 86400 && !seen) {
                shown.add(a);
            }
        }
        shown.sort(Comparator.comparingLong(a -> a[0]));
        List<String> out = new ArrayList<>();
        for (long[] a : shown) {
            JSONObject p = data.getJSONArray("programs").getJSONObject((int) a[1]);
            // The category's position in this list picks the row's localized type label.
            int label = Arrays.asList("Series", "Movies", "Documentaries", "Specials").indexOf(p.getString("category"));
            out.add(wall(a[0], "HH:mm") + " " + main.getString(new int[]{R.string.serie, R.string.pelicula, R.string.documental, R.string.especial}[label])
                    + " " + p.getJSONObject("name").getString("es") + " " + p.getInt("minutes") + " min");
        }
        return out;
    }

    /** Airings of the program in the next seven days (the detail's and the popup's broadcasts), by time. */
    private static List<Long> upcoming(JSONObject program) throws Exception {
        List<String> channels = new ArrayList<>();
        for (int i = 0; i < program.getJSONArray("airings").length(); i++) {
            channels.add(program.getJSONArray("airings").getJSONObject(i).getString("channel"));
        }
        // Data holding only this program and all channels, so each airing's program index is 0.
        JSONObject data = new JSONObject().put("programs", new JSONArray().put(program)).put("channels", data().getJSONObject("channels"));
        long now = System.currentTimeMillis() / 1000;
        List<Long> out = new ArrayList<>();
        for (long[] a : airings(data, channels)) {
            // Keeps airings from now to 604800 seconds later, seven days, sorted by time.
            if (a[0] >= now && a[0] <= now + 604800) {
                out.add(a[0]);
            }
        }
        out.sort(null);
        return out;
    }
}
