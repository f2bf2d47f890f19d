/*
 * Shows a list of media images full screen, one per page, and lets the user swipe between them and
 * share one by email, Facebook or Twitter. onCreate reads the name, the media list and the start
 * position from the intent extras, then puts one HBOFullScreenImageItem per media into a
 * ViewFlipper. mCurrentLayoutState tracks which child is shown, and the swipe methods move it one
 * step at a time with slide animations. Each share method first saves its media and share type in
 * fields, so the share can run again after a Facebook login or a storage permission prompt. Email
 * and Twitter shares download the image to external storage on a background thread and open their
 * target only once the file is saved.
 */
package com.nordazo.android.hbo.phone.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.adobe.mobile.Analytics;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.nordazo.android.hbo.R;
import com.nordazo.android.hbo.core.domain.HBOMedia;
import com.nordazo.android.hbo.phone.ui.view.HBOFullScreenImageItem;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;

import java.io.File;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.io.FileUtils;

public class FullScreenImageActivity extends Activity
{

	private ViewFlipper imageFlipper;
	/**
	 * Index of the flipper child on screen, kept equal to the flipper's displayed child so the
	 * swipe bounds checks stay correct.
	 */
	private int mCurrentLayoutState;
	private List<HBOMedia> urls;
	private int position;
	private String programName;
	/**
	 * Receives Facebook login results, which are forwarded from onActivityResult.
	 */
	protected CallbackManager mCallbackManager;
    /**
     * The media and share type of the last share request, kept so the Facebook login callback or
     * onRequestPermissionsResult can run that share again.
     */
    private HBOMedia mediaToShare;
    private String shareTypeToShare;
    /**
     * Chooses which share onRequestPermissionsResult runs again: email when true, Twitter when
     * false.
     */
    private boolean sharingEmail = false;


	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hbo_full_screen_image);

		try
		{
			// INITIALIZE FACEBOOK
			FacebookSdk.sdkInitialize(this.getApplicationContext());
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
			{
				getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE);
			}
			// SET PROGRAM NAME AND IMAGE COLLECTION
			programName = getIntent().getExtras().getString("name");
			// The flipper children follow this list's order, so child i shows urls.get(i).
			urls = (List<HBOMedia>) getIntent().getExtras().getSerializable("urls");
			position = getIntent().getExtras().getInt("position");

			imageFlipper = (ViewFlipper) findViewById(R.id.imageFlipper);
			for (HBOMedia media : urls)
			{
				HBOFullScreenImageItem item = new HBOFullScreenImageItem(this, this, media);
				imageFlipper.addView(item);
			}
			// SET OMNITURE
			HashMap<String, Object> data = new HashMap<String, Object>();
			data.put("s.contextData.category", "Product Info:Images:Images Pop-Out");
			String encodedName = "";
			// If programName is null, htmlEncode throws; encodedName then stays empty and the page
			// is still tracked.
			try
			{
				encodedName = htmlEncode(programName);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			data.put("s.contextData.friendlyPageName", "Android:Product Info:" + encodedName);
			data.put("s.contextData.platform", "Android");
			data.put("s.contextData.imageView", "VERDADERO");
			data.put("s.contextData.photoGalleryName", encodedName);
			data.put("s.contextData.photoGallerySize", "Large");
			Date currentdate = new Date();
			// The time of day and weekday, e.g. 3:05 PM on a Tuesday gives "03:05 PM|Tue" in an
			// English locale.
			data.put("s.contextData.timeparting", (new SimpleDateFormat("hh:mm aa'|'EEE")).format(currentdate));
			Analytics.trackState("Android:Product Info:Images:Images Pop-Out:Android:Product Info:" + encodedName, data);

			// Jumps to the chosen image without animation. position defaults to 0 when the extra
			// is absent. The swipes count from the shown image.
			imageFlipper.setDisplayedChild(position);
			mCurrentLayoutState = position;

			// INIT FACEBOOK CALLBACK
			mCallbackManager = CallbackManager.Factory.create();
			// After a login started by shareFacebook succeeds, the saved media is posted. A
			// cancelled or failed login does nothing.
			LoginManager.getInstance().registerCallback(mCallbackManager, new FacebookCallback<LoginResult>()
			{
				@Override
				public void onSuccess(LoginResult loginResult)
				{
					postToFacebook(mediaToShare, shareTypeToShare);
				}

				@Override
				public void onCancel()
				{
				}

				@Override
				public void onError(FacebookException exception)
				{
				}
			});

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// A tweet posted from the composer, started with request code 10 in shareOnTwitter, shows
		// the tweet toast.
		if (requestCode == 10 && resultCode == Activity.RESULT_OK)
		{
			Toast.makeText(this, getResources().getString(R.string.sucessfuly_post_tweet), Toast.LENGTH_LONG).show();
			super.onActivityResult(requestCode, Activity.RESULT_OK, data);
		}
		// Every result goes to the Facebook CallbackManager, so a login started by shareFacebook
		// reaches the callback registered in onCreate.
		mCallbackManager.onActivityResult(requestCode, resultCode, data);
	}

	// Closes this activity
	public void close()
	{
		finish();
	}

	public void swypeRightToLeft()
	{
		// With fewer than two images there is nothing to swipe to.
		if (imageFlipper.getChildCount() < 2)
		{
			return;
		}
		// Stops at the last image, e.g. with 5 images a swipe at index 4 does nothing.
		if (mCurrentLayoutState < (urls.size() - 1))
		{
			switchLayoutStateTo(mCurrentLayoutState + 1);
		}
	}

	public void swypeLeftToRight()
	{
		if (imageFlipper.getChildCount() < 2)
		{
			return;
		}

		// Stops at the first image.
		if (mCurrentLayoutState > 0)
		{
			switchLayoutStateTo(mCurrentLayoutState - 1);
		}
	}

	/**
	 * Moves the flipper from the current index to atIndex. Callers must pass an index from 0 to
	 * urls.size() - 1, which both swipe methods ensure.
	 */
	public void switchLayoutStateTo(int atIndex)
	{
		try
		{
			HashMap<String, Object> data = new HashMap<String, Object>();
			data.put("s.contextData.category", "Swipe");
			data.put("s.contextData.friendlyPageName", "Swipe");
			data.put("s.contextData.platform", "Android");
			Date currentdate = new Date();
			data.put("s.contextData.timeparting", (new SimpleDateFormat("hh:mm aa'|'EEE")).format(currentdate));
			Analytics.trackAction("Android:Swipe:Swipe", data);

			// Steps one child at a time, setting the animations before each step. For example,
			// going from 2 to 4 calls showNext twice, each with the in-from-right and out-to-left
			// pair, and ends with mCurrentLayoutState at 4.
			while (mCurrentLayoutState != atIndex)
			{
				if (mCurrentLayoutState > atIndex)
				{
					mCurrentLayoutState--;
					imageFlipper.setInAnimation(inFromLeftAnimation());
					imageFlipper.setOutAnimation(outToRightAnimation());
					imageFlipper.showPrevious();
				}
				else
				{
					mCurrentLayoutState++;
					imageFlipper.setInAnimation(inFromRightAnimation());
					imageFlipper.setOutAnimation(outToLeftAnimation());
					imageFlipper.showNext();
				}
			}
		}
		catch (Exception e)
		{
		}
	}

	protected Animation inFromRightAnimation()
	{

		// Slides the incoming image in horizontally from one full parent width to the right, over
		// 500 ms and speeding up. It is paired with outToLeftAnimation when moving forward.
		Animation inFromRight = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, +1.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f);
		inFromRight.setDuration(500);
		inFromRight.setInterpolator(new AccelerateInterpolator());
		return inFromRight;
	}

	protected Animation outToLeftAnimation()
	{
		// Slides the outgoing image from its place to one parent width to the left.
		Animation outtoLeft = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, -1.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f);
		outtoLeft.setDuration(500);
		outtoLeft.setInterpolator(new AccelerateInterpolator());
		return outtoLeft;
	}

	protected Animation inFromLeftAnimation()
	{
		// Slides the incoming image in from one parent width to the left. It is paired with
		// outToRightAnimation when moving back.
		Animation inFromLeft = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, -1.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f);
		inFromLeft.setDuration(500);
		inFromLeft.setInterpolator(new AccelerateInterpolator());
		return inFromLeft;
	}

	protected Animation outToRightAnimation()
	{
		// Slides the outgoing image one parent width to the right.
		Animation outtoRight = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, +1.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f);
		outtoRight.setDuration(500);
		outtoRight.setInterpolator(new AccelerateInterpolator());
		return outtoRight;
	}

	@Override
	public void onResume()
	{
		// Starts analytics lifecycle collection while the activity is in the foreground. onPause
		// stops it.
		com.adobe.mobile.Config.collectLifecycleData(FullScreenImageActivity.this);
		super.onResume();
	}

	@Override
	public void onPause()
	{
		com.adobe.mobile.Config.pauseCollectingLifecycleData();
		super.onPause();
	}

	/*
	 * Replaces accented characters with their HTML entities
	 */
	private String htmlEncode(String str)
	{
		// Also turns &quot; into an apostrophe, first, so none of the entities added afterwards
		// are altered. replaceAll reads each pattern as a regex, but none of these contain
		// metacharacters. A null str throws NullPointerException.
		return str.replaceAll("&quot;", "'").replaceAll("ú", "&uacute;").replaceAll("Ú", "&Uacute;").replaceAll("ó", "&oacute;").replaceAll("Ó", "&Oacute;").replaceAll("í",
				"&iacute;").replaceAll("Í", "&Iacute;").replaceAll("é", "&eacute;").replaceAll("É", "&Eacute;").replaceAll("á", "&aacute;").replaceAll("Á", "&Aacute;").replaceAll(
				"Ñ", "&Ntilde;").replaceAll("ñ", "&ntilde;").replaceAll("Ç", "&Ccedil;").replaceAll("ç", "&ccedil;").replaceAll("Ã", "&Atilde;").replaceAll("ã", "&atilde;")
				.replaceAll("Â", "&Acirc;").replaceAll("â", "&acirc;").replaceAll("À", "&Agrave;").replaceAll("à", "&agrave;").replaceAll("Ï", "&Iuml;").replaceAll("ï", "&iuml;")
				.replaceAll("Ì", "&Igrave;").replaceAll("ì", "&igrave;").replaceAll("Ê", "&Ecirc;").replaceAll("ê", "&ecirc;").replaceAll("Õ", "&Otilde;").replaceAll("õ",
						"&otilde;").replaceAll("Ò", "&Ograve;").replaceAll("ò", "&ograve;").replaceAll("Ü", "&Uuml;").replaceAll("ü", "&uuml;").replaceAll("Ù", "&Ugrave;").replaceAll(
						"ù", "&ugrave;");
	}

    public void shareByEmail(HBOMedia mediaToShare, String shareTypeToShare)
    {
    	// The flag and both fields are set before the permission check, so
    	// onRequestPermissionsResult can call this method again with the same arguments.
    	sharingEmail = true;
    	this.mediaToShare = mediaToShare;
        this.shareTypeToShare = shareTypeToShare;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // On Android 6 and later, a missing storage permission ends the call here. The share
            // runs again from onRequestPermissionsResult once the user grants it.
            if (checkPermissions()) {
                return;
            }
        }
        try
        {
            // SET OMNITURE
            HashMap<String, Object> data = new HashMap<String, Object>();
            data.put("s.contextData.category", "Social");
            data.put("s.contextData.friendlyPageName", shareTypeToShare + " - Email|" + htmlEncode(mediaToShare.getTitle()));
            data.put("s.contextData.platform", "Android");
            data.put("s.contextData.shareType", "Email");
            Date currentdate = new Date();
            data.put("s.contextData.timeparting", (new SimpleDateFormat("hh:mm aa'|'EEE")).format(currentdate));
            Analytics.trackAction("Android:Social:" + shareTypeToShare + " - Email|" + htmlEncode(mediaToShare.getTitle()), data);

            String newSubject;
            String newBody;
            // The subject is the i_am_seen_it string, a space, then the title.
            newSubject = getResources().getString(R.string.i_am_seen_it) + " " + mediaToShare.getTitle();
            newBody = mediaToShare.getDescription() + "\n via StreamCo";

            // Add the video link in the message
            if (mediaToShare.getEntry_id() != null)
            {
                newBody = "http://cdnapi.kaltura.com/index.php/kwidget/wid/_YOUR_PARTNER_ID/uiconf_id/YOUR_UICONF_ID/entry_id/" + mediaToShare.getEntry_id() + "\n via StreamCo";
            }

            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, newSubject);

            sendIntent.putExtra(Intent.EXTRA_TEXT, newBody);
            sendIntent.setType("application/image");
            // The image URL gets a size path suffix, e.g. base + "/width/400/height/250".
            URL url = new URL(mediaToShare.getUrlImage() + "/width/400/height/250");
            // One file per media id, e.g. id 57 gives ".../Share/Image-57.png", so sharing the
            // same media again writes over the same file.
            String path = Environment.getExternalStorageDirectory().toString() + "/StreamCo/Share/" + "Image-" + mediaToShare.getId() + ".png";
            File imageFile = new File(path);
            imageFile.deleteOnExit();
            // The intent already points at the file, but the chooser opens only after downloadThen
            // has saved it.
            sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(imageFile));

            downloadThen(url, imageFile, new Runnable()
            {
                @Override
                public void run()
                {
                    startActivity(Intent.createChooser(sendIntent, getResources().getString(R.string.choose_an_email_client)));
                }
            }, R.string.email_error);

        }
        catch (Exception e)
        {
            // Any failure while building the analytics data, the URL or the intent ends the email
            // share with this toast.
            Toast.makeText(this, getResources().getString(R.string.email_error), Toast.LENGTH_LONG).show();
        }
    }

	public void shareFacebook(HBOMedia mediaToShare, String shareType, String shareTypeToShare)
    {
		try{
            this.mediaToShare = mediaToShare;
            this.shareTypeToShare = shareTypeToShare;

			// LOGIN FACEBOOK
			if (AccessToken.getCurrentAccessToken() != null && AccessToken.getCurrentAccessToken().isExpired() == false)
			{
				postToFacebook(mediaToShare, shareTypeToShare);
			}
			else
			{
				LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile"));
			}
		}
		catch (Exception e)
		{
			Toast.makeText(this, getResources().getString(R.string.error_facebook_loged), Toast.LENGTH_LONG).show();
		}
	}

	private void postToFacebook(HBOMedia mediaToShare, String shareTypeToShare)
    {
        try
		{
			// SET OMNITURE
			HashMap<String, Object> data = new HashMap<String, Object>();
			data.put("s.contextData.category", "Social");
			data.put("s.contextData.friendlyPageName", shareTypeToShare + " - Facebook|" + htmlEncode(mediaToShare.getTitle()));
			data.put("s.contextData.platform", "Android");
			data.put("s.contextData.shareType", "Facebook");
			data.put("s.contextData.socialMediaIntegrationUsed", "VERDADERO");
			Date currentdate = new Date();
			data.put("s.contextData.timeparting", (new SimpleDateFormat("hh:mm aa'|'EEE")).format(currentdate));
			Analytics.trackAction("Android:Social:" + shareTypeToShare + " - Facebook|" + htmlEncode(mediaToShare.getTitle()), data);

			// Besides null and empty, the literal text "null" also counts as no image, and the
			// user sees the error toast.
			if (mediaToShare.getUrlImage() == null || mediaToShare.getUrlImage().equals("") || mediaToShare.getUrlImage().equals("null"))
			{
				Toast.makeText(this, getResources().getString(R.string.error_post), Toast.LENGTH_LONG).show();
			}
			else
			{
				// Facebook gets a larger 800x450 version of the image than the one shared by
				// email.
				String photoUrl = mediaToShare.getUrlImage() + "/width/800/height/450";
				ShareLinkContent content = new ShareLinkContent.Builder().setContentUrl(Uri.parse("http://www.streamco.example/")).setContentTitle(
						getResources().getString(R.string.i_am_seen_it) + " " + mediaToShare.getTitle()).setImageUrl(Uri.parse(photoUrl)).setContentDescription(
						mediaToShare.getTitle()).build();

				ShareDialog.show(this, content);

			}

		}
		catch (Exception e)
		{
			Toast.makeText(this, getResources().getString(R.string.error_post), Toast.LENGTH_LONG).show();
		}
	}

    public void shareOnTwitter(HBOMedia mediaToShare, String shareTypeToShare)
    {
        // The flag is cleared so that, after a permission prompt, onRequestPermissionsResult runs
        // the Twitter share instead of the email share.
        sharingEmail = false;
        this.mediaToShare = mediaToShare;
        this.shareTypeToShare = shareTypeToShare;
    	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkPermissions()) {
                return;
            }
        }
        try
        {
            // SEND OMNITURE DATA
            HashMap<String, Object> data = new HashMap<String, Object>();
            data.put("s.contextData.category", "Social");
            data.put("s.contextData.friendlyPageName", shareTypeToShare + " - Twitter|" + htmlEncode(mediaToShare.getTitle()));
            data.put("s.contextData.platform", "Android");
            data.put("s.contextData.shareType", "Twitter");
            data.put("s.contextData.socialMediaIntegrationUsed", "VERDADERO");
            Date currentdate = new Date();
            data.put("s.contextData.timeparting", (new SimpleDateFormat("hh:mm aa'|'EEE")).format(currentdate));
            Analytics.trackAction("Android:Social:" + shareTypeToShare + " - Twitter|" + htmlEncode(mediaToShare.getTitle()), data);

            // Unlike the email share, the image URL is used without a size suffix.
            URL url = new URL(mediaToShare.getUrlImage());
            String path = Environment.getExternalStorageDirectory().toString() + "/StreamCo/Share/" + "Image-" + mediaToShare.getId() + ".png";
            File imageFile = new File(path);
            imageFile.deleteOnExit();

            // The composer intent already points at the local file. It starts only after the
            // download finishes.
            final Intent tweet = new TweetComposer.Builder(this).text(getResources().getString(R.string.i_am_seen_it) + " " + mediaToShare.getTitle() + " vía StreamCo.").image(
                    Uri.fromFile(imageFile)).createIntent();
            downloadThen(url, imageFile, new Runnable()
            {
                @Override
                public void run()
                {
                    // Request code 10 is what onActivityResult checks to show the tweet toast.
                    startActivityForResult(tweet, 10);
                }
            }, R.string.error_post_tweet);
        }
        catch (Exception e)
        {
            Toast.makeText(this, getResources().getString(R.string.error_post_tweet), Toast.LENGTH_LONG).show();
        }
    }
	
    /**
     * Saves the image at url to file on a thread of its own, so a slow network does not hold the
     * screen, then runs share on the UI thread; a failed download shows the error text instead.
     */
    private void downloadThen(final URL url, final File file, final Runnable share, final int error)
    {
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    // commons-io creates any missing parent folders, such as the Share folder,
                    // before writing the file.
                    FileUtils.copyURLToFile(url, file);
                    // Starting activities and showing toasts must happen on the UI thread, so both
                    // results go back there.
                    runOnUiThread(share);
                }
                catch (Exception e)
                {
                    runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            Toast.makeText(FullScreenImageActivity.this, getResources().getString(error), Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
        }).start();
    }

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		// Any switch to landscape is answered by locking the activity to portrait.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
		{
			// Re-set orientation to portrait
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}

    // Requests WRITE_EXTERNAL_STORAGE if missing; returns true when a request was made
    private boolean checkPermissions()
    {
        String[] permissions = new String[]{
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE};
        List<String> permissionsAllow = new ArrayList<String>();
        boolean requested = false;

        for (String permission : permissions)
        {
            // Collects only the permissions not yet granted.
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED)
            {
                permissionsAllow.add(permission);

            }

        }
        if (permissionsAllow.size() > 0)
        {
            // Request code 0. onRequestPermissionsResult does not check the code.
            ActivityCompat.requestPermissions(this, permissionsAllow.toArray(new String[0]), 0);
            // A true result tells the caller to stop and wait for onRequestPermissionsResult.
            requested = true;
        }
        return requested;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        // PERMISSION_DENIED is -1 and PERMISSION_GRANTED is 0, so this is true only when the first
        // permission was granted. Only one permission is ever requested. On denial, nothing
        // happens.
        if (grantResults.length > 0 && grantResults[0] > PackageManager.PERMISSION_DENIED)
        {
            // The repeated call checks the permission again, which now passes, so the share goes
            // on.
            if (sharingEmail) {
                shareByEmail(mediaToShare, shareTypeToShare);
            } else {
                shareOnTwitter(mediaToShare, shareTypeToShare);
            }
        }
    }

}
