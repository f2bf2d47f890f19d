/*
 * Shows one page of media as a vertical list of item views. create stores the list in the
 * arguments bundle under "mediaList", onCreate reads it back, and onCreateView adds one
 * HBODiscoversListItemView per entry to linearVideos. Each item view also receives the whole list.
 */
package com.nordazo.android.hbo.phone.ui.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.nordazo.android.hbo.R;
import com.nordazo.android.hbo.core.domain.HBOMedia;
import com.nordazo.android.hbo.phone.ui.view.HBODiscoversListItemView;

import java.util.ArrayList;

/**
 * A simple page fragment for discovers media to show.
 *
 */
public class HBODiscoverPageFragment extends Fragment {

    private ArrayList<HBOMedia> mediaToShow;
    private LinearLayout linearVideos;
    
    /**
     * Create a new instance for this fragment
     * @param mediaToShow media listed on this page
     * @return the new fragment
     */
    public static HBODiscoverPageFragment create(ArrayList<HBOMedia> mediaToShow) {
    	
    	HBODiscoverPageFragment fragment = new HBODiscoverPageFragment();

        Bundle args = new Bundle();
        // The list goes into the arguments as a Serializable, so the framework can hand it back
        // when it re-creates the fragment.
        args.putSerializable("mediaList", mediaToShow);
        fragment.setArguments(args);

        return fragment;
    }

    @SuppressWarnings("unchecked")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// This requires that the fragment was built through create; otherwise getArguments()
		// returns null.
		mediaToShow = (ArrayList<HBOMedia>) getArguments().getSerializable("mediaList");
	}

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup)inflater.inflate(R.layout.hbo_discovers_media_fragment, container, false);
        
        // If the list is missing, the loop throws a NullPointerException. That exception, like any
        // other here, is printed, and the partly filled root view is still returned.
        try {
        	linearVideos = (LinearLayout) rootView.findViewById(R.id.linearVideos);
	        
	        for(HBOMedia mediaToAdd : mediaToShow){
	        	linearVideos.addView(new HBODiscoversListItemView(getActivity(), mediaToAdd, mediaToShow));
	        }
        } catch (Exception e) {
			e.printStackTrace();
		}
        
        return rootView;
    }
    
}
