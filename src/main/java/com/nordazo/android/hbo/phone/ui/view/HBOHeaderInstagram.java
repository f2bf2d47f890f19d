/*
 * Shows a header for a set of Instagram accounts. When the device is online, it fetches the
 * accounts from the hashtag service, adds one item per account to a layout and shows the first
 * account. Showing an account loads its profile picture as a circle and sends a GET request to a
 * configured URL ending in the account name. The response fills the follower, following and post
 * count labels and collects the account's media edges into listJson. The constructor inflates the
 * layout first, and create binds the views before the service call, because the service callback
 * writes into those views.
 */
package com.nordazo.android.hbo.phone.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.nordazo.android.hbo.phone.ui.application.HBOApplication;
import com.mopub.volley.Request;
import com.mopub.volley.RequestQueue;
import com.mopub.volley.Response;
import com.mopub.volley.VolleyError;
import com.mopub.volley.toolbox.HurlStack;
import com.mopub.volley.toolbox.JsonObjectRequest;
import com.mopub.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HBOHeaderInstagram extends RelativeLayout {

    private Button btn_get_access_token;
    private TextView lblName, lblFollow, lblFollowByMe, lblPosts;
    /**
     * Takes each media edge in turn while the response is parsed.
     */
    private JSONObject jsonInsta;
    /**
     * Media edges of the account shown last, in the order the response lists them; cleared at the
     * start of every findAndInitViews call.
     */
    ArrayList<JSONObject> listJson = new ArrayList<JSONObject>();
    private LinearLayout linearLayout;
    /**
     * Accounts in the order the service returned them; index 0 is the one shown by default.
     */
    private ArrayList<HashTag> hashTags;
    private ImageView imgProfile;
    /**
     * Supplies the localized words that follow each count, and is handed to every account item.
     */
    private Fragment fragment;

    public HBOHeaderInstagram(Context context, Fragment fragment) {
        super(context);
        this.fragment = fragment;
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.hbo_header_instagram, this);
        create();

    }

    /**
     * Must run after inflation, since findViewById searches the inflated children. getHashTags
     * comes last because its callback adds items to linearLayout.
     */
    public void create() {


        linearLayout = (LinearLayout) findViewById(R.id.linearPages);
        imgProfile = (ImageView) findViewById(R.id.imgProfile);
        lblName = (TextView) findViewById(R.id.titleInstagram);
        lblFollow = (TextView) findViewById(R.id.textViewFollow);
        lblFollowByMe = (TextView) findViewById(R.id.textViewFollowByMe);
        lblPosts = (TextView) findViewById(R.id.textViewPosts);

        hashTags = new ArrayList<HashTag>();

        getHashTags();

    }


    /**
     * Needs a name of at least one character, because substring(1) throws on an empty string. For
     * a name "#series", the label shows "series" and the request goes to the configured base value
     * followed by "series".
     */
    public void findAndInitViews(HashTag hashTag) {
        listJson.clear();


        String url = ApplicationContainer.getInstance().getComponent(Configuration.class).getValue("instagram.account.url") + hashTag.getName().substring(1);
        lblName.setText(hashTag.getName().substring(1));
        Glide.with(getContext())
                .load(hashTag.getImage())
                .asBitmap()
                .centerCrop()
                .into(new BitmapImageViewTarget(imgProfile) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(getContext().getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        imgProfile.setImageDrawable(circularBitmapDrawable);

                    }
                });

        // Each call builds its own Volley queue on an HttpURLConnection stack and adds one GET.
        // Volley delivers responses on the main thread, so the labels can be set directly in the
        // listener.
        RequestQueue queue = Volley.newRequestQueue(getContext(), new HurlStack());
        JsonObjectRequest jsObjRequest = new JsonObjectRequest
                (Request.Method.GET, url, null, new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {

                        try {
                            JSONObject jsonResult = response;
                            // Reads the edges array before any count. If any level of
                            // graphql.user.edge_owner_to_timeline_media is missing, the
                            // JSONException is caught below and no label changes.
                            JSONArray jsonArray = jsonResult.getJSONObject("graphql").getJSONObject("user").getJSONObject("edge_owner_to_timeline_media").getJSONArray("edges");

                            JSONObject jObj = jsonResult.getJSONObject("graphql").getJSONObject("user").getJSONObject("edge_followed_by");
                            // optString returns an empty string when count is absent, so the label
                            // then starts with a space; a count of 1200 gives "1200" plus a space
                            // and the follow text.
                            lblFollow.setText(jObj.optString("count") + " " + fragment.getString(R.string.follow));

                            jObj = jsonResult.getJSONObject("graphql").getJSONObject("user").getJSONObject("edge_follow");
                            lblFollowByMe.setText(jObj.optString("count") + " " + fragment.getString(R.string.followByMe));

                            jObj = jsonResult.getJSONObject("graphql").getJSONObject("user").getJSONObject("edge_owner_to_timeline_media");
                            lblPosts.setText(jObj.optString("count") + " " + fragment.getString(R.string.posts));

                            // Appends edges in array order; an empty array leaves listJson empty.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                jsonInsta = jsonArray.getJSONObject(i);
                                listJson.add(jsonInsta);
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }
                }, new Response.ErrorListener() {
                    // Failures are ignored, so the labels keep their earlier text and listJson
                    // stays cleared.
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                });
        queue.add(jsObjRequest);


    }

    /**
     * Does nothing when offline, and any exception thrown while starting the request is swallowed.
     * The service is asked for the app language, 1 and "instagram".
     */
    private void getHashTags() {

        try {
            if (NetworkUtils.isOnline(HBOApplication.getAppContext())) {
                HashTagsService hashTagsService;
                hashTagsService = ApplicationContainer.getInstance().getComponent(HashTagsService.class);
                hashTagsService.getHashTags(new ServiceExecutionListener() {

                                                @Override
                                                public void onCallComplete(Object result) {
                                                    @SuppressWarnings("unchecked")
                                                    List<HashTag> response = (List<HashTag>) result;
                                                    // A null or empty result adds no items and selects nothing.
                                                    if (response != null && !response.isEmpty()) {

                                                        for (int i = 0; i < response.size(); i++) {

                                                            hashTags.add(response.get(i));
                                                        }
                                                        // Each item gets this header so that a tap on it can
                                                        // call back into findAndInitViews.
                                                        for (int i = 0; i < hashTags.size(); i++) {
                                                            linearLayout.addView(new HBONamePageInstagramItem(fragment, hashTags.get(i), HBOHeaderInstagram.this));
                                                        }
                                                        // The first account is shown by default.
                                                        findAndInitViews(hashTags.get(0));

                                                    }
                                                }

                                                @Override
                                                public void onError(ServiceError serviceError) {

                                                }
                                            }, HBOApplication.getAppContext().getLanguaje(), 1, "instagram"

                );
            }
        } catch (Exception e) {
        }


    }
}
