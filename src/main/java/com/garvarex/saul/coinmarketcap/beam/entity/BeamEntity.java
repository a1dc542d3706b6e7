package com.garvarex.saul.coinmarketcap.beam.entity;

import com.google.gson.annotations.SerializedName;

/**
 * One status update. Gson fills it by field name, and date from "created_at"; absent keys leave
 * null.
 */
public class BeamEntity {
    private String description;
    private String category;
    private String user;
    @SerializedName("created_at")
    private String date;
    private BeamProjectEntity project;

    public String getDescription() {
        return description;
    }

    public String getCategory() {
        return category;
    }

    public String getUser() {
        return user;
    }

    public String getDate() {
        return date;
    }

    public BeamProjectEntity getProject() {
        return project;
    }
}
