/*
 * Holds one airing of a program. The detail DAO's broadcast request returns a list of these, and a
 * program keeps them in its broadcasts list. Every value except fullDate is kept as text.
 */
package com.nordazo.android.hbo.core.domain;

import java.io.Serializable;
import java.util.Date;

public class HBOBroadcast implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String channel;
    private String mediaName;
    private String date;
    private String hour;
    private String mediaDuration;
    /**
     * Kept alongside the date and hour strings. Nothing in this class keeps the three in step, so
     * whoever fills one must set the others.
     */
    private Date fullDate;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getMediaName() {
        return mediaName;
    }

    public void setMediaName(String mediaName) {
        this.mediaName = mediaName;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getHour() {
        return hour;
    }

    public void setHour(String hour) {
        this.hour = hour;
    }

    public String getMediaDuration() {
        return mediaDuration;
    }

    public void setMediaDuration(String mediaDuration) {
        this.mediaDuration = mediaDuration;
    }

    /**
     * Returns the stored Date itself, not a copy, so changing it also changes this broadcast.
     */
    public Date getFullDate() {
        return fullDate;
    }

    public void setFullDate(Date fullDate) {
        this.fullDate = fullDate;
    }
}
