/*
 * Serializable bean for one time zone entry: a code, a readable description and a gmt string, all
 * stored exactly as given.
 */
package com.nordazo.android.hbo.core.domain;

import java.io.Serializable;

public class TimeDiffTimeZones implements Serializable {

    private static final long serialVersionUID = 1L;

    private String code;
    private String description;
    /**
     * Kept as text; nothing here parses it into an offset or checks its format.
     */
    private String gmt;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getGmt() {
        return gmt;
    }

    public void setGmt(String gmt) {
        this.gmt = gmt;
    }
}
