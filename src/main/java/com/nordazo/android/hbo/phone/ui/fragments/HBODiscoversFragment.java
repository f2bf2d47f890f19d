/*
 * Hosts two swipeable pages of media, latest and most viewed, each selected by a tab label.
 * onCreate records an analytics state and starts a chained load: getLastMedia fetches "Last", its
 * completion calls getMostViewedMedia for "MostSeen", and that completion calls showData. showData
 * attaches the pager adapter and wires the tab taps. The adapter reads the two list fields when it
 * builds pages, so it is set only after both lists exist. When the device is offline, either load
 * step opens NoInternetActivity and finishes the host activity.
 */
package com.nordazo.android.hbo.phone.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.adobe.mobile.Analytics;
import com.nordazo.android.commons.core.application.container.ApplicationContainer;
import com.nordazo.android.commons.core.net.NetworkUtils;
import com.nordazo.android.commons.core.service.ServiceError;
import com.nordazo.android.commons.core.service.ServiceExecutionListener;
import com.nordazo.android.hbo.R;
import com.nordazo.android.hbo.core.domain.HBOMedia;
import com.nordazo.android.hbo.core.service.DiscoversService;
import com.nordazo.android.hbo.core.util.popup.ConnectDelegate;
import com.nordazo.android.hbo.core.util.popup.PopupHandler;
import com.nordazo.android.hbo.phone.ui.activity.MainActivity;
import com.nordazo.android.hbo.phone.ui.activity.NoInternetActivity;
import com.nordazo.android.hbo.phone.ui.application.HBOApplication;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * Fragment for the discovers content of the app
 * 
 */
public class HBODiscoversFragment extends Fragment {
	
	/** The number of pages shown by the pager: latest and most viewed. */
    private static final int NUM_PAGES = 2;
    
    /**
     * Filled by the first load and read by the adapter for page 0.
     */
    private ArrayList<HBOMedia> latestMedia;
    /**
     * Filled by the second load, which starts only from the first load's completion. A non-null
     * value here therefore means both lists were loaded.
     */
    private ArrayList<HBOMedia> mostViewsMedia;
    
    /** The pager widget, which allows swiping horizontally between the latest and most viewed pages. */
    private ViewPager mPager;

    /** The pager adapter, which provides the pages to the view pager widget. */
    private PagerAdapter mPagerAdapter;
    
	/**
	 * Tab labels: the tab for the shown page is coloured hboBlue and the other white.
	 */
	private TextView selectLatest;
	private TextView selectMostViews;
	
	/**
	 * Looked up in onCreate and shared by both load steps.
	 */
	private DiscoversService discoversService;
    
	/**
	 * Overlay shown while loading. It stays null until onCreateView runs, which is why showLoading
	 * and hideLoading check for null.
	 */
	private RelativeLayout loading;
    
    /**
	 * Returns the new instace for this fragment
	 * */
	public static HBODiscoversFragment newInstance() {        	
		HBODiscoversFragment fragment = new HBODiscoversFragment();
	    
	    Bundle args = new Bundle();
	    fragment.setArguments(args);
	    
	    return fragment;
	}

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		 try {
			 // onCreate runs before onCreateView, so the load starts before any view exists. The
			 // showLoading call in getLastMedia has no effect at this point, because loading is
			 // still null.
			 discoversService = ApplicationContainer.getInstance().getComponent(DiscoversService.class);
			 
			 HashMap<String, Object> contextData = new HashMap<String, Object>();

			 
	    			contextData.put("s.contextData.category", "Video Wall:Latest");
	    			contextData.put("s.contextData.friendlyPageName", "Video Wall" );
	    			contextData.put("s.contextData.platform", "Android");
	               
	        		Date now = new Date();
	            	// The pattern gives a 12-hour time, AM/PM marker, a literal pipe and the short
	            	// weekday, for example "03:45 PM|Tue".
	            	SimpleDateFormat formatter = new SimpleDateFormat("hh:mm aa'|'EEE");
	            	contextData.put("s.contextData.timeparting", formatter.format(now));
	            	 
	
	    		// The first state reported is always Latest, because the pager opens on page 0.
	    		Analytics.trackState("Android:Video Wall:Latest:Video Wall", contextData);
    		
			getLastMedia();
			 
		} catch (Exception e) {
		}
	}

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout
		View rootView = inflater.inflate(R.layout.hbo_discovers, container, false);

        try {
	        mPager = (ViewPager) rootView.findViewById(R.id.pager);
	        selectLatest = (TextView) rootView.findViewById(R.id.selectLatest);
	        selectMostViews = (TextView) rootView.findViewById(R.id.selectMostViews);
        
	        selectLatest.setTypeface(HBOApplication.getHurmeGeometricSans2Black());
	        selectMostViews.setTypeface(HBOApplication.getHurmeGeometricSans2Black());
	        
	        loading = (RelativeLayout) rootView.findViewById(R.id.loading);
        
        // Keeps the tab colours in step when the user swipes: position 0 highlights Latest, and
        // any other position highlights Most Viewed.
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				if(position == 0){
					selectLatest.setTextColor(getActivity().getResources().getColor(R.color.hboBlue));
					selectMostViews.setTextColor(getActivity().getResources().getColor(R.color.white));
					
				} else {
					selectLatest.setTextColor(getActivity().getResources().getColor(R.color.white));
					selectMostViews.setTextColor(getActivity().getResources().getColor(R.color.hboBlue));
				}
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

        // A view rebuilt from the back stack (onCreate does not run again) shows the lists
        // already loaded; the pager takes its pages back from the child manager.
        if (mostViewsMedia != null) {
        	showData();
        }

        } catch (Exception e) {
        	// If binding the views fails, the overlay is hidden and the screen title is still set
        	// below.
        	hideLoading();
		}
        
        
        ((MainActivity)getActivity()).setViewTittle(getResources().getString(R.string.descubre));
        
        return rootView;
    }
    
    /**
     * Reports the Latest state, recolours the tabs and scrolls to page 0 with animation. This
     * method is reachable only through the click listener set in showData.
     */
    private void goToLatest(){
    	try {
    		// Omniture tracking for the selected tab
			HashMap<String, Object> contextData = new HashMap<String, Object>();
			
    			contextData.put("s.contextData.category", "Video Wall:Latest");
    			contextData.put("s.contextData.friendlyPageName", "Video Wall" );
    			contextData.put("s.contextData.platform", "Android");
               
        		Date now = new Date();
            	SimpleDateFormat formatter = new SimpleDateFormat("hh:mm aa'|'EEE");
            	contextData.put("s.contextData.timeparting", formatter.format(now));
            	 

    		Analytics.trackState("Android:Video Wall:Latest:Video Wall", contextData);
    		
	    	selectLatest.setTextColor(getActivity().getResources().getColor(R.color.hboBlue));
	    	selectMostViews.setTextColor(getActivity().getResources().getColor(R.color.white));
	    	mPager.setCurrentItem(0, true);
    	} catch (Exception e) {
		}
    }
	    	    
    /**
     * Mirror of goToLatest for page 1, reporting the Most Viewed state.
     */
    private void goToMostViews(){
    	try {
    		// Omniture tracking for the selected tab
			HashMap<String, Object> contextData = new HashMap<String, Object>();
			
    			contextData.put("s.contextData.category", "Video Wall:Most Viewed");
    			contextData.put("s.contextData.friendlyPageName", "Video Wall" );
    			contextData.put("s.contextData.platform", "Android");
               
        		Date now = new Date();
            	SimpleDateFormat formatter = new SimpleDateFormat("hh:mm aa'|'EEE");
            	contextData.put("s.contextData.timeparting", formatter.format(now));
            	 

    		Analytics.trackState("Android:Video Wall:Most Viewed:Video Wall", contextData);
    		
	    	selectLatest.setTextColor(getActivity().getResources().getColor(R.color.white));
	    	selectMostViews.setTextColor(getActivity().getResources().getColor(R.color.hboBlue));
	    	mPager.setCurrentItem(1, true);
    	} catch (Exception e) {
		}
    }
    
	/**Method for the loading
	 * 
	 */
	public void showLoading(){
		if(loading != null){
			loading.setVisibility(View.VISIBLE);
		}
	}

	/**Method for the loading
	 * 
	 */
	public void hideLoading(){
		if(loading != null){
			loading.setVisibility(View.GONE);
		}
	}

	/**
	 * Loads the latest media, then the most viewed media.
	 */
	private void getLastMedia() {
		try {
			showLoading();
			// The online check is done on each step, so losing the connection between the two
			// requests also leads to NoInternetActivity.
			if(NetworkUtils.isOnline(getActivity().getApplicationContext())){
				// Requests the list for the app language with the key "Last". The result is cast
				// to a list of HBOMedia.
				discoversService.getMediaEntries(new ServiceExecutionListener() {

					@Override
					public void onError(ServiceError serviceError) {
						// On failure, a connection popup offers a retry that runs this whole chain
						// again. Cancel does nothing, so the overlay keeps its current state.
						PopupHandler.getInstance().showConnectionPopUp(getActivity(), new ConnectDelegate() {
							
							@Override
							public void onRetry() {
								getLastMedia();
								
							}
							
							@Override
							public void onCancel() {
							}
						});
					}
		
					@SuppressWarnings("unchecked")
					@Override
					public void onCallComplete(Object object) {
						latestMedia = (ArrayList<HBOMedia>) object;
						// The second request is started only here, so latestMedia is already set
						// when the pages are built.
						getMostViewedMedia();
					}
				},HBOApplication.getAppContext().getLanguaje(),"Last");
			} else {
				// When offline, this opens NoInternetActivity and finishes the host activity.
				hideLoading();
				startActivity(new Intent(getActivity(), NoInternetActivity.class));
				getActivity().finish();
			}
		} catch (Exception e) {
		}
	}
	
	/**
	 * Loads the most viewed media and then shows the pages.
	 */
	private void getMostViewedMedia() {
		try {
			if(NetworkUtils.isOnline(getActivity().getApplicationContext())){
				discoversService.getMediaEntries(new ServiceExecutionListener() {

					@Override
					public void onError(ServiceError serviceError) {
						PopupHandler.getInstance().showConnectionPopUp(getActivity(), new ConnectDelegate() {
							
							@Override
							public void onRetry() {
								// A retry here repeats only the second request and keeps the
								// latest list that was already loaded.
								getMostViewedMedia();
								
							}
							
							@Override
							public void onCancel() {
							}
						});
					}
		
					@SuppressWarnings("unchecked")
					@Override
					public void onCallComplete(Object object) {
						mostViewsMedia = (ArrayList<HBOMedia>) object;
						// If the view is not built yet, mPager is null and showData fails inside
						// its try block. onCreateView then calls showData again, because
						// mostViewsMedia is set.
						showData();
					}
				},HBOApplication.getAppContext().getLanguaje(),"MostSeen");
			} else {
				hideLoading();
				startActivity(new Intent(getActivity(), NoInternetActivity.class));
				getActivity().finish();
			}
		} catch (Exception e) {
		}
	}
	
	/**
	 * Sets up the pager and the tab listeners once both lists are loaded.
	 */
	private void showData() {
		try {
			// A new adapter on the child fragment manager is created on each call. getItem reads
			// the current list fields, so both lists must already be loaded.
			mPagerAdapter = new ScreenSlidePagerAdapter(getChildFragmentManager());
	        mPager.setAdapter(mPagerAdapter);
	        
	        // Taps are wired only here, so tapping a tab before both lists load has no effect.
	        selectLatest.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					goToLatest();
				}
			});
	        
	        selectMostViews.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					goToMostViews();
				}
			});

	        
		} catch (Exception e) {
			e.printStackTrace();
		}
        // This runs after the try block, so the overlay is hidden even when the pager setup
        // throws.
        hideLoading();
	}
	
    /**
     * A simple pager adapter that provides the latest and most viewed HBODiscoverPageFragment pages.
     */
    private class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {
        public ScreenSlidePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
        	// Position 0 builds the latest page; any other position builds the most viewed page.
        	if(position == 0) {
        		return HBODiscoverPageFragment.create(latestMedia);
        	} else {
        		return HBODiscoverPageFragment.create(mostViewsMedia);
        	}
        }

        @Override
        public int getCount() {
            // Fixed at two, one page for each tab label.
            return NUM_PAGES;
        }
    }
}
