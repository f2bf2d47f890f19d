/*
 * An account entry for the Twitter page screen, showing the account name without its first
 * character and a circular picture. A tap on the entry asks the host fragment, cast to
 * HBOTwitterPageFragment, to show this account.
 */
package com.nordazo.android.hbo.phone.ui.view;

import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.nordazo.android.hbo.R;
import com.nordazo.android.hbo.core.domain.HashTag;
import com.nordazo.android.hbo.phone.ui.fragments.HBOTwitterPageFragment;

public class HBONamePage extends LinearLayout {

    HashTag hashTag;
    Fragment fragment;

    /**
     * The host fragment must be attached, because its activity is used as both the view context
     * and the inflater source.
     */
    public HBONamePage(Fragment fragment, HashTag hashTag) {
        super(fragment.getActivity());
        this.hashTag = hashTag;
        this.fragment = fragment;
        LayoutInflater inflater = LayoutInflater.from(fragment.getActivity());
        inflater.inflate(R.layout.name_page, this, true);
        findAndInitViews();

    }

    private void findAndInitViews() {
        TextView txName = (TextView) findViewById(R.id.lbbblName);
        final ImageView imgView = (ImageView) findViewById(R.id.imgPage);

        String name = hashTag.getName();
        // Strips the first character, so "#series" shows as "series"; an empty name throws here.
        name = name.substring(1);
        txName.setText(name);
        RelativeLayout relativePage = (RelativeLayout) findViewById(R.id.viewNamePages);

        // Decodes the image as a bitmap so setResource can wrap it in a circular drawable before
        // showing it.
        Glide.with(getContext())
                .load(hashTag.getImage())
                .asBitmap()
                .centerCrop()
                .into(new BitmapImageViewTarget(imgView) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(getContext().getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        imgView.setImageDrawable(circularBitmapDrawable);

                    }
                });

        // The whole row is clickable. A host fragment of any other type than
        // HBOTwitterPageFragment throws ClassCastException on tap.
        relativePage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                ((HBOTwitterPageFragment) fragment).findAndInitViews(hashTag);


            }
        });
    }

}
