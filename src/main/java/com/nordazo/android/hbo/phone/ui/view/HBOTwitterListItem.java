/*
 * Builds one tweet row. The constructor inflates the layout, and findAndInitViews fills in the
 * name, text, relative time and profile image from the given Tweet. The reply, retweet and
 * favorite buttons hand that same Tweet to the parent fragment. timeAgo turns the tweet's age into
 * a localized phrase from string resources, choosing the largest unit that fits.
 */
package com.nordazo.android.hbo.phone.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordazo.android.hbo.R;
import com.nordazo.android.hbo.phone.ui.application.HBOApplication;
import com.nordazo.android.hbo.phone.ui.fragments.HBOTwitterWallFragment;
import com.nordazo.android.hbo.phone.ui.utils.ShareConst;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.models.Tweet;

import java.util.Date;

public class HBOTwitterListItem extends LinearLayout {

	private Tweet item;
	private Context context;
	private HBOTwitterWallFragment parentFragment;
	/**
	 * Constructor for the HBOTwitterListItem view
	 * @param context 		{@link Context} where the view is loaded
	 * @param aFragment 	The {@link HBOTwitterWallFragment} that handles the tweet actions
	 * @param aTweetItem 	The tweet shown by this view
	 */
	public HBOTwitterListItem(Context context, Fragment aFragment, Tweet aTweetItem) {
		super(context);
		// Any Fragment that is not an HBOTwitterWallFragment fails here with ClassCastException,
		// at construction rather than at the first tap.
		parentFragment = (HBOTwitterWallFragment)aFragment;
		//Load Consumer Key and Consumer Secret
		HBOApplication appContext = HBOApplication.getAppContext(); 
		TwitterAuthConfig authConfig;
		
		// The country "Brasil" selects the BR key pair and any other value selects the LATAM pair;
		// a null country throws.
		if(appContext.getCountry().equals("Brasil"))
			authConfig = new TwitterAuthConfig(ShareConst.TWITTER_CONSUMER_KEY_BR,
				  ShareConst.TWITTER_CONSUMER_SECRET_BR);
		else
			authConfig = new TwitterAuthConfig(ShareConst.TWITTER_CONSUMER_KEY_LATAM,
					  ShareConst.TWITTER_CONSUMER_SECRET_LATAM);
		
		// Inflation must come first, since findAndInitViews finds the row's children by id.
		LayoutInflater.from(context).inflate(R.layout.hbo_twitter_list_item, this);
		
		
		// item is set before findAndInitViews, which reads it immediately and again inside the
		// click listeners.
		this.item = aTweetItem;
		this.context = context;
		
		findAndInitViews();
	}
	
	private void findAndInitViews() {
		
		// One shared typeface for all three text views.
		Typeface baseFont = HBOApplication.getHurmeGeometricSans2();
		
		TextView userName = (TextView) findViewById(R.id.twitter_user_name);
		userName.setTypeface(baseFont);
		TextView twittText = (TextView) findViewById(R.id.twitter_twitt_text);
		twittText.setTypeface(baseFont);
		TextView timeAgo = (TextView) findViewById(R.id.twitter_time_ago);
		timeAgo.setTypeface(baseFont);
		ImageView twitterReplyButton = (ImageView) findViewById(R.id.twitter_reply_button);
		ImageView twitterRetwittButton = (ImageView) findViewById(R.id.twitter_retwitt_button);
		ImageView twitterFavoriteButton = (ImageView) findViewById(R.id.twitter_favorite_button);
		ImageView userProfileImage = (ImageView) findViewById(R.id.usersImage);
		
		// Each listener reads the field item, so all three actions act on the tweet given to the
		// constructor.
		twitterReplyButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				parentFragment.replyTwitt(item);
			}
		});
		
		twitterRetwittButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				parentFragment.retweetTwitt(item);
			}
		});
		
		twitterFavoriteButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				parentFragment.favoriteTwitt(item);
			}
		});
		
		// RGB_565 drops alpha and uses half the memory per pixel of ARGB_8888, and IN_SAMPLE_INT
		// downsamples by a whole-number factor. The same placeholder drawable shows while loading
		// and on failure.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
 			.cacheOnDisc(true)
 			.bitmapConfig(Bitmap.Config.RGB_565)
 			.imageScaleType(ImageScaleType.IN_SAMPLE_INT)		
 			.showImageOnFail(R.drawable.default_img_for_images_gallery)
 			.showImageOnLoading(R.drawable.default_img_for_images_gallery)
 			.build();	
		// The image loads asynchronously, and the placeholder stays until it arrives or fails.
		ImageLoader.getInstance().displayImage(item.user.profileImageUrl, userProfileImage, options);
		userName.setText(item.user.name);
		twittText.setText(item.text);
		// createdAt goes to the Date(String) constructor, which parses it with the legacy
		// Date.parse rules; unparseable text throws IllegalArgumentException.
		timeAgo.setText(timeAgo(new Date(item.createdAt)));
		
	}

	/**
	 * Returns the first unit whose count is under its limit: 60 seconds, 60 minutes, 24 hours, 30
	 * days, 12 months, otherwise years. Each count is the previous one divided with integer
	 * division, so 7,500 seconds gives 125 minutes, then 2 hours, and hours_ago with "%t" replaced
	 * by 2. A count of 1 uses a singular string, except for seconds, and one day uses yesterday.
	 */
	private String timeAgo(Date aTwittedDate) {
		//Current date
		Date currentDate = new Date();		
		
		//Get the seconds difference between two dates
		long secondsDiff = Math.round((currentDate.getTime() - aTwittedDate.getTime())/1000);
		long minutesDiff, hoursDiff, daysDiff, monthsDiff, yearsDiff;
		
		// A creation time later than now gives a negative difference, which also lands here.
		if (secondsDiff < 60) //Publicado hace x segundo/s
			return getResources().getString(R.string.seconds_ago).replace("%t", ""+secondsDiff);
		
		//Minutes difference between two dates (min)
		minutesDiff = Math.round(secondsDiff/60); 
		
		if (minutesDiff < 60) { //Publicado hace x minuto/s
			if (minutesDiff == 1)
				return getResources().getString(R.string.minute_ago);
			else
				return getResources().getString(R.string.minutes_ago).replace("%t", ""+minutesDiff);			
		}			
		
		//Hours difference between two dates (h)
		hoursDiff = Math.round(minutesDiff/60);
		
		if (hoursDiff < 24) { //Publicado hace x horas/s
			if (hoursDiff == 1)
				return getResources().getString(R.string.hour_ago);
			else
				return getResources().getString(R.string.hours_ago).replace("%t", ""+hoursDiff);
		}
		
		//Days difference between two dates (dd)
		daysDiff = Math.round(hoursDiff/24);
		
		if (daysDiff < 30) {//Publicado hace x días
			if (daysDiff == 1)
				return getResources().getString(R.string.yesterday);
			else
				return getResources().getString(R.string.days_ago).replace("%t", ""+daysDiff);			
		}
		
		//Months difference between two dates (30 days/month aprox)
		monthsDiff = Math.round(daysDiff/30);
		
		// Months count as 30 days: 45 days gives 1 month and month_ago, while 400 days gives 13
		// months and moves on to years.
		if (monthsDiff < 12) { //Publicado hace x mes/es
			if (monthsDiff == 1)
				return getResources().getString(R.string.month_ago);
			else
				return getResources().getString(R.string.months_ago).replace("%t", ""+monthsDiff);
		}
		
		//Years difference between two dates
		yearsDiff = Math.round(monthsDiff/12);
		
		// Years have no upper limit, so every older tweet ends here; 24 or more months gives
		// years_ago.
		if (yearsDiff == 1) {
			return getResources().getString(R.string.year_ago);
		} else {
			return getResources().getString(R.string.years_ago).replace("%t", ""+yearsDiff);
		}
	}

}
