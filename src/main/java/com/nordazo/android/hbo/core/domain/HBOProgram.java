/*
 * Holds what the app shows about one program. Calendar and search requests return lists of these,
 * and the detail DAO returns one with its details and then attaches episodes from a second
 * request. List fields start differently: cast begins as an empty list, while broadcasts and
 * episodes stay null until set.
 */
package com.nordazo.android.hbo.core.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HBOProgram implements Serializable {

    /**
     * Fixed at 1, so Java serialization can read older saved forms after compatible changes such
     * as an added field. Changing a field's type makes reading fail.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Primitive int, so it reads 0 until set, and an unset value cannot be told apart from a real
     * id of 0.
     */
    private int alarmEventId;
    /**
     * Null until set, unlike cast, so check for null before iterating.
     */
    private ArrayList<HBOBroadcast> broadcasts;
    /**
     * Starts empty so that addCast can append without a prior setCast. setCast replaces the list
     * itself.
     */
    private List<String> cast = new ArrayList<String>();
    private String censure;
    private String channel;
    private String date;
    private String description;
    private String duration;
    private String elementId;
    private String entry_id;
    /**
     * Stays null when the details report no episodes. getProgramDetail fills it from a second
     * request only when episodesCount parses to a value above zero.
     */
    private List<HBOEpisode> episodes;
    /**
     * Text that getProgramDetail parses with Integer.parseInt. Null counts as 0, "12" is passed on
     * as 12 to the episodes request, and a non-numeric value such as "" throws, which makes the
     * whole detail call return null.
     */
    private String episodesCount;
    private String genre;
    private String image;
    private String imageTablet;
    private String imageTabletLand;
    private String name;
    private String order;
    private String originCountry;
    private String productionYear;
    private String programId;
    private String seasonId;
    private String serviceName;
    private String synopsis;
    private String twitterTag;
    private String twitterValue;
    private String type;
    private String videoUrl;

    public int getAlarmEventId() {
        return alarmEventId;
    }

    public void setAlarmEventId(int alarmEventId) {
        this.alarmEventId = alarmEventId;
    }

    public ArrayList<HBOBroadcast> getBroadcasts() {
        return broadcasts;
    }

    public void setBroadcasts(ArrayList<HBOBroadcast> broadcasts) {
        this.broadcasts = broadcasts;
    }

    /**
     * Returns the list itself, so changes made by the caller show in this program.
     */
    public List<String> getCast() {
        return cast;
    }

    public void setCast(List<String> cast) {
        this.cast = cast;
    }

    public String getCensure() {
        return censure;
    }

    public void setCensure(String censure) {
        this.censure = censure;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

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

    public String getElementId() {
        return elementId;
    }

    public void setElementId(String elementId) {
        this.elementId = elementId;
    }

    public String getEntry_id() {
        return entry_id;
    }

    public void setEntry_id(String entry_id) {
        this.entry_id = entry_id;
    }

    public List<HBOEpisode> getEpisodes() {
        return episodes;
    }

    public void setEpisodes(List<HBOEpisode> episodes) {
        this.episodes = episodes;
    }

    public String getEpisodesCount() {
        return episodesCount;
    }

    public void setEpisodesCount(String episodesCount) {
        this.episodesCount = episodesCount;
    }

    public String getGenre() {
        return genre;
    }

    public void setGenre(String genre) {
        this.genre = genre;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getImageTablet() {
        return imageTablet;
    }

    public void setImageTablet(String imageTablet) {
        this.imageTablet = imageTablet;
    }

    public String getImageTabletLand() {
        return imageTabletLand;
    }

    public void setImageTabletLand(String imageTabletLand) {
        this.imageTabletLand = imageTabletLand;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public String getOriginCountry() {
        return originCountry;
    }

    public void setOriginCountry(String originCountry) {
        this.originCountry = originCountry;
    }

    public String getProductionYear() {
        return productionYear;
    }

    public void setProductionYear(String productionYear) {
        this.productionYear = productionYear;
    }

    public String getProgramId() {
        return programId;
    }

    public void setProgramId(String programId) {
        this.programId = programId;
    }

    public String getSeasonId() {
        return seasonId;
    }

    public void setSeasonId(String seasonId) {
        this.seasonId = seasonId;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getSynopsis() {
        return synopsis;
    }

    public void setSynopsis(String synopsis) {
        this.synopsis = synopsis;
    }

    public String getTwitterTag() {
        return twitterTag;
    }

    public void setTwitterTag(String twitterTag) {
        this.twitterTag = twitterTag;
    }

    public String getTwitterValue() {
        return twitterValue;
    }

    public void setTwitterValue(String twitterValue) {
        this.twitterValue = twitterValue;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    /**
     * Appends to the current cast list, so a repeated name is kept twice. A list given to setCast
     * must be non-null and must accept add: a null list throws NullPointerException, and a
     * fixed-size list throws UnsupportedOperationException.
     */
    public void addCast(String member) {
        this.cast.add(member);
    }

}
