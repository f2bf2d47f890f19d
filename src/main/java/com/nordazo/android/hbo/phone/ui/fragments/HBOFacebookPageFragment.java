/*
 * Shows the posts of Facebook pages picked from a hashtag list, behind a Facebook login. onCreate
 * registers a login callback on a CallbackManager, which onActivityResult feeds. onViewCreated
 * builds the sticky header, then either shows the login panel or, with a valid unexpired token,
 * calls getHashTags. getHashTags fetches the tags from HashTagsService, adds one selector item per
 * tag and opens the first with findAndInitViews. That method loads the tag's images and chains two
 * async Graph requests, the page name then its feed, filling listJson and setting a
 * FacebookAdapater on the list; showEmptyView puts loading or error rows in the same list.
 */
package com.nordazo.android.hbo.phone.ui.fragments;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.adobe.mobile.Analytics;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.nordazo.android.commons.core.application.container.ApplicationContainer;
import com.nordazo.android.commons.core.net.NetworkUtils;
import com.nordazo.android.commons.core.service.ServiceError;
import com.nordazo.android.commons.core.service.ServiceExecutionListener;
import com.nordazo.android.hbo.R;
import com.nordazo.android.hbo.core.domain.HashTag;
import com.nordazo.android.hbo.core.service.HashTagsService;
import com.nordazo.android.hbo.phone.ui.activity.NoInternetActivity;
import com.nordazo.android.hbo.phone.ui.adapter.FacebookAdapater;
import com.nordazo.android.hbo.phone.ui.application.HBOApplication;
import com.nordazo.android.hbo.phone.ui.view.HBONamePageFbItem;
import com.nordazo.android.hbo.phone.ui.view.HBOScheduleHeaderDayItemView;

import it.carlom.stikkyheader.core.StikkyHeaderBuilder;
import it.carlom.stikkyheader.core.animator.AnimatorBuilder;
import it.carlom.stikkyheader.core.animator.HeaderStikkyAnimator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HBOFacebookPageFragment extends Fragment {
    private ImageView imgProfile;
    private ImageView imageView4;
    private ImageView imgBanner;
    private ListView listView;
    /**
     * Replaced by a fresh copy of each service result in getHashTags; its first entry is the page
     * opened.
     */
    private ArrayList<HashTag> hashTags;
    private LinearLayout linearLayout;
    private View rootView;
    private RelativeLayout facebookLoginContent;
    private TextView lblScreenName;
    private TextView titleFace;
    /**
     * Reused for each feed entry while the feed array is walked, so after the loop it holds the
     * last entry.
     */
    private JSONObject jsonFace;
    /**
     * Posts of the page shown now: cleared when findAndInitViews opens a page, filled only by that
     * same page's feed callback, then handed to the adapter.
     */
    ArrayList<JSONObject> listJson = new ArrayList<>();

    /**
     * Page name from the first Graph reply, or empty when that reply carries no JSON; passed to
     * the adapter together with the posts.
     */
    private String faceName;
    /** Counts the pages opened, so that only the answers for the page shown now are read. */
    private int shownPage;

    /**
     * Builds the fragment with an empty argument bundle.
     */
    public static HBOFacebookPageFragment create() {
        HBOFacebookPageFragment fragment = new HBOFacebookPageFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Header animator that moves the header_image2 view inside the header with vertical parallax
     * as the list scrolls.
     */
    private class ParallaxStikkyAnimator extends HeaderStikkyAnimator {
        @Override
        public AnimatorBuilder getAnimatorBuilder() {
            View view = getHeader().findViewById(R.id.header_image2);
            return AnimatorBuilder.create().applyVerticalParallax(view);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The manager must exist before the callback is registered and before any login, since
        // onActivityResult hands every result to it.
        mCallback = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(mCallback,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        // Runs after a successful login. It relies on rootView having been set in
                        // onViewCreated, hides the login panel and loads the hashtags.
                        facebookLoginContent = (RelativeLayout) rootView.findViewById(R.id.buttonfbContent);
                        facebookLoginContent.setVisibility(View.GONE);
                        getHashTags();
                    }

                    // A cancelled or failed login leaves the login panel as it was, so the user
                    // can tap it again.
                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onError(FacebookException error) {

                    }
                }
        );


        // One analytics state is sent each time the fragment is created, not each time a page is
        // opened.
        HashMap<String, Object> contextData = new HashMap<String, Object>();
        contextData.put("s.contextData.platform", "Android");
        contextData.put("s.contextData.category", "Social");
        contextData.put("s.contextData.friendlyPageName", "Facebook");
        contextData.put("s.pageName", "Android:Social:Facebook");
        Analytics.trackState("Android:Social:Facebook", contextData);
    }

    /**
     * Holds the login callback registered in onCreate and receives every activity result from
     * onActivityResult.
     */
    protected CallbackManager mCallback;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.hbo_facebook_page, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;
        // Placeholder profile image, rounded with a corner radius equal to the bitmap's height
        // (radius 40 for a 40-pixel-tall bitmap). It stays in imgProfile until a tag's image
        // loads, and the cast needs the drawable to be a bitmap drawable.
        Bitmap brm = ((BitmapDrawable) getResources().getDrawable(R.drawable.sombra_t_vertical)).getBitmap();
        RoundedBitmapDrawable dr = RoundedBitmapDrawableFactory.create(getResources(), brm);
        dr.setCornerRadius(brm.getHeight());
        imgProfile = (ImageView) rootView.findViewById(R.id.imgProfile);
        imgProfile.setImageDrawable(dr);
        imageView4 = (ImageView) rootView.findViewById(R.id.imageView4);
        imgBanner = (ImageView) rootView.findViewById(R.id.imgBanner);
        lblScreenName = (TextView) rootView.findViewById(R.id.textViewId);
        titleFace = (TextView) rootView.findViewById(R.id.titleFb);
        hashTags = new ArrayList<>();
        linearLayout = (LinearLayout) rootView.findViewById(R.id.linearPagesFb);
        listView = (ListView) rootView.findViewById(R.id.listViewFace);
        final View blurView = rootView.findViewById(R.id.blurView);
        final RelativeLayout headerRootLayout = (RelativeLayout) rootView.findViewById(R.id.contentHeader);
        final RelativeLayout headerContentBanner = (RelativeLayout) rootView.findViewById(R.id.contentBanner);
        // Pins headerRootLayout above listView. As the list scrolls, the header shrinks from the
        // max to the min header dimension, blurring blurView and hiding the banner content.
        StikkyHeaderBuilder.stickTo(listView)
                .setHeader(headerRootLayout)
                .minHeightHeaderDim(R.dimen.min_height_header_social_fb)
                .maxHeightHeaderDim(R.dimen.max_height_header_social_fb)
                .maxScrolledDisapearsDim(R.dimen.max_scrolled_disapears_social)
                .setListHeaderHeight(1).addViewToBlur(blurView)
                .addViewToHide(headerContentBanner)
                .build();
        // The loading row stays in the list until the feed arrives or an error row replaces it.
        showEmptyView(R.string.loading);
        Calendar oneMonthLater = Calendar.getInstance();
        oneMonthLater.add(Calendar.MONTH, 1);

        Date limitDate = oneMonthLater.getTime();
        Calendar incrementalCalendar = Calendar.getInstance();
        LinearLayout fb = (LinearLayout) rootView.findViewById(R.id.buttonfb);
        facebookLoginContent = (RelativeLayout) rootView.findViewById(R.id.buttonfbContent);
        try {
            while (incrementalCalendar.getTime().before(limitDate)) {
                boolean currentDay = incrementalCalendar.getTime().equals(new Date());
                new HBOScheduleHeaderDayItemView(getActivity(), null, incrementalCalendar.getTime(), currentDay);
                incrementalCalendar.add(Calendar.DAY_OF_MONTH, 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Starts login asking only for the public profile read permission; the result comes back
        // through onActivityResult to the callback registered in onCreate.
        fb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LoginManager.getInstance().logInWithReadPermissions(getActivity(), Arrays.asList("public_profile"));
            }
        });

        // With a valid token the login panel is hidden and the hashtags load at once; otherwise
        // the panel stays visible until the login callback hides it.
        if (AccessToken.getCurrentAccessToken() != null && !AccessToken.getCurrentAccessToken().isExpired()) {

            facebookLoginContent.setVisibility(View.GONE);
            getHashTags();
        } else {
            facebookLoginContent.setVisibility(View.VISIBLE);
        }
        Typeface hurme = HBOApplication.getHurmeGeometricSans2Light();
        titleFace.setTypeface(hurme);
        lblScreenName.setTypeface(hurme);
    }

    /**
     * Opens one tag's page. The tag name must have a leading character to drop: a tag named
     * "#series" gives the Graph paths "/series?fields=name" and "/series/feed". An empty name
     * makes substring(1) throw, which the outer catch turns into the no-data row. Without a valid
     * token it leaves the loading row showing and starts login instead.
     */
    public void findAndInitViews(final HashTag hashtag) {
        try {
            showEmptyView(R.string.loading);
            if (AccessToken.getCurrentAccessToken() != null && !AccessToken.getCurrentAccessToken().isExpired()) {
                listJson.clear();
                // Each call takes the next number. Opening tag A gives 1 and then tag B gives 2,
                // so A's late replies compare 1 with 2 and are dropped.
                final int page = ++shownPage;
                facebookLoginContent.setVisibility(View.GONE);
                lblScreenName.setText(hashtag.getName());

                // The banner loads only while imgBanner is still hidden, so it comes from the
                // first tag opened and later tags keep it.
                if (imgBanner.getVisibility() == View.GONE) {
                    Glide.with(getContext()).load(hashtag.getBanner()).asBitmap().centerCrop().into(new BitmapImageViewTarget(imgBanner));
                    imgBanner.setVisibility(View.VISIBLE);
                }

                // Only children that are selector items take part: the one whose tag name equals
                // this tag's name is marked selected, and every other item is cleared.
                for (int i = 0; i < linearLayout.getChildCount(); ++i) {
                    if (linearLayout.getChildAt(i) instanceof HBONamePageFbItem) {
                        HBONamePageFbItem pageItem = (HBONamePageFbItem) linearLayout.getChildAt(i);
                        pageItem.setSelected(pageItem.getHashtagName().equals(hashtag.getName()));
                    }
                }

                // The loaded bitmap replaces the rounded placeholder as a circle, and only then
                // are imgProfile and imageView4 made visible.
                Glide.with(getContext()).load(hashtag.getImage()).asBitmap().centerCrop().into(new BitmapImageViewTarget(imgProfile) {
                    @Override
                    protected void setResource(Bitmap resource) {

                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(imgProfile.getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        imgProfile.setImageDrawable(circularBitmapDrawable);
                        imgProfile.setVisibility(View.VISIBLE);
                        imageView4.setVisibility(View.VISIBLE);
                    }
                });


                // Shows the tag without its first character until the page name from the Graph
                // reply replaces it.
                titleFace.setText(hashtag.getName().substring(1));

                // The name request goes first and the feed request is sent only from its callback,
                // so faceName is set before the adapter is built.
                GraphRequest request = GraphRequest.newGraphPathRequest(
                        AccessToken.getCurrentAccessToken(),
                        "/" + hashtag.getName().substring(1) + "?fields=name",
                        new GraphRequest.Callback() {
                            @Override
                            public void onCompleted(GraphResponse response) {
                                // Answers for an earlier page, or after the fragment is gone, are
                                // dropped: their posts would join the list cleared for this page.
                                if (page != shownPage || !isAdded()) {
                                    return;
                                }
                                try {
                                    JSONObject jsonName = response.getJSONObject();
                                    // Without a JSON body the title keeps the stripped tag and
                                    // faceName is emptied, so a name from an earlier page is not
                                    // reused.
                                    if (jsonName != null) {
                                        titleFace.setText(jsonName.optString("name"));
                                        faceName = jsonName.optString("name");
                                    } else {
                                        faceName = "";
                                    }
                                    GraphRequest request = GraphRequest.newGraphPathRequest(
                                            AccessToken.getCurrentAccessToken(),
                                            "/" + hashtag.getName().substring(1) + "/feed",
                                            new GraphRequest.Callback() {
                                                @Override
                                                public void onCompleted(GraphResponse response) {
                                                    if (page != shownPage || !isAdded()) {
                                                        return;
                                                    }
                                                    try {
                                                        // A reply without a JSON body or without a data
                                                        // array throws here, and the catch shows the no-data
                                                        // row instead of posts.
                                                        JSONArray array = response.getJSONObject().getJSONArray("data");
                                                        for (int i = 0; i < array.length(); i++) {
                                                            jsonFace = array.getJSONObject(i);
                                                            if (jsonFace.has("message")) {
                                                                jsonFace.getString("message");
                                                            }
                                                            // Only entries that carry an id join listJson; the
                                                            // message check filters nothing.
                                                            if (jsonFace.has("id")) {
                                                                jsonFace.getString("id");
                                                                listJson.add(jsonFace);

                                                            }
                                                        }

                                                        // A new adapter is built after the whole array is
                                                        // read and replaces the loading row. An empty data
                                                        // array gives an adapter with no posts, not the
                                                        // no-data row.
                                                        FacebookAdapater facebookAdapater = new FacebookAdapater(getContext(), listJson, hashtag, hashtag.getImage(), faceName);
                                                        listView.setAdapter(facebookAdapater);
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                        showEmptyView(R.string.no_data_found);
                                                    }
                                                }
                                            });
                                    request.executeAsync();

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    showEmptyView(R.string.no_data_found);
                                }
                            }
                        });
                request.executeAsync();
            } else {
                // The page is not opened here; a successful login runs getHashTags, which opens
                // the first tag.
                LoginManager.getInstance().logInWithReadPermissions(getActivity(), Arrays.asList("public_profile"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            showEmptyView(R.string.no_data_found);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is forwarded so the login callbacks registered in onCreate receive the
        // outcome of a login started from this fragment.
        mCallback.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Online, loads the tag list and opens its first tag; offline, opens NoInternetActivity and
     * finishes the host activity. The service call is async, so its listener may run after the
     * fragment has left its activity.
     */
    public void getHashTags() {
        try {
            if (NetworkUtils.isOnline(HBOApplication.getAppContext())) {

                HashTagsService service = ApplicationContainer.getInstance().
                        getComponent(HashTagsService.class);
                service.getHashTags(new ServiceExecutionListener() {
                    @Override
                    public void onError(ServiceError error) {
                        // A service error replaces the loading row with the no-data row.
                        showEmptyView(R.string.no_data_found);
                    }

                    @Override
                    public void onCallComplete(Object result) {
                        List<HashTag> hashtags = (List<HashTag>) result;
                        // Results that arrive when the fragment is no longer attached to an
                        // activity are ignored.
                        if (hashtags != null && HBOFacebookPageFragment.this != null && HBOFacebookPageFragment.this.getActivity() != null) {

                            hashTags = new ArrayList<HashTag>();
                            hashTags.addAll(hashtags);
                            // One selector item per tag is appended in list order, each holding a
                            // reference to this fragment.
                            for (int i = 0; i < hashTags.size(); i++) {
                                HBONamePageFbItem pageItem = new HBONamePageFbItem(HBOFacebookPageFragment.this, hashTags.get(i), null);
                                linearLayout.addView(pageItem);
                            }
                            // A feed with no pages has nothing to open.
                            if (hashTags.isEmpty()) {
                                showEmptyView(R.string.no_data_found);
                            } else {
                                findAndInitViews(hashTags.get(0));
                            }
                        }

                    }
                }, HBOApplication.getAppContext().getLanguaje(), 1, "facebook");
            } else {
                startActivity(new Intent(getActivity(), NoInternetActivity.class));
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        } catch (Exception e) {
            // Errors here are only printed, and the list keeps whatever row it showed before.
            e.printStackTrace();
        }
    }


    /**
     * This does nothing before listView is bound or once the fragment is gone. Otherwise it
     * replaces any adapter with a single row holding the message.
     */
    private void showEmptyView(int message) {
        if (this.listView != null && isAdded()) {
            String emptyMessage = this.getResources().getString(message);
            ArrayList<String> items = new ArrayList<>();
            items.add(emptyMessage);
            // A single-row adapter makes the message appear inside the list itself, using the
            // empty_adapter_msg_item row layout.
            ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this.getContext(), R.layout.empty_adapter_msg_item, items);
            this.listView.setAdapter(arrayAdapter);
        }
    }

}
