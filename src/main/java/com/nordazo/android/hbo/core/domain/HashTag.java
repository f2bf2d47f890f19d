/*
 * Serializable bean for a hashtag: its name plus two image references, image and banner, all kept
 * as plain strings and read or set through accessors with no checks.
 */
package com.nordazo.android.hbo.core.domain;

import java.io.Serializable;

public class HashTag implements Serializable {

    /**
     * Fixed at 1, so serialized copies stay readable only while the fields keep matching.
     */
    private static final long serialVersionUID = 1L;

    private String name;
    private String image;
    private String banner;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }
}
