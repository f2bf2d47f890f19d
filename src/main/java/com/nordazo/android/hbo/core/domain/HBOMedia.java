/*
 * Holds one media item of a program page. The detail DAO returns lists of these for both the
 * program's videos and its gallery images, and the play event request takes one. Every attribute
 * is kept as a String, numeric ones like size, duration and order included, so callers parse what
 * they need.
 */
package com.nordazo.android.hbo.core.domain;

import java.io.Serializable;

public class HBOMedia implements Serializable {

    private static final long serialVersionUID = 1L;

    private String description;
    private String duration;
    /**
     * The underscore carries into the accessor names getEntry_id and setEntry_id.
     */
    private String entry_id;
    private String genre;
    /**
     * Height and width are text and stay null until set, so check for null before parsing them
     * into pixel sizes.
     */
    private String height;
    private String id;
    /**
     * Kept as text, so sorting by it compares strings: "10" sorts before "9" unless the values are
     * parsed first.
     */
    private String order;
    private String title;
    private String type;
    private String urlImage;
    private String urlVideo;
    private String width;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getEntry_id() {
        return entry_id;
    }

    public void setEntry_id(String entry_id) {
        this.entry_id = entry_id;
    }

    public String getGenre() {
        return genre;
    }

    public void setGenre(String genre) {
        this.genre = genre;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrlImage() {
        return urlImage;
    }

    public void setUrlImage(String urlImage) {
        this.urlImage = urlImage;
    }

    public String getUrlVideo() {
        return urlVideo;
    }

    public void setUrlVideo(String urlVideo) {
        this.urlVideo = urlVideo;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }
}
