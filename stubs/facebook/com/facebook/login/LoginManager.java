package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.lang.reflect.Method;
import java.util.Collection;
import java.util.UUID;

/**
 * Stand-in for the Facebook SDK's LoginManager (sign-in service, not rebuilt): a login makes a
 * local AccessToken at once, with no maker key or account, and then, as a login screen would,
 * delivers RESULT_OK with REQUEST_CODE to the starting activity's onActivityResult on the main
 * thread; the app forwards it to its CallbackManager, which calls onSuccess. logOut clears the
 * token.
 */
public class LoginManager {

    public static final int REQUEST_CODE = 0xFB01;

    private static final LoginManager INSTANCE = new LoginManager();

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        callbackManager.setLoginCallback(callback);
    }

    public void logInWithReadPermissions(final Activity activity, Collection<String> permissions) {
        AccessToken.setCurrentAccessToken(new AccessToken("local-" + UUID.randomUUID()));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    Method onResult = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                    onResult.setAccessible(true);
                    onResult.invoke(activity, REQUEST_CODE, Activity.RESULT_OK, new Intent());
                } catch (Exception e) {
                    throw new FacebookException(e);
                }
            }
        });
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }
}
