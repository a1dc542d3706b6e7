/*
 * Mutable holder for one change log entry, pairing a version name with the text of its new
 * features; RecyclerViewChangeLog reads both getters when binding a row.
 */
package com.garvarex.saul.coinmarketcap.changelog.entity;

public class ChangeLogEntity {

    private String versionName, newFeatures;

    public ChangeLogEntity(String versionName, String newFeatures) {
        this.versionName = versionName;
        this.newFeatures = newFeatures;
    }

    public String getNewFeatures() {
        return newFeatures;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setNewFeatures(String newFeatures) {
        this.newFeatures = newFeatures;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }
}
