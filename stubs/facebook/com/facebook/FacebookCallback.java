package com.facebook;

/**
 * Stand-in for the Facebook SDK's FacebookCallback: the listener a login result is handed to.
 */
public interface FacebookCallback<RESULT> {

    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
