/*
 * Shows one social timeline page: a row of entries (accounts or search terms) fetched from the
 * hashtag service, a header with banner, profile image and names, and a list of tweets below.
 * onCreateView sets up the sticky header and calls getHashTags. When online, getHashTags loads the
 * entries for the app language, adds one item view per entry to the row and opens the first
 * through findAndInitViews. findAndInitViews marks the matching item, loads the images and asks
 * the Twitter kit for a user or search timeline, then fills the list once the first page arrives.
 * The shownEntry counter ties each reply to the entry it was asked for, so a slow reply cannot
 * overwrite a newer one.
 */
package com.nordazo.android.hbo.phone.ui.fragments;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.adobe.mobile.Analytics;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.nordazo.android.commons.core.application.container.ApplicationContainer;
import com.nordazo.android.commons.core.net.NetworkUtils;
import com.nordazo.android.commons.core.service.ServiceError;
import com.nordazo.android.commons.core.service.ServiceExecutionListener;
import com.nordazo.android.hbo.R;
import com.nordazo.android.hbo.core.domain.HashTag;
import com.nordazo.android.hbo.core.service.HashTagsService;
import com.nordazo.android.hbo.phone.ui.activity.NoInternetActivity;
import com.nordazo.android.hbo.phone.ui.application.HBOApplication;
import com.nordazo.android.hbo.phone.ui.view.HBONamePageTwItem;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.models.Tweet;
import com.twitter.sdk.android.tweetui.SearchTimeline;
import com.twitter.sdk.android.tweetui.TimelineResult;
import com.twitter.sdk.android.tweetui.TweetTimelineListAdapter;
import com.twitter.sdk.android.tweetui.UserTimeline;

import it.carlom.stikkyheader.core.StikkyHeaderBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HBOTwitterPageFragment extends Fragment {

    private ImageView imgProfile;
    private TextView lblName;
    private TextView lblScreenName;
    private ArrayList<HashTag> hashTags;
    private ListView listView;
    private ImageView imgBanner;
    private LinearLayout linearLayout;
    /**
     * Only used as the loop counter in the user-timeline reply.
     */
    private Integer tweetIndex;
    /** Counts the entries opened, so that only the reply for the entry shown now is used. */
    private int shownEntry;

    /**
     * Attaches an empty arguments bundle; the social fragment's pager adapter creates this page
     * through this method.
     */
    public static HBOTwitterPageFragment create() {
        HBOTwitterPageFragment fragment = new HBOTwitterPageFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sent once per fragment creation, like the other social pages.
        HashMap<String, Object> contextData = new HashMap<>();

        contextData.put("s.contextData.platform", "Android");
        contextData.put("s.contextData.category", "Social");
        contextData.put("s.contextData.friendlyPageName", "Twitter");
        contextData.put("s.pageName", "Android:Social:Twitter");

        Analytics.trackState("Android:Social:Twitter", contextData);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.hbo_twitter_page, container, false);
        listView = (ListView) rootView.findViewById(R.id.listViewTwitter);

        imgProfile = (ImageView) rootView.findViewById(R.id.imgProfile);
        lblName = (TextView) rootView.findViewById(R.id.titleTw);
        // A new list on every view creation, so entries held from an earlier view are not added
        // again to the new row.
        hashTags = new ArrayList<>();
        linearLayout = (LinearLayout) rootView.findViewById(R.id.linearPagesTw);
        imgBanner = (ImageView) rootView.findViewById(R.id.imgBanner);
        lblScreenName = (TextView) rootView.findViewById(R.id.textViewId);

        TextView tweets = (TextView) rootView.findViewById(R.id.tweets);
        View blurView = rootView.findViewById(R.id.blurView);

        RelativeLayout header = (RelativeLayout) rootView.findViewById(R.id.contentHeader);
        RelativeLayout headerBanner = (RelativeLayout) rootView.findViewById(R.id.contentBanner);

        // Pins the header over the list. As the list scrolls, the header shrinks between the min
        // and max heights, blurs blurView and hides the banner.
        StikkyHeaderBuilder.stickTo(listView)
                .setHeader(header)
                .minHeightHeaderDim(R.dimen.min_height_header_social_tw)
                .maxHeightHeaderDim(R.dimen.max_height_header_social_tw)
                .maxScrolledDisapearsDim(R.dimen.max_scrolled_disapears_social)
                .setListHeaderHeight(1)
                .addViewToBlur(blurView)
                .addViewToHide(headerBanner)
                .build();

        // Fills the row and header through the views found above, so this call has to stay after
        // those lookups.
        getHashTags();

        Typeface typeface = HBOApplication.getHurmeGeometricSans2Light();
        lblName.setTypeface(typeface);
        lblScreenName.setTypeface(typeface);
        tweets.setTypeface(typeface);

        return rootView;
    }

    /**
     * Does nothing once the fragment is detached (no context), and the timeline replies check the
     * same, so late callbacks leave the views untouched; a reply for an entry no longer shown is
     * dropped too.
     */
    public void findAndInitViews(final HashTag hashTag) {
        if (getContext() != null) {
            // The new number is taken before any request goes out. Opening entry A gives 1 and
            // then B gives 2, so A's late reply sees 1 ≠ 2 and returns without touching the list.
            final int entry = ++shownEntry;

            lblScreenName.setVisibility(View.VISIBLE);
            // The banner is loaded only while it is still hidden, that is, for the first entry
            // opened in this view; later entries keep that banner.
            if (imgBanner.getVisibility() == View.GONE) {
                Glide.with(getContext()).load(hashTag.getBanner()).asBitmap().centerCrop().into(new BitmapImageViewTarget(imgBanner));
                imgBanner.setVisibility(View.VISIBLE);
            }

            // The selection is matched by name equality, so two entries with the same name would
            // both be marked; children that are not entry items are skipped.
            for (int i = 0; i < linearLayout.getChildCount(); i++) {
                if (linearLayout.getChildAt(i) instanceof HBONamePageTwItem) {
                    HBONamePageTwItem hboNamePageTwItem = (HBONamePageTwItem) linearLayout.getChildAt(i);
                    if (hboNamePageTwItem.getHashtagName().equals(hashTag.getName())) {
                        hboNamePageTwItem.setSelected(true);
                    } else {
                        hboNamePageTwItem.setSelected(false);
                    }
                }
            }

            // The overriding target turns the loaded bitmap into a circular drawable before
            // showing it.
            Glide.with(getContext()).load(hashTag.getImage()).asBitmap().centerCrop().into(new BitmapImageViewTarget(imgProfile) {
                @Override
                protected void setResource(Bitmap resource) {
                    RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(imgProfile.getResources(), resource);
                    circularBitmapDrawable.setCircular(true);
                    imgProfile.setImageDrawable(circularBitmapDrawable);
                }
            });

            if (getActivity() != null) {
                // Names starting with '@' are user accounts, the rest are search queries
                if (hashTag.getName().charAt(0) == '@') {
                    // Shown at once: the name without '@' as the title and the full handle as the
                    // screen name, so "@show" gives "show" and "@show". The reply may later
                    // replace the title with the account's display name.
                    lblName.setText(hashTag.getName().substring(1));
                    lblScreenName.setText(hashTag.getName());
                    UserTimeline userTimeline = new UserTimeline.Builder()
                            .screenName(hashTag.getName().substring(1))
                            .build();
                    // next(null, ...) asks once for the newest page. Its result is used only to
                    // find the display name, and the list adapter is built only after the request
                    // succeeds.
                    userTimeline.next(null, new Callback<TimelineResult<Tweet>>() {
                        @Override
                        public void success(Result<TimelineResult<Tweet>> result) {
                            // The activity check also covers detachment between request and reply,
                            // since the adapter builder needs the activity.
                            if (entry != shownEntry || getActivity() == null) {
                                return;
                            }
                            // Every tweet whose author matches the handle, ignoring case,
                            // overwrites the title, so the last match sets it; with no match the
                            // title keeps the handle text.
                            for (tweetIndex = 0; tweetIndex < result.data.items.size(); tweetIndex++) {
                                if (result.data.items.get(tweetIndex).user.screenName.equalsIgnoreCase(hashTag.getName().substring(1))) {
                                    lblName.setText(result.data.items.get(tweetIndex).user.name);
                                }
                            }
                            // The adapter is given the timeline itself, not the items from this
                            // reply, and loads its own pages from it.
                            TweetTimelineListAdapter adapter = new TweetTimelineListAdapter.Builder(getActivity())
                                    .setTimeline(userTimeline)
                                    .setViewStyle(R.style.CustomLightTweetStyle)
                                    .build();
                            listView.setAdapter(adapter);
                        }

                        @Override
                        public void failure(TwitterException exception) {

                        }
                    });

                } else {
                    // Search entries show the name as the title and hide the screen-name line; the
                    // next entry opened makes that line visible again at the top of this method.
                    lblName.setText(hashTag.getName());
                    lblScreenName.setVisibility(View.GONE);
                    SearchTimeline searchTimeline;
                    // The first character of the name is dropped for the query, as the '@' is
                    // dropped for accounts.
                    searchTimeline = new SearchTimeline.Builder().query(hashTag.getName().substring(1)).build();
                    searchTimeline.next(null, new Callback<TimelineResult<Tweet>>() {
                        @Override
                        public void success(Result<TimelineResult<Tweet>> result) {
                            if (entry != shownEntry || getActivity() == null) {
                                return;
                            }
                            TweetTimelineListAdapter adapter = new TweetTimelineListAdapter.Builder(getActivity())
                                    .setTimeline(searchTimeline)
                                    .setViewStyle(R.style.CustomLightTweetStyle)
                                    .build();
                            listView.setAdapter(adapter);
                        }

                        @Override
                        public void failure(TwitterException exception) {

                        }
                    });

                }

            }
        }

    }

    /**
     * Runs on each view creation. When offline it opens the no-internet screen and finishes the
     * host activity, so no entries are requested.
     */
    private void getHashTags() {
        try {
            if (NetworkUtils.isOnline(HBOApplication.getAppContext())) {

                HashTagsService hashTagsService = ApplicationContainer.getInstance().getComponent(HashTagsService.class);
                ServiceExecutionListener executionListener = new ServiceExecutionListener() {

                    @Override
                    public void onCallComplete(Object objectIn) {
                        // The listener receives an untyped object, which is cast to the list the
                        // service returns; a null reply adds nothing.
                        List<HashTag> result = (List<HashTag>) objectIn;
                        if (result != null) {
                            hashTags.addAll(result);
                            // The row is built only while the fragment is attached. Otherwise the
                            // entries stay in hashTags but are never shown.
                            if (hashTags != null && hashTags.size() > 0 && HBOTwitterPageFragment.this != null && getActivity() != null) {
                                for (int i = 0; i < hashTags.size(); i++) {
                                    // One item per entry, in service order, each given this
                                    // fragment. The first entry is then opened, so the row starts
                                    // with it selected.
                                    linearLayout.addView(new HBONamePageTwItem(HBOTwitterPageFragment.this, hashTags.get(i), null));
                                }
                                findAndInitViews(hashTags.get(0));
                            }
                        }
                    }

                    // A service error leaves the row empty and the list unfilled.
                    @Override
                    public void onError(ServiceError se) {

                    }
                };

                // Requests entries for the current language and the "twitter" channel; the second
                // argument is passed as the fixed value 1.
                hashTagsService.getHashTags(executionListener, HBOApplication.getAppContext().getLanguaje(), 1, "twitter");
            } else {
                startActivity(new Intent(getActivity(), NoInternetActivity.class));
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }


        } catch (Exception e) {
            // Exceptions from the online check, the service lookup or the request are printed and
            // otherwise ignored, so the page stays empty.
            e.printStackTrace();
        }
    }

}
