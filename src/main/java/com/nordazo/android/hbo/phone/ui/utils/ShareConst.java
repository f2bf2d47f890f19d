package com.nordazo.android.hbo.phone.ui.utils;

/**
 * Twitter consumer keys per region: Brazil and the rest of Latin America. Placeholders only; no
 * real keys ship with the code.
 */
public class ShareConst {

    public static final String TWITTER_CONSUMER_KEY_BR = "YOUR_TWITTER_KEY_BR";
    public static final String TWITTER_CONSUMER_SECRET_BR = "YOUR_TWITTER_SECRET_BR";
    public static final String TWITTER_CONSUMER_KEY_LATAM = "YOUR_TWITTER_KEY_LATAM";
    public static final String TWITTER_CONSUMER_SECRET_LATAM = "YOUR_TWITTER_SECRET_LATAM";
}
