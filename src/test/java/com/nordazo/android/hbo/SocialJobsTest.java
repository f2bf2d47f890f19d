/*
 * Robolectric tests of the social screen (Facebook, Instagram and Twitter pages in a pager) and of
 * the Twitter wall, checked against the JSON file that TestServer serves. setUp clears the
 * Facebook token and parses that file into data. Helpers derive expected values from it: tags,
 * byKey, tweets, tagged and names. Other helpers read the shown values from views: adapter,
 * stripNames, rowTexts and wallTexts. Tests that need other data edit data, write it to a temp
 * file and set the server.data property before starting the app; tearDown closes the app and
 * clears the property. Tests run with the "es" qualifier show all three pages, while the default
 * one shows only Facebook.
 */
package com.nordazo.android.hbo;

import static com.nordazo.android.hbo.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.nordazo.android.commons.core.application.container.ApplicationContainer;
import com.nordazo.android.commons.core.service.ServiceError;
import com.nordazo.android.commons.core.service.ServiceExecutionListener;
import com.nordazo.android.hbo.core.domain.HBOMedia;
import com.nordazo.android.hbo.core.service.HashTagsService;
import com.nordazo.android.hbo.phone.ui.activity.FullScreenImageActivity;
import com.nordazo.android.hbo.phone.ui.activity.FullScreenVideoActivity;
import com.nordazo.android.hbo.phone.ui.activity.MainActivity;
import com.nordazo.android.hbo.phone.ui.application.HBOApplication;
import com.nordazo.android.hbo.phone.ui.adapter.FacebookAdapater;
import com.nordazo.android.hbo.phone.ui.fragments.HBOFacebookPageFragment;
import com.nordazo.android.hbo.phone.ui.fragments.HBOInstagramPageFragment;
import com.nordazo.android.hbo.phone.ui.fragments.HBOSocialFragment;
import com.nordazo.android.hbo.phone.ui.fragments.HBOTwitterPageFragment;
import com.nordazo.android.hbo.phone.ui.fragments.HBOTwitterWallFragment;
import com.nordazo.android.hbo.phone.ui.view.HBOFacebookItem;
import com.nordazo.android.hbo.phone.ui.view.HBOHeaderInstagram;
import com.nordazo.android.hbo.phone.ui.view.HBOHeaderTw;
import com.twitter.sdk.android.core.models.Tweet;
import com.twitter.sdk.android.tweetui.TweetTimelineListAdapter;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** The social pager (Facebook, Instagram and Twitter pages) and the Twitter wall. */
@RunWith(RobolectricTestRunner.class)
public class SocialJobsTest {

    /**
     * Relative path, resolved against the working directory; tests compare the views with this
     * file's contents.
     */
    private static final String DATA = "stubs/server/data.json";

    /**
     * Parsed again in each setUp, so the edits one test makes to the arrays do not reach the next
     * test's expectations.
     */
    private JSONObject data;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        AccessToken.setCurrentAccessToken(null);
        data = new JSONObject(new String(Files.readAllBytes(Paths.get(DATA)), StandardCharsets.UTF_8));
    }

    @After
    public void tearDown() {
        TestServer.closeApp();
        // Later tests then get the project's data file again instead of a temp copy.
        System.clearProperty("server.data");
    }

    @Test
    @Config(qualifiers = "es")
    public void facebookPageShowsTheFirstPagesFeedAfterLoginAndOpensPhotosAndVideos() throws Exception {
        HBOFacebookPageFragment page = openSocial(HBOFacebookPageFragment.class);
        View root = page.getView();
        // The login block is visible before login and hidden once the feed has loaded.
        assertEquals(View.VISIBLE, root.findViewById(R.id.buttonfbContent).getVisibility());

        final AdapterView<ListAdapter> list = root.findViewById(R.id.listViewFace);
        root.findViewById(R.id.buttonfb).performClick();
        // The list only gets the app's FacebookAdapater once the login has run and the page's feed
        // has arrived.
        waitFor(() -> adapter(list) instanceof FacebookAdapater);

        JSONArray tags = tags("FACEBOOK SPN");
        // The page id is the first tag's name with its first character dropped, matched
        // case-insensitively against the Facebook entries.
        JSONObject fb = byKey(data.getJSONArray("facebook"), "id", tags.getJSONObject(0).getString("name").substring(1));
        assertEquals(View.GONE, root.findViewById(R.id.buttonfbContent).getVisibility());
        assertEquals(names(tags), stripNames((ViewGroup) root.findViewById(R.id.linearPagesFb)));
        assertEquals(fb.getString("name"), text(root, R.id.titleFb));
        JSONArray posts = fb.getJSONArray("posts");
        assertEquals(posts.length(), adapter(list).getCount());
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < posts.length(); i++) {
            View row = adapter(list).getView(i, null, list);
            rows.add(row);
            assertEquals(posts.getJSONObject(i).getString("message"), text(row, R.id.textMessage));
            int hours = posts.getJSONObject(i).getInt("hoursAgo");
            // Post age: under a day shows hours, otherwise whole days. For example, 5 hours gives
            // "5 h" and 30 hours gives 30 / 24 = 1, so "1 d".
            assertEquals(hours < 24 ? hours + " h" : hours / 24 + " d", text(row, R.id.textViewTime));
        }
        for (final View row : rows) {
            // Each row was built fresh (null convertView). Its play icon leaves GONE once the
            // answer about the post's type has arrived, which clicks further down rely on.
            waitFor(() -> row.findViewById(R.id.imagePlay).getVisibility() != View.GONE);
        }

        int photo = indexOf(posts, "type", "photo");
        rows.get(photo).findViewById(R.id.imageViewFace).performClick();
        Intent image = waitForStarted(FullScreenImageActivity.class);
        HBOMedia shown = ((ArrayList<HBOMedia>) image.getSerializableExtra("urls")).get(0);
        // A photo post opens the image viewer with a media list whose first URL ends in the post's
        // picture name under /img/.
        assertTrue(shown.getUrlImage().endsWith("/img/" + posts.getJSONObject(photo).getString("picture") + ".png"));

        int video = indexOf(posts, "type", "video");
        // Only a video post keeps the play icon visible, and a tap on it opens the video player.
        assertEquals(View.VISIBLE, rows.get(video).findViewById(R.id.imagePlay).getVisibility());
        rows.get(video).findViewById(R.id.imageViewFace).performClick();
        Intent player = waitForStarted(FullScreenVideoActivity.class);
        assertTrue(((HBOMedia) player.getSerializableExtra("media")).getUrlVideo()
                .endsWith("/video/" + posts.getJSONObject(video).getString("video") + ".mp4"));

        // Another page and back in a row: only the page shown gets its name and feed.
        ViewGroup pages = root.findViewById(R.id.linearPagesFb);
        // Taps page 1 and then page 0 without waiting; once every server answer is in, the list
        // and title still belong to page 0, so page 1's late answer is not shown.
        pages.getChildAt(1).findViewById(R.id.relativePage).performClick();
        pages.getChildAt(0).findViewById(R.id.relativePage).performClick();
        waitFor(() -> adapter(list) instanceof FacebookAdapater);
        TestServer.waitForAnswers();
        assertEquals(posts.length(), adapter(list).getCount());
        assertEquals(fb.getString("name"), text(root, R.id.titleFb));
    }

    @Test
    @Config(qualifiers = "es")
    public void aFacebookFeedWithNoPagesShowsNoData() throws Exception {
        // getJSONArray returns the array held inside data, so these removals edit data itself.
        // Index 1 goes before index 0 so that the second removal is not shifted.
        tags("FACEBOOK SPN").remove(1);
        tags("FACEBOOK SPN").remove(0);
        serve(data);
        View root = openSocial(HBOFacebookPageFragment.class).getView();
        root.findViewById(R.id.buttonfb).performClick();
        final AdapterView<ListAdapter> list = root.findViewById(R.id.listViewFace);
        // With no pages, the first list item is the no-data string.
        waitFor(() -> main.getString(R.string.no_data_found).equals(adapter(list).getItem(0)));
    }

    @Test
    @Config(qualifiers = "es")
    public void instagramPageShowsTheAccountsCountsAndGridThenATagsMedia() throws Exception {
        HBOInstagramPageFragment page = openSocial(HBOInstagramPageFragment.class);
        View root = page.getView();
        final ViewGroup strip = root.findViewById(R.id.linearPages);
        // The strip fills once the Instagram tags arrive.
        waitFor(() -> strip.getChildCount() > 0);
        JSONArray tags = tags("INSTAGRAM SPN");
        assertEquals(names(tags), stripNames(strip));
        // Advances the main looper clock by a second so that the first tag's delayed opening runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        final AdapterView<ListAdapter> grid = root.findViewById(R.id.gridViewInstagram);
        waitFor(() -> adapter(grid) != null && adapter(grid).getCount() > 0);

        JSONObject account = byKey(data.getJSONArray("instagram"), "username", tags.getJSONObject(0).getString("name").substring(1));
        assertEquals(account.getString("full_name"), text(root, R.id.titleInstagram));
        // Followers shown in thousands with one decimal and a comma separator; for example, 2340 /
        // 1000.0 gives "2.3K", shown as "2,3K".
        assertEquals(String.format(Locale.ROOT, "%.1fK", account.getInt("followers") / 1000.0).replace('.', ','),
                text(root, R.id.textViewFollowByMe));
        assertEquals(String.valueOf(account.getInt("following")), text(root, R.id.textViewFollow));
        JSONArray posts = account.getJSONArray("posts");
        assertEquals(String.valueOf(posts.length()), text(root, R.id.textViewPosts));
        assertEquals(posts.length(), adapter(grid).getCount());

        adapter(grid).getView(0, null, grid).findViewById(R.id.imgInstagram).performClick();
        Intent image = waitForStarted(FullScreenImageActivity.class);
        HBOMedia shown = ((ArrayList<HBOMedia>) image.getSerializableExtra("urls")).get(0);
        assertTrue(shown.getUrlImage().endsWith("/img/" + posts.getJSONObject(0).getString("picture") + ".png"));
        // Grid images are handed to the viewer with the description "noshare".
        assertEquals("noshare", shown.getDescription());

        strip.getChildAt(1).findViewById(R.id.relativePage).performClick();
        waitFor(() -> adapter(grid).getCount() > 0);
        // For a tag, the grid lists every account's posts whose caption contains the tag; the
        // posts label is that count plus a trailing space, and the follow counts are hidden.
        int tagged = tagged(tags.getJSONObject(1).getString("name"));
        assertTrue(tagged > 0);
        assertEquals(tagged, adapter(grid).getCount());
        assertEquals(tagged + " ", text(root, R.id.textViewPosts));
        assertEquals(View.GONE, root.findViewById(R.id.containerFollow).getVisibility());

        // Two tags in a row, the first one's answer on its way: the grid lists the second one's
        // media alone, once both answers are in.
        strip.getChildAt(1).findViewById(R.id.relativePage).performClick();
        strip.getChildAt(2).findViewById(R.id.relativePage).performClick();
        // Gives both tag requests time to start before the expected count is computed and waited
        // for.
        Thread.sleep(1000);
        int second = tagged(tags.getJSONObject(2).getString("name"));
        waitFor(() -> text(root, R.id.textViewPosts).equals(second + " "));
        assertEquals(second, adapter(grid).getCount());
    }

    @Test
    @Config(qualifiers = "es")
    public void instagramCountsAreShortenedWithTheirOwnLimits() throws Exception {
        JSONObject account = data.getJSONArray("instagram").getJSONObject(0);
        // Shortening picks the unit by size: 12345678 / 1000000 gives "12,3M", and 1500 gives
        // "1,5K".
        account.put("followers", 12345678).put("following", 1500);
        serve(data);

        View root = openSocial(HBOInstagramPageFragment.class).getView();
        waitFor(() -> ((ViewGroup) root.findViewById(R.id.linearPages)).getChildCount() > 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> text(root, R.id.textViewFollowByMe).length() > 0);
        assertEquals("12,3M", text(root, R.id.textViewFollowByMe));
        assertEquals("1,5K", text(root, R.id.textViewFollow));
    }

    @Test
    @Config(qualifiers = "es")
    public void twitterPageShowsTheUsersTimelineThenATagsSearch() throws Exception {
        HBOTwitterPageFragment page = openSocial(HBOTwitterPageFragment.class);
        View root = page.getView();
        final AdapterView<ListAdapter> list = root.findViewById(R.id.listViewTwitter);
        // The account timeline is shown through the Twitter SDK's timeline adapter.
        waitFor(() -> adapter(list) instanceof TweetTimelineListAdapter && adapter(list).getCount() > 0);
        JSONArray tags = tags("TwitterWall SPN");
        assertEquals(names(tags), stripNames((ViewGroup) root.findViewById(R.id.linearPagesTw)));

        String user = tags.getJSONObject(0).getString("name").substring(1);
        // The title is the account's display name, looked up by screen name in the data's users.
        assertEquals(byKey(data.getJSONObject("twitter").getJSONArray("users"), "screen_name", user).getString("name"),
                text(root, R.id.titleTw));
        // The rows are that user's tweets, newest first.
        assertEquals(tweets("user", user), rowTexts(list));

        String tag = tags.getJSONObject(1).getString("name");
        ((ViewGroup) root.findViewById(R.id.linearPagesTw)).getChildAt(1).findViewById(R.id.relativePage).performClick();
        // Keeps the account's adapter, so the wait below only ends when the tag search sets a new
        // one.
        final ListAdapter first = adapter(list);
        waitFor(() -> adapter(list) != first && adapter(list).getCount() > 0);
        // The tag search lists tweets whose text contains the tag without its first character.
        assertEquals(tweets("text", tag.substring(1)), rowTexts(list));
        assertEquals(tag, text(root, R.id.titleTw));

        // The account and then the tag in a row: the account's late reply changes nothing.
        ((ViewGroup) root.findViewById(R.id.linearPagesTw)).getChildAt(0).findViewById(R.id.relativePage).performClick();
        ((ViewGroup) root.findViewById(R.id.linearPagesTw)).getChildAt(1).findViewById(R.id.relativePage).performClick();
        // Waits for both answers, so that the account's late reply has arrived before the checks.
        TestServer.waitForAnswers();
        waitFor(() -> adapter(list).getCount() > 0);
        assertEquals(tweets("text", tag.substring(1)), rowTexts(list));
        assertEquals(tag, text(root, R.id.titleTw));
    }

    @Test
    @Config(qualifiers = "es")
    public void socialPagesComeAndGoWithTheirScreenAndWhatArrivesAfterItClosesIsDropped() throws Exception {
        openSocial(HBOInstagramPageFragment.class);
        // The page's tag strip has to be filled before leaving, so that the return can be
        // compared.
        waitFor(() -> strip(fragment(HBOInstagramPageFragment.class)).getChildCount() > 0);

        // Away and back: the same pages come back with the screen, none stays in the activity.
        main.onNavigationItemSelected(((NavigationView) main.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_sched));
        shadowOf(Looper.getMainLooper()).idle();
        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        final HBOInstagramPageFragment page = fragment(HBOInstagramPageFragment.class);
        waitFor(() -> page.getView() != null && strip(page).getChildCount() > 0);
        assertEquals(names(tags("INSTAGRAM SPN")), stripNames(strip(page)));
        // The three pages are children of HBOSocialFragment; the loop below checks that none was
        // added to the activity's own manager.
        assertEquals(3, fragment(HBOSocialFragment.class).getChildFragmentManager().getFragments().size());
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            assertFalse(f instanceof HBOFacebookPageFragment || f instanceof HBOInstagramPageFragment || f instanceof HBOTwitterPageFragment);
        }

        // Closed within a second of the tags loading: the first tag is not opened on the page that
        // is gone, and nothing that arrives late fails.
        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // The screen was closed within the one-second delay.
        assertFalse(page.isAdded());
        // Lets the late answers and the delayed first-tag opening run on the detached page; the
        // test passes if none of them throws.
        TestServer.waitForAnswers();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void englishSocialShowsOnlyTheFacebookPage() throws Exception {
        openSocial(HBOFacebookPageFragment.class);
        HBOSocialFragment social = fragment(HBOSocialFragment.class);
        assertEquals(1, ((android.support.v4.view.ViewPager) social.getView().findViewById(R.id.pagerSocial)).getAdapter().getCount());
        assertEquals(View.GONE, social.getView().findViewById(R.id.pageInstagram).getVisibility());
        assertEquals(View.GONE, social.getView().findViewById(R.id.pageTwitter).getVisibility());
        assertEquals(null, fragment(HBOInstagramPageFragment.class));
    }

    @Test
    public void twitterWallLoadsChipsRowsAndComposes() throws Exception {
        HBOTwitterWallFragment wall = openWall();
        View root = wall.getView();
        final ViewGroup rows = root.findViewById(R.id.twitts_container);
        waitFor(() -> rows.getChildCount() > 0);
        JSONArray tags = tags("TwitterWall ENG");
        ViewGroup chips = root.findViewById(R.id.hashtag_container);
        List<String> chipNames = new ArrayList<>();
        for (int i = 0; i < chips.getChildCount(); i++) {
            chipNames.add(((TextView) chips.getChildAt(i)).getText().toString());
        }
        // One chip per tag in data order, and the rows first show the first tag's search.
        assertEquals(names(tags), chipNames);
        assertEquals(tweets("text", tags.getJSONObject(0).getString("name")), wallTexts(rows));

        chips.getChildAt(1).performClick();
        waitFor(() -> rows.getChildCount() > 0);
        assertEquals(tweets("text", tags.getJSONObject(1).getString("name")), wallTexts(rows));

        JSONObject tweet = byKey(data.getJSONObject("twitter").getJSONArray("tweets"), "text", wallTexts(rows).get(0));
        String author = tweet.getString("user");
        // The row time is the minutes_ago string with %t replaced by the tweet's minutes.
        assertEquals(main.getString(R.string.minutes_ago).replace("%t", String.valueOf(tweet.getInt("minutesAgo"))),
                text(rows.getChildAt(0), R.id.twitter_time_ago));
        rows.getChildAt(0).findViewById(R.id.twitter_reply_button).performClick();
        EditText box = root.findViewById(R.id.twitt_edit);
        assertEquals("@" + author + " ", box.getText().toString());
        // Reply pre-fills "@author " and the counter shows 140 minus the box length; for an
        // 8-letter author, 10 characters gives 130.
        assertEquals(String.valueOf(140 - box.length()), text(root, R.id.remaining_chars));

        root.findViewById(R.id.twitter_post_button).performClick();
        Intent composer = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, composer.getAction());
        assertEquals("@" + author + " ", composer.getStringExtra(Intent.EXTRA_TEXT));
        // Posting hands the text to an ACTION_SEND intent, then empties the box and resets the
        // counter to 140.
        assertEquals("", box.getText().toString());
        assertEquals("140", text(root, R.id.remaining_chars));

        box.setText("hola");
        root.findViewById(R.id.twitter_cancel_button).performClick();
        assertEquals("", box.getText().toString());
    }

    @Test
    public void twitterWallRetweetsAndFavoritesForTheLoggedAccountAndAnUnknownTweetFails() throws Exception {
        HBOTwitterWallFragment wall = openWall();
        final ViewGroup rows = wall.getView().findViewById(R.id.twitts_container);
        ViewGroup chips = wall.getView().findViewById(R.id.hashtag_container);
        JSONObject twitter = data.getJSONObject("twitter");
        try {
            // Favoriting works on the first tag's first row; the retweet uses the second tag's
            // first row, whose texts are kept in before.
            waitFor(() -> rows.getChildCount() > 0);
            rows.getChildAt(0).findViewById(R.id.twitter_favorite_button).performClick();
            waitFor(() -> main.getString(R.string.sucessfuly_fav).equals(ShadowToast.getTextOfLatestToast()));
            chips.getChildAt(1).performClick();
            waitFor(() -> rows.getChildCount() > 0);
            List<String> before = wallTexts(rows);
            rows.getChildAt(0).findViewById(R.id.twitter_retwitt_button).performClick();
            waitFor(() -> main.getString(R.string.sucessfuly_post_tweet).equals(ShadowToast.getTextOfLatestToast()));

            // The tag's search now lists the retweet of the logged account first, as the newest.
            chips.getChildAt(1).performClick();
            // The search again returns the earlier rows plus the retweet, so waiting for more rows
            // than before waits for the retweet.
            waitFor(() -> rows.getChildCount() > before.size());
            String author = byKey(twitter.getJSONArray("tweets"), "text", before.get(0)).getString("user");
            // The retweet text is "RT @author: " followed by the original text, and it is listed
            // first under the logged account's name.
            assertEquals("RT @" + author + ": " + before.get(0), text(rows.getChildAt(0), R.id.twitter_twitt_text));
            assertEquals(byKey(twitter.getJSONArray("users"), "screen_name", "tvguide_viewer").getString("name"),
                    text(rows.getChildAt(0), R.id.twitter_user_name));
            assertEquals(before, wallTexts(rows).subList(1, rows.getChildCount()));

            // A tweet id that the data does not hold makes the favorite call fail with the error
            // toast.
            wall.favoriteTwitt(new Tweet(1L, "", "", null));
            waitFor(() -> main.getString(R.string.error_fav).equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            // The next test's server starts again from the data file alone.
            TestServer.stop();
        }
    }

    @Test
    public void twitterWallListsTheLastTagsSearchAloneAndWhatArrivesAfterItIsLeftOrFailsIsDropped() throws Exception {
        HBOTwitterWallFragment wall = openWall();
        final ViewGroup chips = wall.getView().findViewById(R.id.hashtag_container);
        // Waits for the chips and every answer, so that only the two searches below are in flight.
        waitFor(() -> chips.getChildCount() > 0);
        TestServer.waitForAnswers();
        // Two tags in a row, the first one's search still on its way.
        chips.getChildAt(0).performClick();
        chips.getChildAt(1).performClick();
        TestServer.waitForAnswers();
        assertEquals(tweets("text", tags("TwitterWall ENG").getJSONObject(1).getString("name")),
                wallTexts((ViewGroup) wall.getView().findViewById(R.id.twitts_container)));

        // Left while a search is on its way.
        chips.getChildAt(0).performClick();
        // commitNow removes the wall at once, while the search started by the chip is still
        // running.
        main.getSupportFragmentManager().beginTransaction().remove(wall).commitNow();
        TestServer.waitForAnswers();

        // The tags' request fails: no tags.
        TestServer.stop();
        // The server is down, so the wall's tags request fails and no chip is made.
        HBOTwitterWallFragment offline = showWall();
        TestServer.waitForAnswers();
        assertEquals(0, ((ViewGroup) offline.getView().findViewById(R.id.hashtag_container)).getChildCount());
    }

    @Test
    public void aFacebookPostTappedBeforeItsTypeArrivesStillOpensAndAFailedRequestOpensNothing() throws Exception {
        main = TestServer.startApp().get();
        JSONArray posts = data.getJSONArray("facebook").getJSONObject(0).getJSONArray("posts");
        JSONObject photo = posts.getJSONObject(indexOf(posts, "type", "photo"));
        // Each row is tapped as soon as it is made; the removed post's requests all fail, before the photo's answer.
        new HBOFacebookItem(main, new JSONObject().put("id", "removed"), null, "").findViewById(R.id.imageViewFace).performClick();
        new HBOFacebookItem(main, photo, null, "").findViewById(R.id.imageViewFace).performClick();
        Intent image = waitForStarted(FullScreenImageActivity.class);
        HBOMedia shown = ((ArrayList<HBOMedia>) image.getSerializableExtra("urls")).get(0);
        assertTrue(shown.getUrlImage().endsWith("/img/" + photo.getString("picture") + ".png"));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void instagramAndTwitterHeadersWithNoAccountsStayEmpty() throws Exception {
        // Every hashtag entry is emptied and written to a temp file that server.data points to, in
        // the same way as serve.
        for (int i = 0; i < data.getJSONArray("hashtags").length(); i++) {
            data.getJSONArray("hashtags").getJSONObject(i).put("tags", new JSONArray());
        }
        Path changed = Files.createTempFile("social", ".json");
        changed.toFile().deleteOnExit();
        Files.write(changed, data.toString().getBytes(StandardCharsets.UTF_8));
        System.setProperty("server.data", changed.toString());
        main = TestServer.startApp().get();
        // Headers are created without attributes; each requests its tags when built.
        HBOHeaderInstagram instagram = new HBOHeaderInstagram(main, null);
        HBOHeaderTw twitter = new HBOHeaderTw(main, null);
        // The headers' requests answer first, as the service answers in order.
        final boolean[] answered = {false};
        // A hashtag request made after the headers' own requests; both callbacks set the flag, so
        // a failure also ends the wait.
        ApplicationContainer.getInstance().getComponent(HashTagsService.class).getHashTags(new ServiceExecutionListener() {
            @Override
            public void onCallComplete(Object result) {
                answered[0] = true;
            }

            @Override
            public void onError(ServiceError error) {
                answered[0] = true;
            }
        }, HBOApplication.getAppContext().getLanguaje(), 1, "twitter");
        waitFor(() -> answered[0]);
        assertEquals(0, ((ViewGroup) instagram.findViewById(R.id.linearPages)).getChildCount());
        assertEquals(0, ((ViewGroup) twitter.findViewById(R.id.linearPagesTw)).getChildCount());
    }

    // ---------------------------------------------------------------- helpers

    /** Starts the app and shows the Twitter wall, which no menu item opens, in the content area. */
    private HBOTwitterWallFragment openWall() throws Exception {
        // startApp is called here, so a test that uses openWall must not start the app itself.
        main = TestServer.startApp().get();
        return showWall();
    }

    private HBOTwitterWallFragment showWall() {
        HBOTwitterWallFragment wall = HBOTwitterWallFragment.newInstance();
        // commitNow runs the replace at once, so the wall's view exists when this returns.
        main.getSupportFragmentManager().beginTransaction().replace(R.id.content_main_include, wall).commitNow();
        return wall;
    }

    /** Serves the given data file instead of the project's. */
    private static void serve(JSONObject data) throws Exception {
        // Temp file deleted when the JVM exits. Each caller sets the property before starting the
        // app, and tearDown clears it.
        Path changed = Files.createTempFile("social", ".json");
        changed.toFile().deleteOnExit();
        Files.write(changed, data.toString().getBytes(StandardCharsets.UTF_8));
        System.setProperty("server.data", changed.toString());
    }

    private static ViewGroup strip(HBOInstagramPageFragment page) {
        return page.getView().findViewById(R.id.linearPages);
    }

    /** How many of the data's Instagram posts carry the tag in their caption. */
    private int tagged(String tag) throws Exception {
        // Counts over all accounts' posts, not only the first. For example, two matching captions
        // in one account and one in another give 3.
        int tagged = 0;
        for (int a = 0; a < data.getJSONArray("instagram").length(); a++) {
            JSONArray all = data.getJSONArray("instagram").getJSONObject(a).getJSONArray("posts");
            for (int i = 0; i < all.length(); i++) {
                tagged += all.getJSONObject(i).getString("caption").toLowerCase(Locale.ROOT).contains(tag) ? 1 : 0;
            }
        }
        return tagged;
    }

    /** Starts the app, opens Social from the drawer and waits for the given page fragment's view. */
    private <T extends Fragment> T openSocial(final Class<T> type) throws Exception {
        main = TestServer.startApp().get();
        NavigationView nav = main.findViewById(R.id.nav_view);
        main.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_social));
        // The page fragment and its view appear after the navigation work, so the method waits for
        // both.
        waitFor(() -> fragment(type) != null && fragment(type).getView() != null);
        return fragment(type);
    }

    private <T extends Fragment> T fragment(Class<T> type) {
        // Looks at top-level fragments and then one level of children; it returns the first match,
        // or null when none matches.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
            // The social pages are the social screen's own fragments.
            for (Fragment page : f.getChildFragmentManager().getFragments()) {
                if (type.isInstance(page)) {
                    return type.cast(page);
                }
            }
        }
        return null;
    }

    private Intent waitForStarted(final Class<?> activity) throws Exception {
        // Peek leaves the intent in place; the get below then takes it, so it is not read again.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(activity.getName(), started.getComponent().getClassName());
        return started;
    }

    private JSONArray tags(String entry) throws Exception {
        // Returns the array held inside data, so callers that edit it also change what serve
        // writes.
        return byKey(data.getJSONArray("hashtags"), "entry", entry).getJSONArray("tags");
    }

    private static JSONObject byKey(JSONArray array, String key, String value) throws Exception {
        for (int i = 0; i < array.length(); i++) {
            // Case-insensitive, first match wins. A missing value throws an AssertionError, so the
            // test fails instead of comparing against nothing.
            if (array.getJSONObject(i).getString(key).equalsIgnoreCase(value)) {
                return array.getJSONObject(i);
            }
        }
        throw new AssertionError(key + "=" + value + " not in data");
    }

    private static int indexOf(JSONArray array, String key, String value) throws Exception {
        for (int i = 0; i < array.length(); i++) {
            // Exact, case-sensitive match on the value.
            if (array.getJSONObject(i).getString(key).equals(value)) {
                return i;
            }
        }
        throw new AssertionError(key + "=" + value + " not in data");
    }

    private static List<String> names(JSONArray tags) throws Exception {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < tags.length(); i++) {
            names.add(tags.getJSONObject(i).getString("name"));
        }
        return names;
    }

    private static List<String> stripNames(ViewGroup strip) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < strip.getChildCount(); i++) {
            names.add(text(strip.getChildAt(i), R.id.txName));
        }
        return names;
    }

    /** Texts of the data's tweets whose user (kind "user") or text (kind "text") matches, newest first. */
    private List<String> tweets(String kind, String match) throws Exception {
        JSONArray all = data.getJSONObject("twitter").getJSONArray("tweets");
        List<JSONObject> found = new ArrayList<>();
        for (int i = 0; i < all.length(); i++) {
            JSONObject t = all.getJSONObject(i);
            // "user" matches the author case-insensitively; any other kind matches a
            // case-insensitive substring of the text.
            if (kind.equals("user") ? t.getString("user").equalsIgnoreCase(match)
                    : t.getString("text").toLowerCase(Locale.ROOT).contains(match.toLowerCase(Locale.ROOT))) {
                found.add(t);
            }
        }
        // Sorted by ascending minutesAgo, which puts the newest first; a tweet without the field
        // counts as 0 and sorts first.
        found.sort((a, b) -> Integer.compare(a.optInt("minutesAgo"), b.optInt("minutesAgo")));
        List<String> texts = new ArrayList<>();
        for (JSONObject t : found) {
            texts.add(t.optString("text"));
        }
        // At least one tweet must match, so a data change cannot turn the checks into comparisons
        // of empty lists.
        assertTrue(texts.size() > 0);
        return texts;
    }

    private static List<String> rowTexts(AdapterView<ListAdapter> list) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < adapter(list).getCount(); i++) {
            // Each row is built fresh from the adapter; its child at index 1 is cast to a TextView
            // and read as the tweet text.
            texts.add(((TextView) ((LinearLayout) adapter(list).getView(i, null, list)).getChildAt(1)).getText().toString());
        }
        return texts;
    }

    private static List<String> wallTexts(ViewGroup rows) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            texts.add(text(rows.getChildAt(i), R.id.twitter_twitt_text));
        }
        return texts;
    }

    /** The app's own adapter behind the header/footer wrapper of a list or grid (null before one is set). */
    private static ListAdapter adapter(AdapterView<ListAdapter> list) {
        ListAdapter adapter = list.getAdapter();
        // Lists with headers or footers wrap the app's adapter, so the wrapped one is returned;
        // otherwise the adapter itself, or null.
        return adapter instanceof android.widget.WrapperListAdapter ? ((android.widget.WrapperListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
