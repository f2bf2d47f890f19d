package com.mopub.nativeads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.BaseAdapter;

/**
 * Stand-in for the MoPub SDK's MoPubAdAdapter (ad service, not rebuilt): a plain pass-through
 * adapter that shows the wrapped adapter's rows and places no ads.
 */
public class MoPubAdAdapter extends BaseAdapter {

    private final Adapter original;

    public MoPubAdAdapter(Context context, Adapter original) {
        this.original = original;
    }

    @Override
    public int getCount() {
        return original.getCount();
    }

    @Override
    public Object getItem(int position) {
        return original.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return original.getItemId(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return original.getView(position, convertView, parent);
    }
}
