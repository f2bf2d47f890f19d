package com.facebook;

/**
 * Stand-in for the Facebook SDK's AccessToken: the token of the local sign-in stand-in
 * (LoginManager). It is a random local string, valid for 60 days, kept in memory only; the graph
 * stand-in sends it to the local server as access_token.
 */
public final class AccessToken {

    private static final long LIFETIME_MS = 60L * 24 * 60 * 60 * 1000;

    private static AccessToken current;

    private final String token;
    private final long expires;

    public AccessToken(String token) {
        this.token = token;
        this.expires = System.currentTimeMillis() + LIFETIME_MS;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        current = accessToken;
    }

    public String getToken() {
        return token;
    }

    public boolean isExpired() {
        return System.currentTimeMillis() >= expires;
    }
}
