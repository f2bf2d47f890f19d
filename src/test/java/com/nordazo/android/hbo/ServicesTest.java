/*
 * Robolectric tests that call each core service taken from the application container and check its
 * result against values derived from the JSON data file at stubs/server/data.json. setUp starts
 * TestServer, loads the file and reads the app's language and country into fields that every test
 * and helper shares. The answer and error helpers turn a service's asynchronous listener into a
 * blocking call: they collect the callback's value and wait on TestServer.waitFor. Expected values
 * are built from the data file with the same language key (lang) the services use, so a change to
 * the data file moves the expectations with it.
 */
package com.nordazo.android.hbo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.nordazo.android.commons.core.application.container.ApplicationContainer;
import com.nordazo.android.commons.core.service.ServiceError;
import com.nordazo.android.commons.core.service.ServiceExecutionListener;
import com.nordazo.android.hbo.core.dao.impl.jsonhandler.HBOImagesDetailsJsonHandler;
import com.nordazo.android.hbo.core.dao.impl.saxhandler.HBOProgramDetailSAXHandler;
import com.nordazo.android.hbo.core.dao.impl.saxhandler.HBOProgramSAXHandler;
import com.nordazo.android.hbo.core.dao.impl.saxhandler.HBOScheduleDetailSAXHandler;
import com.nordazo.android.hbo.core.domain.HBOBroadcast;
import com.nordazo.android.hbo.core.domain.HBOEpisode;
import com.nordazo.android.hbo.core.domain.HBOHomeInfo;
import com.nordazo.android.hbo.core.domain.HBOMedia;
import com.nordazo.android.hbo.core.domain.HBOProgram;
import com.nordazo.android.hbo.core.domain.HashTag;
import com.nordazo.android.hbo.core.domain.TimeDiff;
import com.nordazo.android.hbo.core.domain.TimeDiffTimeZones;
import com.nordazo.android.hbo.core.service.CalendarService;
import com.nordazo.android.hbo.core.service.CategoryListService;
import com.nordazo.android.hbo.core.service.DiscoversService;
import com.nordazo.android.hbo.core.service.HashTagsService;
import com.nordazo.android.hbo.core.service.HomeInfoService;
import com.nordazo.android.hbo.core.service.LegalsInformationService;
import com.nordazo.android.hbo.core.service.PrivacyInformationService;
import com.nordazo.android.hbo.core.service.ProgramDetailService;
import com.nordazo.android.hbo.core.service.SearchService;
import com.nordazo.android.hbo.core.service.TimeZoneService;
import com.nordazo.android.hbo.phone.ui.application.HBOApplication;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.TreeSet;
import java.util.function.Consumer;

import javax.xml.parsers.SAXParserFactory;

/** Every core service job through the container as HBOApplication fills it, against the stand-in server and its data file. */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest {

    /**
     * Parsed data file, reloaded before every test, so mutations made by one test (the "rank" keys
     * added in the discover test) do not carry over.
     */
    private JSONObject data;
    private List<JSONObject> programs;
    /**
     * Language index from the app context; it is passed to the services and also indexes
     * three-entry arrays ({"pt","es","en"}, the hashtag and legal suffixes), so it must be 0, 1 or
     * 2.
     */
    private Integer language;
    /**
     * Key that picks the localized string out of data-file objects shaped like
     * {"pt":…,"es":…,"en":…}; see text().
     */
    private String lang;
    private String country;

    @Before
    public void setUp() throws Exception {
        // Started before every test; the server-down test restarts it in its finally block.
        TestServer.start();
        data = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server/data.json")), StandardCharsets.UTF_8));
        programs = objects(data.getJSONArray("programs"));
        language = HBOApplication.getAppContext().getLanguaje();
        // For example, language 2 gives "en".
        lang = new String[]{"pt", "es", "en"}[language];
        country = HBOApplication.getAppContext().getCountry();
    }

    @Test
    public void startGetsTimeZonesTimeDiffAndTheFeaturedPrograms() throws Exception {
        TimeZoneService time = service(TimeZoneService.class);
        List<TimeDiffTimeZones> zones = answer(l -> time.getTimeZones(l));
        // Zones are compared with the data file index by index, so the service must keep the
        // file's order.
        List<JSONObject> expected = objects(data.getJSONArray("timezones"));
        assertEquals(expected.size(), zones.size());
        for (int i = 0; i < zones.size(); i++) {
            assertEquals(expected.get(i).getString("code"), zones.get(i).getCode());
            // "%03d00" keeps the sign and pads to three characters: an offset of -5 gives "-0500",
            // +1 gives "00100". The int cast truncates, so a 5.5-hour offset is expected as
            // "00500".
            assertEquals(String.format(Locale.US, "%03d00", (int) hours(expected.get(i))), zones.get(i).getGmt());
        }
        TimeDiffTimeZones miami = answer(l -> time.getTimeZoneMiami(l));
        // The Miami answer is compared with the first data-file zone, as String.valueOf(double):
        // an offset of -5 gives "-5.0".
        assertEquals(String.valueOf(hours(expected.get(0))), miami.getGmt());
        TimeDiff diff = answer(l -> time.getTimeZoneDiff(l, "MEX"));
        // The difference for "MEX" must equal the third zone's offset exactly (delta 0).
        assertEquals(hours(expected.get(2)), diff.getTimeDiff(), 0);

        HBOHomeInfo home = answer(l -> service(HomeInfoService.class).getHomeInfo(l, country, language, "Android"));
        List<String> names = new ArrayList<>(), overlays = new ArrayList<>();
        for (HBOProgram p : home.getFeaturedPrograms()) {
            names.add(p.getName());
            // The featured program's description carries the overlay text from the data file.
            overlays.add(p.getDescription());
        }
        List<String> featured = new ArrayList<>(), featuredOverlays = new ArrayList<>();
        // Expected featured programs are those with "home" true, kept in data-file order, so the
        // service must not reorder them.
        for (JSONObject p : programs) {
            if (p.getBoolean("home")) {
                featured.add(text(p, "name"));
                featuredOverlays.add(text(p, "overlay"));
            }
        }
        assertEquals(featured, names);
        assertEquals(featuredOverlays, overlays);
    }

    @Test
    public void eachCategoryListsItsProgramsByNameAndFavoritesListTheStoredIds() throws Exception {
        CategoryListService service = service(CategoryListService.class);
        for (String category : new String[]{"Series", "Movies", "Documentaries", "Specials"}) {
            List<String> expected = new ArrayList<>();
            for (JSONObject p : programs) {
                // Each expected entry is "name genre minutes" in the app language, built the same
                // way describe() renders service results.
                if (p.getString("category").equals(category)) expected.add(text(p, "name") + " " + text(p, "genre") + " " + p.getInt("minutes"));
            }
            // Sorting the whole string sorts by name first, which is the order the service must
            // list a category in.
            Collections.sort(expected);
            // Page 1 with a null favorites list.
            List<HBOProgram> listed = answer(l -> service.getMediaEntries(l, 1, language, category, null, "Android"));
            assertEquals(category, expected, describe(listed));
        }
        // Stored ids of "Winter Garden" and "Glass City": listed by name.
        List<String> ids = Arrays.asList(programs.get(4).getString("id"), programs.get(1).getString("id"));
        // The ids are copied into a new list, so anything the service does to the list cannot
        // touch ids. They go in as program 4 then program 1 and must come back as program 1 then
        // program 4.
        List<HBOProgram> favorites = answer(l -> service.getMediaEntries(l, 1, language, "Favorites", new ArrayList<>(ids), "Android"));
        // Only the first two results are checked.
        assertEquals(Arrays.asList(ids.get(1), ids.get(0)), Arrays.asList(favorites.get(0).getProgramId(), favorites.get(1).getProgramId()));
    }

    @Test
    public void programDetailHasItsEpisodesVideosGalleryAndNextBroadcasts() throws Exception {
        ProgramDetailService service = service(ProgramDetailService.class);
        // The first data-file program is the series under test; its "season" object supplies the
        // season id.
        JSONObject series = programs.get(0), season = series.getJSONObject("season");
        HBOProgram program = new HBOProgram();
        program.setProgramId(series.getString("id"));
        program.setSeasonId(season.getString("id"));

        HBOProgram detail = answer(l -> service.getProgramDetail(l, program, language, "Android"));
        // The detail's name is the season's name, not the series'.
        assertEquals(text(season, "name"), detail.getName());
        assertEquals(text(series, "hashtag"), detail.getTwitterTag());
        assertEquals(series.getString("category"), detail.getType());
        List<String> episodes = new ArrayList<>();
        for (HBOEpisode e : detail.getEpisodes()) episodes.add(e.getName());
        assertEquals(texts(series.getJSONArray("episodes"), "name"), episodes);

        // The episode count is read from the detail as a string and parsed, so this call depends
        // on the detail call above having succeeded.
        List<HBOMedia> videos = answer(l -> service.getMediaVideos(l, language, program, Integer.parseInt(detail.getEpisodesCount())));
        assertEquals(texts(series.getJSONArray("videos"), "title"), titles(videos));
        JSONObject movie = programs.get(3);
        HBOProgram film = new HBOProgram();
        film.setProgramId(movie.getString("id"));
        // Season id "0" is used for the movie, which has no season.
        film.setSeasonId("0");
        List<HBOMedia> filmVideos = answer(l -> service.getMediaVideos(l, language, film, 1));
        assertEquals(texts(movie.getJSONArray("videos"), "title"), titles(filmVideos));

        List<HBOMedia> gallery = answer(l -> service.getMediaImages(l, program, "Android"));
        // The first two gallery images must carry orders "1" and "2".
        assertEquals(Arrays.asList("1", "2"), Arrays.asList(gallery.get(0).getOrder(), gallery.get(1).getOrder()));

        // Captured before the call. airings() uses strict bounds, so an airing at exactly now or
        // now+7 days is not expected.
        long now = System.currentTimeMillis() / 1000;
        List<HBOBroadcast> broadcasts = answer(l -> service.getMediaBroadcats(l, language, program, country));
        List<String> aired = new ArrayList<>();
        // Broadcast dates are compared in whole seconds, the unit airings() produces.
        for (HBOBroadcast b : broadcasts) aired.add(series.getString("id") + " " + b.getChannel() + " " + b.getFullDate().getTime() / 1000);
        assertEquals(airings(series.getString("id"), now, now + 7 * 86400), aired);
    }

    @Test
    public void scheduleListsTheCountrysAiringsOfTheWindow() throws Exception {
        // Window of one day from now, in epoch seconds, passed to the service as strings.
        long since = System.currentTimeMillis() / 1000, until = since + 86400;
        List<HBOProgram> airings = answer(l -> service(CalendarService.class).getCalendar(l, language, country, "" + since, "" + until));
        // A TreeSet makes the comparison ignore order and duplicates, unlike the broadcast test,
        // which checks the order too.
        TreeSet<String> listed = new TreeSet<>();
        for (HBOProgram p : airings) listed.add(p.getProgramId() + " " + p.getChannel() + " " + p.getDate());
        // A null program id collects the airings of every program.
        assertEquals(new TreeSet<>(airings(null, since, until)), listed);
    }

    @Test
    public void discoverListsTheLatestAndTheMostSeenVideos() throws Exception {
        List<JSONObject> videos = new ArrayList<>();
        for (int i = 0; i < programs.size(); i++) {
            JSONArray v = programs.get(i).getJSONArray("videos");
            // Rank encodes position as program index × 100 + video index, which breaks ties in the
            // sort below and assumes fewer than 100 videos per program. put mutates the data
            // objects, which setUp reloads.
            for (int j = 0; j < v.length(); j++) videos.add(v.getJSONObject(j).put("rank", i * 100 + j));
        }
        // Key daysAgo × 10000 + rank: program 2's fourth video, aired two days ago, scores 20000 +
        // 203 = 20203. Newer videos come first, then data-file order. optInt gives 0 when a field
        // is absent.
        Collections.sort(videos, Comparator.comparingInt((JSONObject v) -> v.optInt("daysAgo") * 10000 + v.optInt("rank")));
        List<HBOMedia> latest = answer(l -> service(DiscoversService.class).getMediaEntries(l, language, "Last"));
        // The service is expected to return exactly the first 25.
        assertEquals(titles(videos.subList(0, 25)), titles(latest));

        // Negating plays sorts descending. Collections.sort is stable, so equal play counts keep
        // the order of the previous sort.
        Collections.sort(videos, Comparator.comparingInt((JSONObject v) -> -v.optInt("plays")));
        List<HBOMedia> mostSeen = answer(l -> service(DiscoversService.class).getMediaEntries(l, language, "MostSeen"));
        assertEquals(titles(videos.subList(0, 25)), titles(mostSeen));
    }

    @Test
    public void searchFindsTheProgramsNamedByTheText() throws Exception {
        List<String> expected = new ArrayList<>();
        for (JSONObject p : programs) {
            // The whole name object, every language, is searched case-insensitively, so a program
            // matches if its name in any language contains "noche".
            if (p.getJSONObject("name").toString().toLowerCase(Locale.ROOT).contains("noche")) expected.add(text(p, "name") + " " + text(p, "genre") + " " + p.getInt("minutes"));
        }
        List<HBOProgram> found = answer(l -> service(SearchService.class).getSearchResults(l, "Noche", language));
        // Guards against the data file changing so that the comparison below becomes trivial.
        assertEquals(2, expected.size());
        assertEquals(expected, describe(found));
    }

    @Test
    public void eachNetworkGetsItsHashtags() throws Exception {
        // Appended to the network's entry name: language 1 looks for "TwitterWall SPN".
        String suffix = new String[]{" PORT", " SPN", " ENG"}[language];
        String[][] networks = {{"twitter", "TwitterWall"}, {"instagram", "INSTAGRAM"}, {"facebook", "FACEBOOK"}};
        for (String[] network : networks) {
            JSONObject entry = null;
            // If several entries match, the last one wins. If none does, entry stays null and the
            // loop below throws NullPointerException.
            for (JSONObject h : objects(data.getJSONArray("hashtags"))) if (h.getString("entry").equals(network[1] + suffix)) entry = h;
            List<HashTag> tags = answer(l -> service(HashTagsService.class).getHashTags(l, language, 1, network[0]));
            List<String> expected = new ArrayList<>(), got = new ArrayList<>();
            // Each tag expects its image file as image + ".png", and every tag of an entry shares
            // the entry's banner.
            for (JSONObject t : objects(entry.getJSONArray("tags"))) expected.add(t.getString("name") + " " + t.getString("image") + ".png " + entry.getString("banner") + ".png");
            // Only the last path segment of each URL is compared, so the host and path the service
            // builds do not matter.
            for (HashTag t : tags) got.add(t.getName() + " " + last(t.getImage()) + " " + last(t.getBanner()));
            assertEquals(network[0], expected, got);
        }
    }

    @Test
    public void legalsAreTheLanguagesTermsAsHtml() throws Exception {
        JSONObject legals = null;
        // The legal document is the entry whose name ends with the language suffix; null if none,
        // making html() throw.
        for (JSONObject l : objects(data.getJSONArray("legals"))) if (l.getString("entry").endsWith(new String[]{"PORT", "SPN", "ENG"}[language])) legals = l;
        String html = answer(l -> service(LegalsInformationService.class).getLegalsInformation(l, language));
        assertEquals(html(legals), html);
    }

    @Test
    public void privacyNoticeIsItsHtml() throws Exception {
        String html = answer(l -> service(PrivacyInformationService.class).getPrivacyInformation(l, language));
        assertEquals(html(data.getJSONObject("privacy")), html);
    }

    @Test
    public void withTheServerDownTheServicesAnswerNullAndTheTextsAnError() throws Exception {
        HBOProgram program = new HBOProgram();
        // The program is set up before the server goes down.
        program.setProgramId(programs.get(0).getString("id"));
        TestServer.stop();
        try {
            // The list-returning services report a failed request through onCallComplete(null),
            // which answer() returns.
            assertNull(answer(l -> service(TimeZoneService.class).getTimeZones(l)));
            assertNull(answer(l -> service(TimeZoneService.class).getTimeZoneMiami(l)));
            assertNull(answer(l -> service(HomeInfoService.class).getHomeInfo(l, country, language, "Android")));
            assertNull(answer(l -> service(CategoryListService.class).getMediaEntries(l, 1, language, "Series", null, "Android")));
            assertNull(answer(l -> service(ProgramDetailService.class).getProgramDetail(l, program, language, "Android")));
            assertNull(answer(l -> service(CalendarService.class).getCalendar(l, language, country, "0", "1")));
            assertNull(answer(l -> service(DiscoversService.class).getMediaEntries(l, language, "Last")));
            assertNull(answer(l -> service(SearchService.class).getSearchResults(l, "Noche", language)));
            assertNull(answer(l -> service(HashTagsService.class).getHashTags(l, language, 1, "twitter")));
            // The legal and privacy services report a failed request through onError instead,
            // which error() requires.
            assertNotNull(error(l -> service(LegalsInformationService.class).getLegalsInformation(l, language)));
            assertNotNull(error(l -> service(PrivacyInformationService.class).getPrivacyInformation(l, language)));
        } finally {
            // Restarting in finally keeps the server running for later tests even when an
            // assertion above fails.
            TestServer.start();
        }
    }

    @Test
    public void metadataTextIsReadWholeAndAGalleryImageWithoutOrderIsStillListed() throws Exception {
        // The parser hands "Law &amp; Order" over in pieces; an empty element is followed by one with text.
        HBOBroadcast broadcast = new HBOBroadcast();
        HBOProgram featured = new HBOProgram(), detail = new HBOProgram();
        HBOScheduleDetailSAXHandler airing = new HBOScheduleDetailSAXHandler();
        HBOProgramSAXHandler image = new HBOProgramSAXHandler();
        HBOProgramDetailSAXHandler program = new HBOProgramDetailSAXHandler();
        // Each handler needs its target object and language set before parsing; language 2 is
        // English, matching the English element names below.
        airing.setHboBroadcast(broadcast);
        image.sethBOProgram(featured);
        program.sethBOProgram(detail);
        airing.setLanguaje(2);
        image.setLenguaje(2);
        program.setLenguaje(2);
        parse("<metadata><ProgramTitle>Law &amp; Order</ProgramTitle></metadata>", airing);
        parse("<metadata><ImageProgramNameEnglish>Law &amp; Order</ImageProgramNameEnglish></metadata>", image);
        parse("<metadata><CategoryType>Program</CategoryType><ProgramEnglishGenre-Program></ProgramEnglishGenre-Program>"
                + "<ProgramEnglishGuideTitle-Program>Law &amp; Order</ProgramEnglishGuideTitle-Program></metadata>", program);
        // The empty genre element must yield "" and not text left over from another element.
        assertEquals(Arrays.asList("Law & Order", "Law & Order", "Law & Order", ""),
                Arrays.asList(broadcast.getMediaName(), featured.getName(), detail.getName(), detail.getGenre()));

        // Two 720-high images, and order metadata for the first only.
        String image720 = "{\"downloadUrl\":\"u\",\"height\":720,\"width\":1280,\"name\":\"n\",\"description\":\"d\",\"id\":";
        // The gallery holds images "a" and "b" plus a metadata object (profile 597521) that gives
        // an ImageOrder only for "a". Both images must still come back, so an image without order
        // metadata is not dropped.
        String gallery = "[{\"objects\":[" + image720 + "\"a\"}," + image720 + "\"b\"},{\"metadataProfileId\":597521,\"objectId\":\"a\","
                + "\"xml\":\"<metadata><ImageOrder><![CDATA[1]]></ImageOrder></metadata>\"}]}]";
        assertEquals(2, HBOImagesDetailsJsonHandler.getDetailImages(gallery).size());
    }

    // ---- helpers

    private static void parse(String xml, DefaultHandler handler) throws Exception {
        // A fresh parser for each call, reading the string directly, with the handler receiving
        // all SAX events.
        SAXParserFactory.newInstance().newSAXParser().parse(new InputSource(new StringReader(xml)), handler);
    }

    private static <T> T service(Class<T> type) {
        // The container holds the components HBOApplication registered; the same instance or a new
        // one may be returned, and the tests do not rely on either.
        return ApplicationContainer.getInstance().getComponent(type);
    }

    /** Runs one service call and waits for its listener; an onError fails the test. */
    @SuppressWarnings("unchecked")
    private static <T> T answer(Consumer<ServiceExecutionListener> call) throws Exception {
        // A list serves as a holder that the anonymous listener can fill, and its emptiness is the
        // wait condition below.
        final List<Object> answers = new ArrayList<>();
        call.accept(new ServiceExecutionListener() {
            @Override
            public void onCallComplete(Object result) {
                answers.add(result);
            }

            @Override
            public void onError(ServiceError error) {
                // An error fails the test by throwing AssertionError on whatever thread delivers
                // the callback.
                fail(String.valueOf(error));
            }
        });
        // Blocks until the listener has delivered a result.
        TestServer.waitFor(() -> !answers.isEmpty());
        // Unchecked cast: if T is wrong, the ClassCastException appears at the caller's
        // assignment, not here.
        return (T) answers.get(0);
    }

    /** Runs one service call and waits for its listener's onError. */
    private static ServiceError error(Consumer<ServiceExecutionListener> call) throws Exception {
        final List<ServiceError> errors = new ArrayList<>();
        call.accept(new ServiceExecutionListener() {
            @Override
            public void onCallComplete(Object result) {
                // A success when an error was expected fails the test, including a null result.
                fail(String.valueOf(result));
            }

            @Override
            public void onError(ServiceError error) {
                errors.add(error);
            }
        });
        TestServer.waitFor(() -> !errors.isEmpty());
        // Only the first error is returned.
        return errors.get(0);
    }

    private static List<JSONObject> objects(JSONArray array) throws Exception {
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) out.add(array.getJSONObject(i));
        return out;
    }

    private String text(JSONObject o, String field) throws Exception {
        // Throws JSONException if the field or its entry for the current language is missing.
        return o.getJSONObject(field).getString(lang);
    }

    private List<String> texts(JSONArray array, String field) throws Exception {
        List<String> out = new ArrayList<>();
        for (JSONObject o : objects(array)) out.add(text(o, field));
        return out;
    }

    private List<String> titles(List<?> videos) throws Exception {
        List<String> out = new ArrayList<>();
        // Accepts both service media and data-file video objects, so the expected and actual title
        // lists are built by the same code.
        for (Object v : videos) out.add(v instanceof HBOMedia ? ((HBOMedia) v).getTitle() : text((JSONObject) v, "title"));
        return out;
    }

    private static List<String> describe(List<HBOProgram> listed) {
        List<String> out = new ArrayList<>();
        // Same "name genre duration" format as the expected strings in the category and search
        // tests.
        for (HBOProgram p : listed) out.add(p.getName() + " " + p.getGenre() + " " + p.getDuration());
        return out;
    }

    private static String last(String url) {
        // A URL with no '/' gives lastIndexOf -1, so the whole string is returned.
        return url.substring(url.lastIndexOf('/') + 1);
    }

    /** The zone's offset from GMT at noon (UTC) today, as the time-zone service gives it. */
    private static double hours(JSONObject zone) throws Exception {
        // Today's midnight UTC plus 12 hours, one fixed instant per day. getOffset includes
        // daylight saving at that instant: a zone at UTC-5 gives -18000000 ms, that is -5.0 hours.
        long noon = System.currentTimeMillis() / 86400000L * 86400000L + 12 * 3600000L;
        return TimeZone.getTimeZone(zone.getString("zone")).getOffset(noon) / 3600000.0;
    }

    /** "programId channel onAir" of the country's airings strictly inside the window, by time; of one program or all. */
    private List<String> airings(String programId, long since, long until) throws Exception {
        // Start of the current UTC day, in epoch seconds.
        long today = System.currentTimeMillis() / 1000 / 86400 * 86400;
        List<long[]> found = new ArrayList<>();
        List<String> names = new ArrayList<>();
        for (JSONObject p : programs) {
            if (programId != null && !programId.equals(p.getString("id"))) continue;
            for (JSONObject a : objects(p.getJSONArray("airings"))) {
                // The channel's country list is matched as JSON text against the quoted country
                // code, so the code must appear as a whole string element.
                if (!data.getJSONObject("channels").getJSONArray(a.getString("channel")).toString().contains("\"" + country + "\"")) continue;
                String[] hm = a.getString("time").split(":");
                JSONArray days = a.getJSONArray("days");
                for (int d = 0; d < days.length(); d++) {
                    // Day offset plus "HH:mm". Day 1 at "21:30" gives today + 86400 + 75600 + 1800
                    // = today + 163800.
                    long onAir = today + days.getInt(d) * 86400L + Integer.parseInt(hm[0]) * 3600L + Integer.parseInt(hm[1]) * 60L;
                    // Both bounds are exclusive.
                    if (onAir > since && onAir < until) {
                        // Pairs of (air time, index into names); sorting the pairs orders the
                        // strings by time. The sort is stable, so airings at the same second keep
                        // data-file order.
                        found.add(new long[]{onAir, names.size()});
                        names.add(p.getString("id") + " " + a.getString("channel") + " " + onAir);
                    }
                }
            }
        }
        Collections.sort(found, Comparator.comparingLong((long[] f) -> f[0]));
        List<String> out = new ArrayList<>();
        for (long[] f : found) out.add(names.get((int) f[1]));
        return out;
    }

    /** The HTML the app shows for a legal document of the data file: title, then each subtitle and its paragraphs. */
    private static String html(JSONObject doc) throws Exception {
        // The title and each subtitle and paragraph end with "</br></br>", matching the HTML the
        // services return, so the strings must agree exactly.
        StringBuilder sb = new StringBuilder("<h1>" + doc.getString("title") + "</h1></br></br>");
        for (JSONObject s : objects(doc.getJSONArray("sections"))) {
            sb.append("<h3>").append(s.getString("subtitle")).append("</h3></br></br>");
            for (int i = 0; i < s.getJSONArray("paragraphs").length(); i++) sb.append(s.getJSONArray("paragraphs").getString(i)).append("</br></br>");
        }
        return sb.toString();
    }
}
