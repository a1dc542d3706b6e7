/*
 * One ICO record whose fields are filled from JSON keys. The annotated fields take the names given
 * in @SerializedName, while name and description match keys by their field names. The values,
 * including start and end times, are kept as plain strings and shown as they are.
 */
package com.garvarex.saul.coinmarketcap.icos.entity;

import com.google.gson.annotations.SerializedName;

public class IcoEntity {

    private String name, description;

    /**
     * Filled from "icowatchlist_url"; a tap on the row body opens it.
     */
    @SerializedName("icowatchlist_url")
    private String icoLink;

    /**
     * Filled from "website_link"; a tap on the link icon opens it.
     */
    @SerializedName("website_link")
    private String website;

    @SerializedName("start_time")
    private String startTime;

    @SerializedName("end_time")
    private String endTime;

    /**
     * Filled from "image"; the adapter loads this into the row's logo view.
     */
    @SerializedName("image")
    private String imageLink;

    public String getDescription() {

        return description;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getIcoLink() {
        return icoLink;
    }

    public String getImageLink() {
        return imageLink;
    }

    public String getName() {
        return name;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getWebsite() {
        return website;
    }

    //setters
    public void setDescription(String description) {
        this.description = description;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setIcoLink(String icoLink) {
        this.icoLink = icoLink;
    }

    public void setImageLink(String imageLink) {
        this.imageLink = imageLink;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setWebsite(String website) {
        this.website = website;
    }
}
