/*
 * Builds the Twitter counterpart of the hashtag row, which reuses the same row layout as the
 * Instagram item. It shows the hashtag name and a circular, center-cropped Glide image. When its
 * page area is tapped, it passes the hashtag to a non-null HBOTwitterPageFragment and a non-null
 * HBOHeaderTw. setSelected marks the current row by text color, and getHashtagName lets owners
 * find a row by hashtag.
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
import com.nordazo.android.hbo.phone.ui.fragments.HBOTwitterPageFragment;

public class HBONamePageTwItem extends RelativeLayout{
	HashTag hashTag;
	Fragment fragment;
	RelativeLayout relativeLayout;
	
	public HBONamePageTwItem(Fragment fragment, HashTag hashtag, RelativeLayout relativeLayout) {
		// The fragment's activity is the context, so the fragment argument must be non-null even
		// if only the header should react to taps.
		super(fragment.getActivity());
		this.hashTag = hashtag;
		this.fragment = fragment;
		this.relativeLayout = relativeLayout;
		// Inflated with attachToRoot true so the ids looked up in findAndInitViews resolve inside
		// this item.
		LayoutInflater.from(fragment.getActivity()).inflate(R.layout.name_page_instagram, this, true);
		findAndInitViews();
	}
    
    private void findAndInitViews() {
    	final TextView txName = (TextView) this.findViewById(R.id.txName);
    	final ImageView imgProfile = (ImageView) this.findViewById(R.id.imagePage);
    	final RelativeLayout relativeTwitter = (RelativeLayout) this.findViewById(R.id.relativePage);
    	
    	txName.setTypeface(HBOApplication.getHurmeGeometricSans2Light());
		txName.setText(hashTag.getName());
		
		// Glide decodes a center-cropped bitmap, and setResource below shows it as a circular
		// drawable.
		Glide.with(getContext())
	    .load(hashTag.getImage())
	    .asBitmap().centerCrop().into(new BitmapImageViewTarget(imgProfile) {
	        @Override
	        protected void setResource(Bitmap resource) {
	            RoundedBitmapDrawable circularBitmapDrawable =
	                    RoundedBitmapDrawableFactory.create(getContext().getResources(), resource);
	            circularBitmapDrawable.setCircular(true);
	            imgProfile.setImageDrawable(circularBitmapDrawable);
	        }
	    });
		
		relativeTwitter.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// Each owner is cast to the Twitter-specific type, so passing another fragment or
				// header type throws ClassCastException.
				if (fragment != null){
					((HBOTwitterPageFragment)fragment).findAndInitViews(hashTag);
				}
				if (relativeLayout != null){
					((HBOHeaderTw)relativeLayout).findAndInitViews(hashTag);
				}
			}
		});

    }
    @Override
    public void setSelected(boolean selected) {
    	// Only the name's color reflects selection, blue for the selected row; the superclass
    	// selected state is not set here.
    	final TextView textView = (TextView) this.findViewById(R.id.txName);
    	if (textView != null){
	    	if (selected){
	    		textView.setTextColor(getResources().getColor(R.color.hboBlue));
	    	} else {
	    		textView.setTextColor(getResources().getColor(R.color.com_facebook_device_auth_text));
	    	}
    	}
    }
    public String getHashtagName(){
    	return hashTag.getName();
    }
}
