/*
 * Shows a strip of hashtags loaded from a service and, for the tag chosen, a list of tweets from a
 * Twitter search, plus a text box for composing a tweet. onCreate records an analytics state and
 * calls getHashTags, whose callback fills hashTags and calls findAndInitViews; that builds one tag
 * view per name in hashContainer and clicks the first, so control then runs through selectHashTag
 * to the search callbacks. The shownTag counter, shared by selectHashTag and its callbacks, lets
 * only the newest search fill the list. Retweet and favorite store the tweet and isFav in fields,
 * log in through LoginHandler when no session exists, and report through ActionHandler.
 */
package com.nordazo.android.hbo.phone.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.adobe.mobile.Analytics;
import com.nordazo.android.commons.core.application.container.ApplicationContainer;
import com.nordazo.android.commons.core.net.NetworkUtils;
import com.nordazo.android.commons.core.service.ServiceError;
import com.nordazo.android.commons.core.service.ServiceExecutionListener;
import com.nordazo.android.hbo.R;
import com.nordazo.android.hbo.core.domain.HashTag;
import com.nordazo.android.hbo.core.service.HashTagsService;
import com.nordazo.android.hbo.phone.ui.activity.MainActivity;
import com.nordazo.android.hbo.phone.ui.activity.NoInternetActivity;
import com.nordazo.android.hbo.phone.ui.application.HBOApplication;
import com.nordazo.android.hbo.phone.ui.view.HBOTwitterListItem;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterLoginButton;
import com.twitter.sdk.android.core.models.Tweet;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;
import com.twitter.sdk.android.tweetui.SearchTimeline;
import com.twitter.sdk.android.tweetui.TimelineResult;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class HBOTwitterWallFragment extends Fragment {

    /**
     * Loading overlay; null until onCreateView runs, which is why showLoading and hideLoading test
     * it.
     */
    private RelativeLayout loading;
    private LinearLayout twittsContainer;
    private LinearLayout hashContainer;
    /**
     * Tag names in service order; filled by the getHashTags callback and read once by
     * findAndInitViews.
     */
    private ArrayList<String> hashTags;
    private Typeface hurmeGeometricSans2;
    private EditText twittEdit;
    private TextView remainingChars;
    /**
     * Null until LoginHandler stores the result of a successful login; nothing shown here clears
     * it, so later retweets and favorites skip the login step.
     */
    private TwitterSession session;
    private TwitterLoginButton loginButton;
    /**
     * Tells LoginHandler which action to run after login: true for favorite, false for retweet.
     */
    private boolean isFav = false;
    /**
     * Tweet waiting for a retweet or favorite; set before login starts so the login callback can
     * still reach it.
     */
    private Tweet itemToShare;
    /**
     * Kept so onStop can get a window token for hiding the keyboard.
     */
    private View root;
    /** Counts the tags selected, so that only the search for the tag shown now is listed. */
    private int shownTag;

    /**
     * The arguments bundle is empty; the fragment reads nothing from it.
     */
    public static HBOTwitterWallFragment newInstance(){
        HBOTwitterWallFragment fragment = new HBOTwitterWallFragment();

        Bundle args = new Bundle();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try{

            // Must exist before getHashTags, because its callback appends to this list.
            hashTags = new ArrayList<>();
            hurmeGeometricSans2 = HBOApplication.getHurmeGeometricSans2();

            HashMap<String, Object> data = new HashMap<String, Object>();
            data.put("s.contextData.category", "Social");
            data.put("s.contextData.friendlyPageName", "Twitter Wall");
            // The list was created just above and getHashTags has not run yet, so the count sent
            // here is 0.
            data.put("s.contextData.numberOfHashtags", hashTags.size());
            data.put("s.contextData.platform", "Android");
            Date date = new Date();
            // Gives text such as "03:45 PM|Tue", with the AM/PM marker and day name taken from the
            // default locale.
            SimpleDateFormat dateFormat = new SimpleDateFormat("hh:mm aa'|'EEE");
            data.put("s.contextData.timeparting", dateFormat.format(date));
            Analytics.trackState("Android:Social:Twitter Wall", data);

            // Can run before onCreateView; showLoading then does nothing because loading is still
            // null, and the callback's findAndInitViews needs hashContainer from onCreateView.
            getHashTags();
        }catch (Exception ex){}
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated outside the try, so root is returned even if finding or setting up a view below
        // throws.
        root = inflater.inflate(R.layout.hbo_twitter_wall_fragment, container, false);

        try{
            //view elements
            loading = (RelativeLayout) root.findViewById(R.id.loading);
            twittsContainer = (LinearLayout) root.findViewById(R.id.twitts_container);
            hashContainer = (LinearLayout) root.findViewById(R.id.hashtag_container);
            twittEdit = (EditText) root.findViewById(R.id.twitt_edit);
            twittEdit.setTypeface(hurmeGeometricSans2);
            remainingChars = (TextView) root.findViewById(R.id.remaining_chars);
            remainingChars.setTypeface(hurmeGeometricSans2);
            loginButton = (TwitterLoginButton) root.findViewById(R.id.twitter_login_button);

            //buttons
            ImageView cancel_btn = (ImageView) root.findViewById(R.id.twitter_cancel_button);
            ImageView post_btn = (ImageView) root.findViewById(R.id.twitter_post_button);

            //listener
            cancel_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //Adobe Tracking
                    HashMap<String, Object> data = new HashMap<String, Object>();
                    data.put("s.contextData.category", "Social");
                    data.put("s.contextData.friendlyPageName", "Twitter Action");
                    data.put("s.contextData.platform", "Android");
                    data.put("s.contextData.twitterActionTaken", "VERDADERO");
                    data.put("s.contextData.twitterActionName", "Cancelar");
                    Date date = new Date();
                    SimpleDateFormat dateFormat = new SimpleDateFormat("hh:mm aa'|'EEE");
                    data.put("s.contextData.timeparting", dateFormat.format(date));
                    Analytics.trackAction("Android:Social:Twitter Action", data);

                    twittEdit.setText("");
                }
            });

            post_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //Adobe Tracking
                    HashMap<String, Object> data = new HashMap<String, Object>();
                    data.put("s.contextData.category", "Social");
                    data.put("s.contextData.friendlyPageName", "Twitter Action");
                    data.put("s.contextData.platform", "Android");
                    data.put("s.contextData.twitterActionTaken", "VERDADERO");
                    data.put("s.contextData.twitterActionName", "Post");
                    Date date = new Date();
                    SimpleDateFormat dateFormat = new SimpleDateFormat("hh:mm aa'|'EEE");
                    data.put("s.contextData.timeparting", dateFormat.format(date));
                    Analytics.trackAction("Android:Social:Twitter Action", data);

                    sendTwitt();
                }
            });

            //text watcher
            twittEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {}

                @Override
                public void afterTextChanged(Editable s) {
                    // An int set directly would be taken as a string resource id, so it is turned
                    // into text; with 150 characters typed the counter shows "-10".
                    remainingChars.setText(140 - s.length()+"");
                }
            });

            // The new params are RelativeLayout params, which fits only if pageMainContent sits in
            // a RelativeLayout; the 80 is raw pixels, not dp.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                LinearLayout pageMainContent = (LinearLayout)root.findViewById(R.id.pageMainContent);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                params.setMargins(0, 80, 0, 0);
                pageMainContent.setLayoutParams(params);
            }

            ((MainActivity)getActivity()).setViewTittle(getResources().getString(R.string.twitter_wall));

        }catch (Exception ex){
            hideLoading();
        }

        return root;
    }

    /**
     * Appends to hashContainer without clearing it, so each call adds another full set of tag
     * views, and a duplicate name gets its own view.
     */
    private void findAndInitViews(){
        try {
            for (String tag : hashTags) {
                final TextView auxView = new TextView(getActivity());
                auxView.setText(tag);
                auxView.setTextColor(getResources().getColor(R.color.grayLine));
                auxView.setTextSize(18);
                auxView.setTypeface(hurmeGeometricSans2);
                // Width wraps the tag text and height fills the strip; padding is 10 px on each
                // side.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
                auxView.setGravity(Gravity.CENTER_VERTICAL);
                auxView.setPadding(10, 0, 10, 0);
                auxView.setLayoutParams(params);
                auxView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //Adobe Tracking
                        HashMap<String, Object> data = new HashMap<String, Object>();
                        data.put("s.contextData.category", "Social");
                        data.put("s.contextData.friendlyPageName", "Hashtag Click");
                        data.put("s.contextData.platform", "Android");
                        // Reads the text from the view itself, so the tag tracked is the one shown
                        // on the clicked view.
                        data.put("s.contextData.hashtagName", auxView.getText());
                        Date date = new Date();
                        SimpleDateFormat dateFormat = new SimpleDateFormat("hh:mm aa'|'EEE");
                        data.put("s.contextData.timeparting", dateFormat.format(date));
                        Analytics.trackAction("Android:Social:Hashtag Click", data);

                        selectHashTag(v);
                    }
                });
                hashContainer.addView(auxView);
            }
            //select first item
            if (hashContainer.getChildCount() > 0) {
                // performClick runs the listener above, so the automatic first selection is also
                // tracked as a hashtag click before selectHashTag loads its tweets.
                hashContainer.getChildAt(0).performClick();
            }
        }catch(Exception ex){}
    }

    /**
     * When offline, opens NoInternetActivity and finishes the host activity rather than composing.
     */
    private void sendTwitt(){
        try {
            if (NetworkUtils.isOnline(this.getActivity().getApplicationContext())) {
                TweetComposer.Builder builder = new TweetComposer.Builder(getActivity())
                        .text(twittEdit.getText().toString());
                Intent intent = builder.createIntent();
                // The typed text is copied into the composer intent before the box is cleared on
                // the next line, so clearing it does not lose the draft.
                startActivityForResult(intent, 10);

                twittEdit.setText("");
            } else {
                Intent intent = new Intent(getActivity(), NoInternetActivity.class);
                startActivity(intent);
                getActivity().finish();
            }
        }catch(Exception ex){}
    }

    public void replyTwitt(Tweet tweet){
        try {
            HashMap<String, Object> data = new HashMap<String, Object>();
            data.put("s.contextData.category", "Social");
            data.put("s.contextData.friendlyPageName", "Twitter Action");
            data.put("s.contextData.platform", "Android");
            data.put("s.contextData.twitterActionTaken", "VERDADERO");
            data.put("s.contextData.twitterActionName", "Responder");
            Date date = new Date();
            SimpleDateFormat dateFormat = new SimpleDateFormat("hh:mm aa'|'EEE");
            data.put("s.contextData.timeparting", dateFormat.format(date));
            Analytics.trackAction("Android:Social:Twitter Action", data);

            twittEdit.setText("@" + tweet.user.screenName + " ");
            twittEdit.setSelection(twittEdit.getText().length());
        }catch (Exception ex){}
    }

    /**
     * Tracks the action, then retweets right away if a session exists, otherwise starts the login
     * flow, whose handler calls reTweet.
     */
    public void retweetTwitt(Tweet tweet){
        try {
            HashMap<String, Object> data = new HashMap<String, Object>();
            data.put("s.contextData.category", "Social");
            data.put("s.contextData.friendlyPageName", "Twitter Action");
            data.put("s.contextData.platform", "Android");
            data.put("s.contextData.twitterActionTaken", "VERDADERO");
            data.put("s.contextData.twitterActionName", "Retweet");
            Date date = new Date();
            SimpleDateFormat dateFormat = new SimpleDateFormat("hh:mm aa'|'EEE");
            data.put("s.contextData.timeparting", dateFormat.format(date));
            Analytics.trackAction("Android:Social:Twitter Action", data);

            isFav = false;
            this.itemToShare = tweet;

            if (session == null) {
                // A new handler is set on every call, so only the latest request's login result is
                // acted on.
                loginButton.setCallback(new LoginHandler());
                loginButton.performClick();
            } else {
                reTweet();
            }
        }catch (Exception ex){}
    }

    /**
     * Same flow as retweetTwitt, but isFav is true, so after login LoginHandler calls makeFav.
     */
    public void favoriteTwitt(Tweet tweet){
        try {
            //Adobe Tracking
            HashMap<String, Object> data = new HashMap<String, Object>();
            data.put("s.contextData.category", "Social");
            data.put("s.contextData.friendlyPageName", "Twitter Action");
            data.put("s.contextData.platform", "Android");
            data.put("s.contextData.twitterActionTaken", "VERDADERO");
            data.put("s.contextData.twitterActionName", "Favorito");
            Date date = new Date();
            SimpleDateFormat dateFormat = new SimpleDateFormat("hh:mm aa'|'EEE");
            data.put("s.contextData.timeparting", dateFormat.format(date));
            Analytics.trackAction("Android:Social:Twitter Action", data);

            isFav = true;
            this.itemToShare = tweet;

            if (session == null) {
                loginButton.setCallback(new LoginHandler());
                loginButton.performClick();
            } else {
                makeFav();
            }
        }catch (Exception ex){}
    }

    /**
     * Clears the tweet list and restyles every tag view before loading, so the list is empty while
     * the search runs and on failure.
     */
    private void selectHashTag(View v){
        try {
            twittsContainer.removeAllViews();

            //reset all hashtags
            for (int i = 0; i < hashContainer.getChildCount(); i++) {
                TextView auxView = (TextView) hashContainer.getChildAt(i);
                auxView.setBackgroundColor(getResources().getColor(R.color.clear_color));
                auxView.setTextColor(getResources().getColor(R.color.grayLine));
            }

            ((TextView) v).setTextColor(getResources().getColor(R.color.hboBlue));

            String tag = ((TextView) v).getText().toString();
            // Each selection takes a new number; if tag A gets 1 and tag B then gets 2, A's late
            // result sees 1 not equal to 2 and is dropped.
            final int search = ++shownTag;

            if (NetworkUtils.isOnline(this.getActivity().getApplicationContext())) {
                showLoading();
                final SearchTimeline searchTimeline = new SearchTimeline.Builder()
                        .query(tag)
                        .build();

                // A null position asks for the first, newest page of results; no later pages are
                // fetched here.
                searchTimeline.next(null, new Callback<TimelineResult<Tweet>>() {
                    @Override
                    public void success(Result<TimelineResult<Tweet>> result) {
                        // Nothing is shown for an earlier tag, whose tweets would join this one's,
                        // or once the user has left the screen.
                        if (search != shownTag || getActivity() == null) {
                            return;
                        }
                        // Each tweet becomes an HBOTwitterListItem that holds this fragment, in
                        // the order the search returned.
                        for (Tweet tweet : result.data.items) {
                            twittsContainer.addView(new HBOTwitterListItem(getActivity(), HBOTwitterWallFragment.this, tweet));
                        }
                        // Only the newest search reaches this, so a dropped older result never
                        // hides the overlay early.
                        hideLoading();
                    }

                    @Override
                    public void failure(TwitterException e) {
                        if (search != shownTag || getActivity() == null) {
                            return;
                        }
                        hideLoading();
                        // Shows the SDK's error message; the list stays empty because it was
                        // cleared when the tag was chosen.
                        Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
            } else {
                Intent intent = new Intent(getActivity(), NoInternetActivity.class);
                startActivity(intent);
                getActivity().finish();
            }
        }catch (Exception ex){}
    }

    /**
     * Uses the application context, so the online check can run from onCreate with no view yet.
     */
    private void getHashTags(){
        try{
            if(NetworkUtils.isOnline(HBOApplication.getAppContext())){
                showLoading();
                ApplicationContainer.getInstance().getComponent(HashTagsService.class).getHashTags(new ServiceExecutionListener() {
                    @Override
                    public void onCallComplete(Object result) {
                        // An unchecked cast; the service is expected to hand back a List of
                        // HashTag.
                        List<HashTag> list = (List<HashTag>)result;
                        // A failed request gives null, and no tags.
                        if (list == null) {
                            return;
                        }
                        for(int i = 0; i < list.size(); i++){
                            // Only each tag's name is kept; the strip and searches work on plain
                            // strings.
                            hashTags.add(list.get(i).getName());
                        }
                        findAndInitViews();
                    }

                    @Override
                    public void onError(ServiceError error) {

                    }
                }, HBOApplication.getAppContext().getLanguaje(), 1, "twitter");
            }else{
                Intent intent = new Intent(getActivity(), NoInternetActivity.class);
                startActivity(intent);
                getActivity().finish();
            }
        }catch(Exception ex){}
    }

    /**
     * Needs both session and itemToShare set; it is reached from favoriteTwitt or, after login,
     * from LoginHandler.
     */
    private void makeFav(){
        try{
            //Mark the tweet as favorite of the logged account
            TwitterCore.getInstance().getApiClient(session).getFavoriteService().create(itemToShare.id, false)
                    .enqueue(new ActionHandler(R.string.sucessfuly_fav, R.string.error_fav));
        }catch (Exception ex){}
    }

    /**
     * Needs session and itemToShare like makeFav; the handler gets the post success and error
     * strings.
     */
    private void reTweet(){
        try{
            //Retweet the tweet from the logged account
            TwitterCore.getInstance().getApiClient(session).getStatusesService().retweet(itemToShare.id, false)
                    .enqueue(new ActionHandler(R.string.sucessfuly_post_tweet, R.string.error_post_tweet));
        }catch (Exception ex){}
    }

    public void showLoading() {
        if(loading != null)
            loading.setVisibility(View.VISIBLE);
    }
    public void hideLoading(){
        if(loading != null)
            loading.setVisibility(View.GONE);
    }

    @Override
    public void onStop() {
        super.onStop();

        try{
            // Keyboard hiding needs a window token, taken from the root view kept in onCreateView.
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(root.getWindowToken(), 0);
        }catch (Exception ex){
            // Unlike the other catches here, this one prints the stack trace instead of dropping
            // it.
            ex.printStackTrace();
        }
    }

    /**
     * Runs after the login button flow; the action to carry out comes from isFav and itemToShare,
     * set by whichever public method started the login.
     */
    private class LoginHandler extends Callback<TwitterSession>{
        @Override
        public void success(Result<TwitterSession> result) {
            // Kept in the field so later retweets and favorites go straight to the API without
            // logging in again.
            session = result.data;

            if (isFav) {
                makeFav();
            } else {
                reTweet();
            }
        }

        @Override
        public void failure(TwitterException e) {}
    }

    /**
     * Shows the outcome of a retweet or favorite as a toast.
     */
    private class ActionHandler extends Callback<Tweet>{
        /**
         * String resource ids for the two outcomes, so one handler class serves both retweet and
         * favorite.
         */
        private final int successText;
        private final int errorText;

        ActionHandler(int successText, int errorText) {
            this.successText = successText;
            this.errorText = errorText;
        }

        @Override
        public void success(Result<Tweet> result) {
            // No toast once the user has left the screen.
            if (getActivity() == null) {
                return;
            }
            // getResources() depends on an attached fragment, which the null check above makes
            // likely.
            Toast.makeText(getActivity(), getResources().getString(successText), Toast.LENGTH_LONG).show();
        }

        @Override
        public void failure(TwitterException e) {
            if (getActivity() == null) {
                return;
            }
            Toast.makeText(getActivity(), getResources().getString(errorText), Toast.LENGTH_LONG).show();
        }
    }
}
