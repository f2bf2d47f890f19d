/*
 * An account entry used either by the Facebook page fragment or by a header layout. It shows the
 * full account name in a light typeface and a circular picture. A tap asks whichever of the
 * fragment and the header is non-null to show this account, and setSelected only recolors the
 * name.
 */
package com.nordazo.android.hbo.phone.ui.view;

import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.nordazo.android.hbo.R;
import com.nordazo.android.hbo.core.domain.HashTag;
import com.nordazo.android.hbo.phone.ui.application.HBOApplication;
import com.nordazo.android.hbo.phone.ui.fragments.HBOFacebookPageFragment;

public class HBONamePageFbItem extends RelativeLayout {

    HashTag hashTag;
    Fragment fragment;
    RelativeLayout relativeLayout;

    /**
     * Either fragment or relativeLayout may be null, and the click handler checks each one. The
     * activity is still taken from fragment, so fragment itself must be non-null and attached.
     */
    public HBONamePageFbItem(Fragment fragment, HashTag hashTag, RelativeLayout relativeLayout) {
        super(fragment.getActivity());
        this.hashTag = hashTag;
        this.fragment = fragment;
        this.relativeLayout = relativeLayout;
        LayoutInflater inflater = LayoutInflater.from(fragment.getActivity());
        inflater.inflate(R.layout.name_page_instagram, this, true);
        findAndInitViews();

    }

    private void findAndInitViews() {


        final TextView txtName = (TextView) findViewById(R.id.txName);
        final ImageView imgPage = (ImageView) findViewById(R.id.imagePage);
        RelativeLayout relativeLayoutPage = (RelativeLayout) findViewById(R.id.relativePage);

        txtName.setTypeface(HBOApplication.getHurmeGeometricSans2Light());
        // Unlike the other entries, the name is shown in full, including its first character.
        txtName.setText(hashTag.getName());

        Glide.with(getContext())
                .load(hashTag.getImage())
                .asBitmap()
                .centerCrop()
                .into(new BitmapImageViewTarget(imgPage) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(getContext().getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        imgPage.setImageDrawable(circularBitmapDrawable);

                    }
                });

        relativeLayoutPage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // When both are set, the fragment is told first and then the header. The casts
                // assume an HBOFacebookPageFragment and an HBOHeaderFb.
                if (fragment != null)
                    ((HBOFacebookPageFragment) fragment).findAndInitViews(hashTag);

                if (relativeLayout != null) {
                    ((HBOHeaderFb) relativeLayout).findAndInitViews(hashTag);
                }
            }
        });
    }

    /**
     * Does not call super, so the selection shows only as the name color: blue when selected,
     * otherwise the other color resource.
     */
    @Override
    public void setSelected(boolean selected) {
        TextView txName = (TextView) findViewById(R.id.txName);

        // The null check lets this be called safely even if txName cannot be found.
        if (txName != null)
            if (selected)
                txName.setTextColor(getResources().getColor(R.color.hboBlue));
            else
                txName.setTextColor(getResources().getColor(R.color.com_facebook_device_auth_text));

    }

    /**
     * Returns the full name, so callers can match it against HashTag names without stripping
     * anything.
     */
    public String getHashtagName() {
        return hashTag.getName();
    }


}
