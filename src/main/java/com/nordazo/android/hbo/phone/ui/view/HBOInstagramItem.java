/*
 * One Instagram media tile built from a single edge object. It loads the post's display image into
 * the tile, and tapping the tile opens the full-screen image activity with that single image.
 */
package com.nordazo.android.hbo.phone.ui.view;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.nordazo.android.hbo.R;
import com.nordazo.android.hbo.core.domain.HBOMedia;
import com.nordazo.android.hbo.phone.ui.activity.FullScreenImageActivity;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class HBOInstagramItem extends LinearLayout {


    private JSONObject json;
    private String idPost,type;

    public HBOInstagramItem(Context context, JSONObject json) {
        super(context);
        this.json = json;

        LayoutInflater inflater = LayoutInflater.from(context);
        // Passing true attaches the inflated layout to this view, so findViewById below can reach
        // imgInstagram.
        inflater.inflate(R.layout.instagram_item, this, true);
        findAndInitViews();

    }

    private void findAndInitViews() {

        ImageView imgView = (ImageView) findViewById(R.id.imgInstagram);


        try {
            // Reads node.display_url. If either key is missing, the JSONException is caught, the
            // tile stays empty and no click listener is set.
            final String urlImage = json.getJSONObject("node").getString("display_url");

            Glide.with(getContext())
                    .load(urlImage)
                    .centerCrop()
                    .into(imgView);

            // Builds a one-element media list, so position 0 is always that image. The description
            // "noshare" and an empty name are sent as extras along with it.
            imgView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    ArrayList<HBOMedia> list = new ArrayList<HBOMedia>();
                    HBOMedia media = new HBOMedia();
                    media.setUrlImage(urlImage);
                    media.setDescription("noshare");
                    list.add(media);
                    Intent intent = new Intent(getContext(), FullScreenImageActivity.class);
                    intent.putExtra("urls", list);
                    intent.putExtra("position", 0);
                    intent.putExtra("name", "");
                    getContext().startActivity(intent);

                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


}
