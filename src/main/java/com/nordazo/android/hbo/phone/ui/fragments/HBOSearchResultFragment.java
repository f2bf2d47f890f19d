/*
 * Runs a text search through SearchService and lists each returned program as a search item, or
 * shows a no-data panel when none match. The text comes in through newInstance's arguments and is
 * read in onCreate, which also sends an analytics page view with the keyword. onCreateView starts
 * doSearch each time the view is built, and the answer goes to loadPrograms. The activity's
 * loading view is shown when a search starts. It is hidden when results are drawn, when the retry
 * popup is cancelled, or when an answer arrives after the fragment has left its activity.
 */
package com.nordazo.android.hbo.phone.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.adobe.mobile.Analytics;
import com.nordazo.android.commons.core.application.container.ApplicationContainer;
import com.nordazo.android.commons.core.net.NetworkUtils;
import com.nordazo.android.commons.core.service.ServiceError;
import com.nordazo.android.commons.core.service.ServiceExecutionListener;
import com.nordazo.android.hbo.R;
import com.nordazo.android.hbo.core.domain.HBOProgram;
import com.nordazo.android.hbo.core.service.SearchService;
import com.nordazo.android.hbo.core.util.popup.ConnectDelegate;
import com.nordazo.android.hbo.core.util.popup.PopupHandler;
import com.nordazo.android.hbo.phone.ui.activity.MainActivity;
import com.nordazo.android.hbo.phone.ui.activity.NoInternetActivity;
import com.nordazo.android.hbo.phone.ui.application.HBOApplication;
import com.nordazo.android.hbo.phone.ui.view.HBOProgramListItemSearch;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class HBOSearchResultFragment extends Fragment {
	

	private String textSearch, videoIdFace;
	private SearchService searchService;
	private LinearLayout linearPrograms;
	private RelativeLayout noData;
	private ScrollView scroll;
	
	/**
	 * Stores the text under the key onCreate reads it back from.
	 */
	public static HBOSearchResultFragment newInstance(String textSearch) {

		HBOSearchResultFragment fragment = new HBOSearchResultFragment();
		Bundle b = new Bundle();
		b.putString("textSearch", textSearch);
		fragment.setArguments(b);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			textSearch = getArguments().getString("textSearch");
			
			searchService = ApplicationContainer.getInstance().getComponent(SearchService.class);
			
			//adobe analytics
			HashMap<String, Object> data = new HashMap<String, Object>();
			data.put("s.contextData.category", "Search");
			data.put("s.contextData.friendlyPageName", "Search");
			data.put("s.contextData.platform", "Android");
			data.put("s.contextData.internalSearchKeyword", textSearch);
			
			Date date = new Date();
			SimpleDateFormat dateFormat = new SimpleDateFormat("hh:mm aa'|'EEE");
			data.put("s.contextData.timeparting", dateFormat.format(date));

			Analytics.trackState("Android:Search:Search", data);
		} catch (Exception e) {
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.hbo_result_search, container, false);
		try {
			linearPrograms = (LinearLayout) rootView.findViewById(R.id.linearResultSearch);
			noData = (RelativeLayout) rootView.findViewById(R.id.no_data_layout);
			scroll = (ScrollView) rootView.findViewById(R.id.scrollView1);
			// Runs on each view creation, so coming back to this screen searches again.
			doSearch();
		} catch (Exception e) {
		}
		return rootView;
	}
	
	private void doSearch() {
		try {
			// The loading view is the activity's: the answer hides it through this reference
			// also when it comes after the user has left this screen.
			final MainActivity main = (MainActivity) getActivity();
			main.showLoading();
			
			if (NetworkUtils.isOnline(getActivity()
							.getApplicationContext())) {
				searchService.getSearchResults(
						new ServiceExecutionListener() {
							@Override
							public void onError(ServiceError error) {
								// getActivity() is null once the fragment is detached. The saved
								// activity reference is then used only to hide the loader.
								if (getActivity() == null) {
									main.hideLoading();
									return;
								}
								PopupHandler.getInstance().showConnectionPopUp(getActivity(), new ConnectDelegate() {
									
									@Override
									public void onRetry() {
										// Repeats the whole search, which shows the loader again.
										doSearch();	
									}
									
									@Override
									public void onCancel() {
										main.hideLoading();
									}
								});
							}

							@Override
							@SuppressWarnings("unchecked")
							public void onCallComplete(Object serviceResponse) {
								if (getActivity() == null) {
									main.hideLoading();
									return;
								}
								loadPrograms((ArrayList<HBOProgram>) serviceResponse);
							}
						}, textSearch, HBOApplication.getAppContext().getLanguaje());
			} else {
				startActivity(new Intent(getActivity(),
						NoInternetActivity.class));
				getActivity().finish();
			}

		} catch (Exception e) {}
	}

	/**
	 * Replaces any earlier items. A null list adds nothing and changes no visibility, while an
	 * empty one shows the no-data panel and hides the scroll view. The loader is hidden after the
	 * try, so loading ends even if building an item fails.
	 */
	public void loadPrograms(ArrayList<HBOProgram> programs) {

		try {
			linearPrograms.removeAllViews();
			if (programs != null) {
				if(programs.size()>0){
					for (int i = 0; i < programs.size(); i++) {
						HBOProgramListItemSearch programItemListSearch = new HBOProgramListItemSearch(
								getActivity(), programs.get(i),
								false, true, null);
						linearPrograms.addView(programItemListSearch);
					}
				}else{
					noData.setVisibility(View.VISIBLE);
					scroll.setVisibility(View.GONE);
				}
			}
		} catch (Exception e) {
		}

		((MainActivity) getActivity()).hideLoading();
	}
}
