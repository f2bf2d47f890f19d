/*
 * Shows a header for a set of Twitter accounts. When the device is online, it fetches the accounts
 * from the hashtag service, adds one item per account to a layout and selects the first account.
 * Selecting an account only loads images and the name into this view: a center-cropped banner, a
 * circular profile picture and the name without its first character. The constructor inflates the
 * layout, then create binds the views and starts the service call, whose callback uses
 * linearLayout and findAndInitViews.
 */
package com.nordazo.android.hbo.phone.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.nordazo.android.commons.core.application.container.ApplicationContainer;
import com.nordazo.android.commons.core.net.NetworkUtils;
import com.nordazo.android.commons.core.service.ServiceError;
import com.nordazo.android.commons.core.service.ServiceExecutionListener;
import com.nordazo.android.hbo.R;
import com.nordazo.android.hbo.core.domain.HashTag;
import com.nordazo.android.hbo.core.service.HashTagsService;
import com.nordazo.android.hbo.phone.ui.application.HBOApplication;
import com.mopub.nativeads.MoPubAdAdapter;

import java.util.ArrayList;
import java.util.List;

public class HBOHeaderTw extends RelativeLayout {


    private ListView listView;
    private MoPubAdAdapter moPubAdAdapter;
    private ListView listViewPages;
    private ArrayList<HashTag> hashTags;
    private ImageView imgProfile;
    private TextView lblName;
    private LinearLayout linearLayout;
    private ImageView imgBanner;

    /**
     * Passed to every account item as its host fragment.
     */
    Fragment fragment;

    public HBOHeaderTw(Context context, Fragment fragment) {
        super(context);
        this.fragment = fragment;
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.header_tw, this);
        create();

    }

    /**
     * Binds the views before getHashTags runs, since the service callback adds items to
     * linearLayout and updates imgBanner, imgProfile and lblName.
     */
    public void create() {

        listView = (ListView) findViewById(R.id.listViewTwitter);
        imgProfile = (ImageView) findViewById(R.id.imgProfile);
        lblName = (TextView) findViewById(R.id.titleTw);
        hashTags = new ArrayList<HashTag>();
        linearLayout = (LinearLayout) findViewById(R.id.linearPagesTw);
        imgBanner = (ImageView) findViewById(R.id.imgBanner);
        getHashTags();

    }


    /**
     * Makes no network request for the account's data. It only swaps the banner, the name and the
     * profile image, and it can be called again whenever an item is tapped.
     */
    public void findAndInitViews(HashTag hashTag) {

        Glide.with(getContext())
                .load(hashTag.getBanner())
                .asBitmap()
                .centerCrop()
                .into(new BitmapImageViewTarget(imgBanner));

        // Drops the first character, so "#series" is shown as "series"; an empty name throws here.
        lblName.setText(hashTag.getName().substring(1));
        Glide.with(getContext())
                .load(hashTag.getImage())
                .asBitmap()
                .centerCrop()
                .into(new BitmapImageViewTarget(imgProfile) {
                    // Wraps the decoded bitmap in a circular drawable before showing it, instead
                    // of setting it as it is.
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(getContext().getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        imgProfile.setImageDrawable(circularBitmapDrawable);

                    }
                });


    }


    /**
     * Does nothing when offline, and any exception thrown while starting the request is swallowed.
     * The service is asked for the app language, 1 and "twitter".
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
                                                    if (response != null && !response.isEmpty()) {

                                                        for (int i = 0; i < response.size(); i++) {

                                                            hashTags.add(response.get(i));
                                                        }
                                                        // Each item gets this header so that a tap on it can
                                                        // select that account here.
                                                        for (int i = 0; i < hashTags.size(); i++) {
                                                            linearLayout.addView(new HBONamePageTwItem(fragment, hashTags.get(i), HBOHeaderTw.this));
                                                        }
                                                        // The first account is selected by default.
                                                        findAndInitViews(hashTags.get(0));

                                                    }
                                                }

                                                @Override
                                                public void onError(ServiceError serviceError) {

                                                }
                                            }, HBOApplication.getAppContext().getLanguaje(), 1, "twitter"

                );
            }
        } catch (Exception e) {
        }

    }
}
