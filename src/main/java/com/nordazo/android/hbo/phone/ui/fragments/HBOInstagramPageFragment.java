/*
 * Shows an Instagram page for a list of tags that HashTagsService returns, one selectable item per
 * tag, and opens the first tag one second after the list arrives. Opening a tag in
 * findAndInitViews builds an account URL for names starting with '@' and a tag URL otherwise. It
 * then marks the matching item as selected, loads the tag image as a circle and sends a Volley GET
 * whose JSON answer fills the counters and the grid of posts. Both Volley callbacks and
 * showEmptyView rebuild the grid adapter over the shared listJson. The answer is parsed by the
 * branch chosen through the shared field first. onCreate reports the page view to Adobe Analytics.
 */
package com.nordazo.android.hbo.phone.ui.fragments;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.adobe.mobile.Analytics;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.nordazo.android.commons.core.application.container.ApplicationContainer;
import com.nordazo.android.commons.core.application.core.Configuration;
import com.nordazo.android.commons.core.net.NetworkUtils;
import com.nordazo.android.commons.core.service.ServiceError;
import com.nordazo.android.commons.core.service.ServiceExecutionListener;
import com.nordazo.android.hbo.R;
import com.nordazo.android.hbo.core.domain.HashTag;
import com.nordazo.android.hbo.core.service.HashTagsService;
import com.nordazo.android.hbo.phone.ui.activity.NoInternetActivity;
import com.nordazo.android.hbo.phone.ui.adapter.InstagramAdapter;
import com.nordazo.android.hbo.phone.ui.application.HBOApplication;
import com.nordazo.android.hbo.phone.ui.view.HBONamePageInstagramItem;
import com.mopub.volley.Request;
import com.mopub.volley.RequestQueue;
import com.mopub.volley.Response;
import com.mopub.volley.VolleyError;
import com.mopub.volley.toolbox.HurlStack;
import com.mopub.volley.toolbox.JsonObjectRequest;
import com.mopub.volley.toolbox.Volley;

import in.srain.cube.views.GridViewWithHeaderAndFooter;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("unchecked")
public class HBOInstagramPageFragment extends Fragment {

    /**
     * Posts of the tag shown now: cleared at the start of findAndInitViews and filled from the
     * JSON answer; every adapter set on the grid is built over this same list.
     */
    private ArrayList<JSONObject> listJson = new ArrayList<>();
    /**
     * Tags from the service, created empty in onCreateView and filled once by the getHashTags
     * callback; its first entry is the tag opened automatically.
     */
    private ArrayList<HashTag> hashTags;
    private GridViewWithHeaderAndFooter gridViewInstagram;
    private TextView gridFooter;
    private JSONObject jsonInsta;
    private JSONArray jsonArray;

    private RelativeLayout followContainer;
    private RelativeLayout followedContainer;
    private LinearLayout linearLayout;
    private ImageView imgProfile;

    /**
     * First character of the tag being opened, set in findAndInitViews and read again in the
     * response callback to pick the account or the hashtag branch of the JSON.
     */
    private char first;
    private TextView lblName;
    private TextView lblFollow;
    private TextView lblFollowByMe;
    private TextView lblPosts;
    /** Counts the tags opened, so that only the answer for the tag shown now is read. */
    private int shownTag;

    public HBOInstagramPageFragment() {
    }

    /**
     * Attaches an empty arguments bundle; nothing in this class reads arguments.
     */
    public static HBOInstagramPageFragment create() {
        HBOInstagramPageFragment fragment = new HBOInstagramPageFragment();

        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Sends one Adobe Analytics state event each time the fragment is created, with a fixed page
     * name and context data.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HashMap<String, Object> state = new HashMap<>();
        state.put("s.contextData.platform", "Android");
        state.put("s.contextData.category","Social");
        state.put("s.contextData.friendlyPageName","Instagram");
        state.put("s.pageName", "Android:Social:Instagram");
        Analytics.trackState("Android:Social:Instagram", state);
    }

    /**
     * Binds the views and starts the asynchronous tag fetch, then styles the labels and adds the
     * footer text view, which later shows the more-photos line or the loading and no-data
     * messages.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(
                R.layout.hbo_instagram_page, container, false);
        gridViewInstagram = (GridViewWithHeaderAndFooter) rootView.findViewById(R.id.gridViewInstagram);
        linearLayout = (LinearLayout) rootView.findViewById(R.id.linearPages);
        followContainer= (RelativeLayout) rootView.findViewById(R.id.containerFollow);
        followedContainer = (RelativeLayout) rootView.findViewById(R.id.containerFollowByMe);

        imgProfile = (ImageView) rootView.findViewById(R.id.imgProfile);
        lblName = (TextView) rootView.findViewById(R.id.titleInstagram);
        lblFollow = (TextView) rootView.findViewById(R.id.textViewFollow);
        lblFollowByMe = (TextView) rootView.findViewById(R.id.textViewFollowByMe);
        lblPosts = (TextView) rootView.findViewById(R.id.textViewPosts);
        // The list must exist before getHashTags runs, because its callback adds into it; each new
        // view starts with an empty list.
        hashTags = new ArrayList<>();

        TextView textTitleViewPosts = (TextView) rootView
                .findViewById(R.id.textTitleViewPosts);
        TextView textTitleViewFollowByMe = (TextView) rootView
                .findViewById(R.id.textTitleViewFollowByMe);
        TextView textTitleViewFollow = (TextView) rootView
                .findViewById(R.id.textTitleViewFollow);

        // The fetch only completes later, through the service callback, so the views used there
        // (linearLayout, gridFooter) are already bound when items are added.
        getHashTags();

        Typeface typefaceMedium = HBOApplication.getHurmeGeometricSans2Light();

        lblName.setTypeface(typefaceMedium);
        lblFollow.setTypeface(typefaceMedium);
        lblFollowByMe.setTypeface(typefaceMedium);
        lblPosts.setTypeface(typefaceMedium);
        textTitleViewPosts.setTypeface(typefaceMedium);
        textTitleViewFollowByMe.setTypeface(typefaceMedium);
        textTitleViewFollow.setTypeface(typefaceMedium);

        gridFooter = new TextView(getActivity());
        gridFooter.setTextColor(getResources().getColor(R.color.hintGray));
        gridFooter.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        gridFooter.setGravity(Gravity.CENTER_HORIZONTAL);
        // setPadding takes raw pixels, unlike the text size above, which is given in dip.
        gridFooter.setPadding(25,60,25,220);
        gridFooter.setTypeface(typefaceMedium);
        gridViewInstagram.addFooterView(gridFooter);
        return rootView;
    }

    /**
     * Shows one tag: resets the posts, picks the URL, updates the selection, header and image, and
     * requests the posts. The tag name must be non-empty (charAt(0)) and the views must already be
     * created.
     */
    public void findAndInitViews(final HashTag hashTag) {
        listJson.clear();
        // Each call gets a new number; the callbacks compare it with shownTag, so only the newest
        // request may change the screen.
        final int tag = ++shownTag;
        String url;
        // Both branches drop the first character, e.g. "@name" gives the account URL plus "name"
        // and "#word" gives the tag URL plus "word/?__a=1".
        first = hashTag.getName().charAt(0);
        if (first == '@') {
            followContainer.setVisibility(View.VISIBLE);
            followedContainer.setVisibility(View.VISIBLE);
            url = ApplicationContainer.getInstance().getComponent(Configuration.class).getValue("instagram.account.url") + hashTag.getName().substring(1);
            // Temporary footer built from the bare name and the full tag; the account answer
            // replaces it using full_name.
            gridFooter.setText(getString(R.string.more_photos,hashTag.getName().substring(1),hashTag.getName()));
        }
        else {
            followedContainer.setVisibility(View.GONE);
            followContainer.setVisibility(View.GONE);
            url = ApplicationContainer.getInstance().getComponent(Configuration.class).getValue("instagram.tag.url") + hashTag.getName().substring(1) + "/?__a=1";
            // Only the hashtag branch shows a loading message, which also sets a new adapter over
            // the just-cleared list.
            showEmptyView(R.string.loading);
        }

        // Exactly the item whose name equals this tag is selected and every other item is
        // deselected; children of other types are skipped.
        for (int i = 0; i < linearLayout.getChildCount(); i++) {
            if (linearLayout.getChildAt(i) instanceof HBONamePageInstagramItem) {
                HBONamePageInstagramItem hboNamePageInstagramItem = (HBONamePageInstagramItem) linearLayout.getChildAt(i);
                hboNamePageInstagramItem.setSelected(hboNamePageInstagramItem.getHashtagName().equals(hashTag.getName()));
            }
        }

        lblName.setText(hashTag.getName());

        // Glide decodes the image as a bitmap, crops it to the view, and the target wraps it in a
        // circular drawable before showing it.
        Glide.with(getContext())
                .load(hashTag.getImage())
                .asBitmap()
                .centerCrop()
                .into(new BitmapImageViewTarget(imgProfile) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(imgProfile.getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        imgProfile.setImageDrawable(circularBitmapDrawable);
                    }
                });

        // A single space blanks the post count until the answer arrives.
        lblPosts.setText(" ");

        // Each call builds and starts a new Volley queue for this single request.
        RequestQueue queue = Volley.newRequestQueue(getContext(), new HurlStack());

        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // An answer for an earlier tag, or one that comes after the fragment is gone, is
                // dropped: it would be added to the list cleared for the tag shown now.
                if (tag != shownTag || !isAdded()) {
                    return;
                }
                try {
                    // Account answer: everything is read under graphql.user, and a missing object
                    // or array throws JSONException, which ends in the no-data message.
                    if (first == '@') {
                        lblName.setText(response.getJSONObject("graphql").getJSONObject("user").optString("full_name"));
                        jsonArray = response.getJSONObject("graphql").getJSONObject("user").getJSONObject("edge_owner_to_timeline_media").getJSONArray("edges");
                        // optString gives "" when count is missing, so parseDouble throws, the
                        // exception is caught and the raw string is shown. Followers use higher
                        // limits than the two counts below: 12,345,678 becomes 12.3M, 25,000
                        // becomes 25.0K and 10,000 stays 10,000.
                        String counters = response.getJSONObject("graphql").getJSONObject("user").getJSONObject("edge_followed_by").optString("count");
                        try {
                            double count = Double.parseDouble(counters);
                            DecimalFormat decimalFormat = new DecimalFormat("#,###");
                            if (count > 10000000) {
                                decimalFormat = new DecimalFormat("#,###.0'M'");
                                count /= 1000000;
                            } else if (count > 10000) {
                                decimalFormat = new DecimalFormat("#,###.0'K'");
                                count /= 1000;
                            }
                            counters = decimalFormat.format(count);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        lblFollowByMe.setText(counters);
                        // Following count with 1,000 and 1,000,000 limits: 1,500 becomes 1.5K and
                        // 2,000,000 becomes 2.0M. The pattern always keeps one decimal.
                        counters = response.getJSONObject("graphql").getJSONObject("user").getJSONObject("edge_follow").optString("count");
                        try {
                            double count = Double.parseDouble(counters);
                            DecimalFormat decimalFormat = new DecimalFormat("#,###");
                            if (count > 1000000) {
                                decimalFormat = new DecimalFormat("#,###.0'M'");
                                count /= 1000000;
                            } else if (count > 1000) {
                                decimalFormat = new DecimalFormat("#,###.0'K'");
                                count /= 1000;
                            }
                            counters = decimalFormat.format(count);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        lblFollow.setText(counters);
                        // Post count, scaled with the same limits as the following count.
                        counters = response.getJSONObject("graphql").getJSONObject("user").getJSONObject("edge_owner_to_timeline_media").optString("count");
                        try {
                            double count = Double.parseDouble(counters);
                            DecimalFormat decimalFormat = new DecimalFormat("#,###");
                            if (count > 1000000) {
                                decimalFormat = new DecimalFormat("#,###.0'M'");
                                count /= 1000000;
                            } else if (count > 1000) {
                                decimalFormat = new DecimalFormat("#,###.0'K'");
                                count /= 1000;
                            }
                            counters = decimalFormat.format(count);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        lblPosts.setText(counters);
                        // Footer now names the account's full name together with the tag as
                        // written.
                        gridFooter.setText(getString(R.string.more_photos, response.getJSONObject("graphql").getJSONObject("user").optString("full_name"), hashTag.getName()));
                    }
                    else {
                        // Hashtag answer: the label shows how many edges arrived in this answer,
                        // with a trailing space, not a total count from the response.
                        jsonArray = response.getJSONObject("graphql").getJSONObject("hashtag").getJSONObject("edge_hashtag_to_media").getJSONArray("edges");
                        lblPosts.setText(jsonArray.length()+" ");
                    }
                    // Edges are appended to the shared list, and a new adapter is then set over
                    // it.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        jsonInsta = jsonArray.getJSONObject(i);
                        listJson.add(jsonInsta);
                    }
                    InstagramAdapter instagramAdapter = new InstagramAdapter(getContext(), listJson);
                    gridViewInstagram.setAdapter(instagramAdapter);
                }
                catch (JSONException e) {
                    // Any missing key ends here: the footer shows no data and the grid is rebuilt
                    // over whatever is in the list.
                    showEmptyView(R.string.no_data_found);
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Request errors follow the same rule as answers: only the newest tag, and only
                // while the fragment is attached, shows the message.
                if (tag != shownTag || !isAdded()) {
                    return;
                }
                showEmptyView(R.string.no_data_found);
            }
        });
        queue.add(jsObjRequest);
    }

    /**
     * Fetches the tags when online; offline, it opens NoInternetActivity and finishes the host
     * activity. Any exception thrown while starting the call is printed and dropped.
     */
    private void getHashTags() {
        try {
            if (NetworkUtils.isOnline(HBOApplication.getAppContext())) {
                ApplicationContainer applicationContainer = ApplicationContainer.getInstance();
                HashTagsService hashTagsService = applicationContainer.getComponent(HashTagsService.class);
                hashTagsService.getHashTags(new ServiceExecutionListener() {
                    @Override
                    public void onError(ServiceError serviceError) {
                        // A service error only logs, so the page keeps no tag items and no grid.
                        Log.e("ERROR", serviceError.getMessage());
                    }

                    @Override
                    public void onCallComplete(final Object result) {
                        // Nothing is built once the fragment is gone.
                        if (!isAdded()) {
                            return;
                        }
                        // Unchecked cast; a null result leaves the page without items.
                        List<HashTag> resultList = (List<HashTag>) result;
                        if (resultList != null) {
                            // One item view is added per tag in the list, and each is given this
                            // fragment and its tag.
                            hashTags.addAll(resultList);
                            for (int i = 0; i < hashTags.size(); i++) {
                                linearLayout.addView(new HBONamePageInstagramItem(HBOInstagramPageFragment.this,hashTags.get(i),null));
                            }
                            // With at least one tag, the first one is opened 1000 ms later through
                            // a Handler posted from this callback.
                            if (hashTags != null && hashTags.size() > 0) {
                                Handler handler = new Handler();
                                final Runnable runnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        // The user may have left within that second.
                                        if (isAdded()) {
                                            findAndInitViews(hashTags.get(0));
                                        }
                                    }

                                };
                                handler.postDelayed(runnable, 1000);
                            }
                        }
                    }
                }, HBOApplication.getAppContext().getLanguaje(), 1, "instagram");

            } else {
                startActivity(new Intent(getActivity(), NoInternetActivity.class));
                if (getActivity() != null)
                    getActivity().finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Puts the message in the footer and sets a new adapter over the current listJson. It does
     * nothing when no view was created.
     */
    private void showEmptyView(int message) {
        if (gridViewInstagram != null) {
            gridFooter.setText(getString(message));
            gridFooter.setVisibility(View.VISIBLE);
            InstagramAdapter instagramAdapter = new InstagramAdapter(getContext(), listJson);
            gridViewInstagram.setAdapter(instagramAdapter);
        }
    }
}
