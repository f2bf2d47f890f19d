/*
 * Presents share options for the app: a Facebook share handed to the hosting MainActivity, a tweet
 * composer, an email chooser, and a button that toggles the Facebook login. The constructor sets
 * the layout, creates a CallbackManager, registers a login callback that relabels the button after
 * a successful login, then wires the clicks and fonts. While shown, the dialog registers itself
 * with MainActivity in onStart and clears that in onStop, and login results reach the SDK only
 * through onActivityResult. The context passed in must be a MainActivity, because several methods
 * cast it.
 */
package com.nordazo.android.hbo.phone.ui.popups;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.nordazo.android.hbo.R;
import com.nordazo.android.hbo.phone.ui.activity.MainActivity;
import com.nordazo.android.hbo.phone.ui.application.HBOApplication;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;

import java.util.Arrays;

public class HBOShareThisAppDialog extends Dialog {

    /**
     * Cast to MainActivity in onStart, onStop, the Facebook share click and the login call, so any
     * other context type throws there.
     */
    private Context dialogContext;
    /**
     * Created once per dialog and registered with the shared LoginManager. It sees login results
     * only when onActivityResult forwards them.
     */
    protected CallbackManager mCallback;

    public HBOShareThisAppDialog (Context context){
        super(context, R.style.CustomDialogTheme);
        try {
            setContentView(R.layout.hbo_pop_up_share_app);
            dialogContext = context;

            mCallback = CallbackManager.Factory.create ();

            // A successful login turns the button text to the logout string, and cancel or error
            // leave the text unchanged.
            LoginManager.getInstance().registerCallback(mCallback, new FacebookCallback<LoginResult>() {
                @Override
                public void onSuccess(LoginResult loginResult) {
                    TextView loginButton = (TextView) findViewById(R.id.loginFacebookButton);
                    loginButton.setText(dialogContext.getResources().getString(R.string.logout_text));
                }

                @Override
                public void onCancel() {
                }

                @Override
                public void onError(FacebookException exception) {

                }
            });

            findAndInitViews();
        } catch (Exception exc) {
            exc.printStackTrace();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        ((MainActivity) dialogContext).setShareDialog (this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        ((MainActivity) dialogContext).setShareDialog (null);
    }

    private void findAndInitViews () {

        LinearLayout shareFacebook = (LinearLayout) findViewById (R.id.facebook_frame);
        LinearLayout shareTwitter = (LinearLayout) findViewById (R.id.twitter_frame);
        LinearLayout shareEmail = (LinearLayout) findViewById (R.id.mail_frame);
        LinearLayout facebookLogIn = (LinearLayout) findViewById (R.id.facebook_login_frame);

        // Sets the activity's share flag before calling its shareOnFacebook, so the activity sees
        // the flag during that call.
        shareFacebook.setOnClickListener (new View.OnClickListener() {
            @Override
            public void onClick (View v) {
                ((MainActivity) (dialogContext)).share = true;
                ((MainActivity) (dialogContext)).shareOnFacebook ();
            }
        });

        shareTwitter.setOnClickListener (new View.OnClickListener() {
            @Override
            public void onClick (View v) {
                shareOnTwitter ();
            }
        });

        shareEmail.setOnClickListener (new View.OnClickListener() {
            @Override
            public void onClick (View v) {
                shareOnEmail ();
            }
        });

        facebookLogIn.setOnClickListener (new View.OnClickListener() {
            @Override
            public void onClick (View v) {
                changeFacebookSessionState ();
            }
        });

        Typeface hurme = HBOApplication.getHurmeGeometricSans2();

        TextView title = (TextView) findViewById (R.id.connectSocialTitle);
        title.setTypeface (hurme);
        TextView loginFacebook = (TextView) findViewById (R.id.loginFacebook);
        loginFacebook.setTypeface (hurme);
        TextView loginButton = (TextView) findViewById (R.id.loginFacebookButton);
        loginButton.setTypeface (hurme);
        TextView shareAppTittle = (TextView) findViewById (R.id.shareAppTittle);
        shareAppTittle.setTypeface (hurme);
        TextView shareFacebookText = (TextView) findViewById (R.id.shareFacebook);
        shareFacebookText.setTypeface (hurme);
        TextView shareTwitterText = (TextView) findViewById (R.id.shareTwitter);
        shareTwitterText.setTypeface (hurme);
        TextView shareEmailText = (TextView) findViewById (R.id.shareMail);
        shareEmailText.setTypeface (hurme);

        // No access token, or an expired one, shows the login label; any other token state shows
        // the logout label.
        if (AccessToken.getCurrentAccessToken() == null || AccessToken.getCurrentAccessToken().isExpired()) {
            loginButton.setText(dialogContext.getResources().getString(R.string.login_text));
        } else {
            loginButton.setText(dialogContext.getResources().getString(R.string.logout_text));
        }
    }

    private void shareOnTwitter () {
        try {
            // The localized text gets a newline and the app's store link appended; if the composer
            // throws, an error toast is shown and the dialog stays open.
            String shareTwitterText =  dialogContext.getResources().getString(R.string.share_tw_text) + "\n https://play.google.com/store/apps/details?id=com.nordazo.android.hbo";
            new TweetComposer.Builder(dialogContext).text(shareTwitterText).show();
        } catch (Exception exc) {
            Toast.makeText(dialogContext, dialogContext.getResources().getString(R.string.error_post_tweet), Toast.LENGTH_LONG).show();
        }
    }

    private void shareOnEmail () {
        try {
            String shareEmailText =  dialogContext.getResources().getString(R.string.share_email_text) + "\n https://play.google.com/store/apps/details?id=com.nordazo.android.hbo";
            Intent intent = new Intent(android.content.Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(android.content.Intent.EXTRA_SUBJECT, "HBO");
            intent.putExtra(android.content.Intent.EXTRA_TEXT, shareEmailText);
            // This second setType replaces "text/plain", so the chooser is built for the
            // "message/rfc822" type.
            intent.setType("message/rfc822");
            Intent chooserIntent= Intent.createChooser(intent, null);
            dialogContext.startActivity(chooserIntent);
            // Dismissal happens only after the chooser starts, and a failure is swallowed with the
            // dialog left open.
            dismiss();
        } catch (Exception exc) {
        }
    }

    /**
     * When logged out, login starts with the public_profile read permission and the registered
     * callback relabels the button once the result comes back. When logged in, it logs out and
     * relabels the button at once.
     */
    private void changeFacebookSessionState () {
        TextView loginButton = (TextView) findViewById (R.id.loginFacebookButton);
        if (AccessToken.getCurrentAccessToken() == null || AccessToken.getCurrentAccessToken().isExpired()) {
            LoginManager.getInstance().logInWithReadPermissions((MainActivity)dialogContext, Arrays.asList("public_profile"));
        } else {
            LoginManager.getInstance().logOut();
            loginButton.setText (dialogContext.getResources().getString (R.string.login_text));
        }
    }

    /**
     * The hosting activity passes its activity results here, and this is the only path by which
     * the login callback registered in the constructor gets called.
     */
    public void onActivityResult(int requestCode, int responseCode, Intent intent) {
        mCallback.onActivityResult(requestCode, responseCode, intent);
    }
}
