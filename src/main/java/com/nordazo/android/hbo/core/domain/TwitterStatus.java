package com.nordazo.android.hbo.core.domain;

import java.io.Serializable;

/**
 * A status found by a hashtag search (HashMentionsDao); no member is read yet.
 */
public class TwitterStatus implements Serializable {

    private static final long serialVersionUID = 1L;
}
