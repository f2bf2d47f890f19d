/*
 * Shows the social section as a swipeable pager of Facebook, Instagram and Twitter page fragments,
 * with a row of three tab labels above it. onCreateView finds the views, then showData builds the
 * adapter and wires each label's click to a goTo method that recolours the labels and moves the
 * pager. Swiping recolours them through the page-change listener instead, and both paths leave
 * exactly one label in the highlight colour. The adapter reads the app language on each call: for
 * language 2 it reports a single page and hides the other two labels. A loading overlay is shown
 * while the adapter is rebuilt on configuration changes, and activity results are passed on to the
 * child pages.
 */
package com.nordazo.android.hbo.phone.ui.fragments;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.nordazo.android.hbo.R;
import com.nordazo.android.hbo.phone.ui.activity.MainActivity;
import com.nordazo.android.hbo.phone.ui.application.HBOApplication;

import java.util.HashMap;

public class HBOSocialFragment extends Fragment {

    /**
     * Also passed to setOffscreenPageLimit, so with three pages every page stays alive once
     * created, for as long as the view exists.
     */
    private static final int NUM_PAGES = 3;
    private ViewPager mPager;
    private PagerAdapter mPagerAdapter;
    /**
     * Null until onCreateView finds it, which is why showLoading and hideLoading check it first.
     */
    private RelativeLayout loading;

    private TextView pageFacebook;
    private TextView pageInstagram;
    private TextView pageTwitter;

    /**
     * Attaches an empty arguments bundle; the fragment takes no parameters.
     */
    public static HBOSocialFragment newInstance() {
        HBOSocialFragment fragment = new HBOSocialFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs in onCreate, so the page view is reported when the fragment is created, not each
        // time its view is rebuilt.
        HashMap<String, Object> contextData = new HashMap<>();

        contextData.put("s.contextData.platform", "Android");
        contextData.put("s.contextData.category", "Social");
        contextData.put("s.contextData.friendlyPageName", "Social");
        contextData.put("s.pageName", "Android:Social:Social");

        Analytics.trackState("Android:Social:Social", contextData);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.hbo_social, container, false);
        // Any failure while finding or setting up the views is caught below and only hides the
        // overlay, so the title is still set and the partly built view is still returned.
        try {

            mPager = (ViewPager) rootView.findViewById(R.id.pagerSocial);
            mPager.setOffscreenPageLimit(NUM_PAGES);
            pageFacebook = (TextView) rootView.findViewById(R.id.pageFacebook);
            pageFacebook.setTypeface(HBOApplication.getHurmeGeometricSans2Black());
            pageInstagram = (TextView) rootView.findViewById(R.id.pageInstagram);
            pageInstagram.setTypeface(HBOApplication.getHurmeGeometricSans2Black());
            pageTwitter = (TextView) rootView.findViewById(R.id.pageTwitter);
            pageTwitter.setTypeface(HBOApplication.getHurmeGeometricSans2Black());
            loading = (RelativeLayout) rootView.findViewById(R.id.loading);

            // Runs before the page-change listener is added, so selecting the first page while the
            // adapter is set cannot recolour the labels; they keep their layout colours until the
            // first swipe or tap.
            showData();

            mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    // Highlight the tab label of the selected page
                    switch (position) {
                        // Positions follow the adapter's order: 0 Facebook, 1 Instagram, 2
                        // Twitter. Each case sets all three labels, so no earlier highlight is
                        // left behind.
                        case 0:
                            pageFacebook.setTextColor(getActivity().getResources().getColor(R.color.hboBlue));
                            pageInstagram.setTextColor(getActivity().getResources().getColor(R.color.white));
                            pageTwitter.setTextColor(getActivity().getResources().getColor(R.color.white));
                            break;
                        case 1:
                            pageFacebook.setTextColor(getActivity().getResources().getColor(R.color.white));
                            pageInstagram.setTextColor(getActivity().getResources().getColor(R.color.hboBlue));
                            pageTwitter.setTextColor(getActivity().getResources().getColor(R.color.white));
                            break;
                        case 2:
                            pageFacebook.setTextColor(getActivity().getResources().getColor(R.color.white));
                            pageInstagram.setTextColor(getActivity().getResources().getColor(R.color.white));
                            pageTwitter.setTextColor(getActivity().getResources().getColor(R.color.hboBlue));
                            break;
                        default:
                            break;

                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });

        } catch (Exception e) {
            // Reached when a lookup or setup step throws; the overlay is hidden so it does not
            // stay over a half-built screen.
            hideLoading();
        }

        ((MainActivity) getActivity()).setViewTittle(getResources().getString(R.string.social));
        return rootView;
    }

    /**
     * Does nothing while the overlay has not been found yet.
     */
    public void hideLoading() {
        if (loading != null)
            loading.setVisibility(View.GONE);
    }

    /**
     * Builds a new adapter and rebinds the three label clicks. Calling it again, as
     * onConfigurationChanged does, replaces the adapter, so getCount and getItem are asked again
     * with the current language. The overlay is hidden afterwards whether or not setup threw.
     */
    private void showData() {
        try {
            // The child fragment manager makes the pages children of this fragment, and that is
            // where onActivityResult finds them.
            mPagerAdapter = new ScreenSlidePagerAdapter(getChildFragmentManager());
            mPager.setAdapter(mPagerAdapter);

            pageFacebook.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goToFacebook();
                }
            });

            pageInstagram.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goToInstagram();
                }
            });

            pageTwitter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goToTwitter();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        hideLoading();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Shows the overlay and rebuilds the pager and its listeners; showData hides the overlay
        // again at the end of the same call.
        showLoading();
        showData();
    }

    /**
     * The pages are this fragment's children, and the activity hands its results to its own
     * fragments only, so the Facebook page's login result is passed on here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (Fragment page : getChildFragmentManager().getFragments()) {
            page.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void showLoading() {
        if (loading != null) {
            loading.setVisibility(View.VISIBLE);
        }
    }

    /**
     * goToFacebook, goToInstagram and goToTwitter set the colours directly and then move the pager
     * with animation; the page-change listener sets the same colours when the page is selected.
     * With no activity attached, getResources throws and the exception is ignored.
     */
    private void goToFacebook() {
        try {
            pageFacebook.setTextColor(getActivity().getResources().getColor(R.color.hboBlue));
            pageInstagram.setTextColor(getActivity().getResources().getColor(R.color.white));
            pageTwitter.setTextColor(getActivity().getResources().getColor(R.color.white));
            mPager.setCurrentItem(0, true);
        } catch (Exception e) {

        }
    }

    private void goToTwitter() {
        try {
            pageTwitter.setTextColor(getActivity().getResources().getColor(R.color.hboBlue));
            pageInstagram.setTextColor(getActivity().getResources().getColor(R.color.white));
            pageFacebook.setTextColor(getActivity().getResources().getColor(R.color.white));
            mPager.setCurrentItem(2, true);
        } catch (Exception e) {

        }
    }

    private void goToInstagram() {
        try {
            pageInstagram.setTextColor(getActivity().getResources().getColor(R.color.hboBlue));
            pageFacebook.setTextColor(getActivity().getResources().getColor(R.color.white));
            pageTwitter.setTextColor(getActivity().getResources().getColor(R.color.white));
            mPager.setCurrentItem(1, true);
        } catch (Exception e) {

        }
    }


    /**
     * FragmentStatePagerAdapter calls getItem only for positions below getCount and only when it
     * has no live page for that position.
     */
    private class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {
        public ScreenSlidePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment;
            // The language is read from the application on every call. Any position above 2 falls
            // back to the Facebook page.
            if (HBOApplication.getAppContext().getLanguaje() != 2) {
                switch (position) {

                    case 0:
                        fragment = HBOFacebookPageFragment.create();
                        break;
                    case 1:
                        fragment = HBOInstagramPageFragment.create();
                        break;
                    case 2:
                        fragment = HBOTwitterPageFragment.create();
                        break;
                    default:
                        fragment = HBOFacebookPageFragment.create();
                }
            } else {
                // Language 2 only shows the Facebook page
                pageInstagram.setVisibility(View.GONE);
                // The labels are hidden when the first page is built, not when the view is
                // created. In this mode getCount returns 1, so only position 0 is ever requested.
                pageTwitter.setVisibility(View.GONE);
                fragment = HBOFacebookPageFragment.create();
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // Three pages normally and one for language 2, matching the branches in getItem.
            int number = NUM_PAGES;
            if (HBOApplication.getAppContext().getLanguaje() == 2) {
                number = 1;
            }
            return number;
        }
    }

}
