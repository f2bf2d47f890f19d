/*
 * Builds the Facebook header. If the device is online it fetches "facebook" hashtags from
 * HashTagsService, adds one HBONamePageFbItem per tag to the page strip, and shows the first tag's
 * page. Showing a page loads the banner the first time and makes two Graph requests, one for the
 * page name and one for the profile picture. The page path is the tag name without its first
 * character. Each item is given this header and the fragment.
 */
package com.nordazo.android.hbo.phone.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.nordazo.android.commons.core.application.container.ApplicationContainer;
import com.nordazo.android.commons.core.net.NetworkUtils;
import com.nordazo.android.commons.core.service.ServiceError;
import com.nordazo.android.commons.core.service.ServiceExecutionListener;
import com.nordazo.android.hbo.R;
import com.nordazo.android.hbo.core.domain.HashTag;
import com.nordazo.android.hbo.core.service.HashTagsService;
import com.nordazo.android.hbo.phone.ui.application.HBOApplication;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HBOHeaderFb extends RelativeLayout {

    ArrayList<JSONObject> listJson = new ArrayList<JSONObject>();
    private ImageView imgProfile;
    private ImageView imgBanner;
    private JSONObject jsonFace;
    private TextView titleFace;

    private ListView listView;
    private LinearLayout linearLayout;

    Fragment fragment;
    private ArrayList<HashTag> hashTags;

    private LinearLayout linearFacebooks;

    public HBOHeaderFb(Context context, Fragment fragment) {
        super(context);
        this.fragment = fragment;
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.hbo_hearder_fb, this);
        create();

    }

    public void create() {

        // The drawable must be a BitmapDrawable, because of the cast. A corner radius equal to the
        // bitmap's height rounds the ends fully, giving a round placeholder until the real picture
        // arrives.
        Bitmap bitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.sombra_t_vertical)).getBitmap();
        RoundedBitmapDrawable circularBitmapDrawable =
                RoundedBitmapDrawableFactory.create(getResources(), bitmap);
        circularBitmapDrawable.setCornerRadius(bitmap.getHeight());

        imgProfile = (ImageView) findViewById(R.id.imgProfile);
        imgProfile.setImageDrawable(circularBitmapDrawable);
        imgBanner = (ImageView) findViewById(R.id.imgBanner);
        titleFace = (TextView) findViewById(R.id.titleFb);
        hashTags = new ArrayList<HashTag>();
        Calendar calendar = Calendar.getInstance();
        linearLayout = (LinearLayout) findViewById(R.id.linearPagesFb);
        calendar.add(Calendar.MONTH, 1);
        calendar.getTime();

        // Called after the views are found, because the service callback adds items to
        // linearLayout and may call findAndInitViews.
        getHashTags();


    }

    public void findAndInitViews(HashTag hashTag) {

        // The banner loads only while it is still hidden, so the first tag shown sets it, and
        // later calls for other tags leave it unchanged.
        if (imgBanner.getVisibility() == View.GONE) {
            Glide.with(getContext()).load(hashTag.getBanner())
                    .asBitmap().centerCrop().into(new BitmapImageViewTarget(imgBanner));
            imgBanner.setVisibility(VISIBLE);
        }


        // substring(1) drops the first character of the tag name; an empty name would throw
        // StringIndexOutOfBoundsException here.
        GraphRequest.newGraphPathRequest(
                AccessToken.getCurrentAccessToken(),
                hashTag.getName().substring(1) + "?fields=name",
                new GraphRequest.Callback() {
                    public void onCompleted(GraphResponse response) {
                        JSONObject json = response.getJSONObject();
                        if (json != null) {
                            titleFace.setText(json.optString("name"));
                        }
                    }
                }
        ).executeAsync();

        GraphRequest.newGraphPathRequest(
                AccessToken.getCurrentAccessToken(),
                hashTag.getName().substring(1) + "?fields=picture",
                new GraphRequest.Callback() {
                    public void onCompleted(GraphResponse response) {
                        try {
                            JSONObject json = response.getJSONObject();
                            if (json != null) {
                                Glide.with(getContext())
                                        .load(json.getJSONObject("picture").getJSONObject("data").getString("url"))
                                        .asBitmap().centerCrop()
                                        .into(new BitmapImageViewTarget(imgProfile) {
                                            @Override
                                            protected void setResource(Bitmap resource) {
                                                RoundedBitmapDrawable circularBitmapDrawable =
                                                        RoundedBitmapDrawableFactory.create(getContext().getResources(), resource);
                                                circularBitmapDrawable.setCircular(true);
                                                imgProfile.setImageDrawable(circularBitmapDrawable);
                                            }
                                        });

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }
        ).executeAsync();

    }


    /**
     * Does nothing when offline. Service errors are ignored, and any exception is swallowed, so
     * the header then stays in its placeholder state.
     */
    private void getHashTags() {
        try {
            if (NetworkUtils.isOnline(HBOApplication.getAppContext())) {
                HashTagsService hashTagsService =
                        ApplicationContainer.getInstance().getComponent(HashTagsService.class);

                hashTagsService.getHashTags(new ServiceExecutionListener() {

                    @Override
                    public void onError(ServiceError serviceError) {
                    }

                    @Override
                    public void onCallComplete(Object value) {
                        // The result is cast to a list of HashTag; a null value adds nothing.
                        List<HashTag> hashTagsList = (List<HashTag>) value;
                        if (hashTagsList != null) {
                            for (int i = 0; i < hashTagsList.size(); i++)
                                hashTags.add(hashTagsList.get(i));
                            // Iterates the whole hashTags field, which is filled only by this
                            // callback.
                            for (int i = 0; i < hashTags.size(); i++) {
                                HBONamePageFbItem itemName = new HBONamePageFbItem(
                                        fragment, hashTags.get(i), HBOHeaderFb.this);
                                linearLayout.addView(itemName);
                            }
                            // An empty list leaves the name, picture and banner unset.
                            if (!hashTags.isEmpty())
                                findAndInitViews(hashTags.get(0));

                        }


                    }

                }, HBOApplication.getAppContext().getLanguaje(), 1, "facebook");

            }
        } catch (Exception e) {

        }

    }


}
