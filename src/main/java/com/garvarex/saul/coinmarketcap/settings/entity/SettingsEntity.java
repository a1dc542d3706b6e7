/*
 * Plain mutable holder for one set of app settings: a date and a currency as strings, three ints,
 * and nine flags, each read and written only through its own getter and setter. Nothing is
 * validated or derived here. The settings view receives a whole instance through
 * onRestoredSettings.
 */
package com.garvarex.saul.coinmarketcap.settings.entity;

public class SettingsEntity {
    /**
     * Kept as an opaque string; no parsing or format check happens here, and it is null until set.
     */
    private String date;
    private String nationalCurrency;
    /**
     * No range check; an int field left unset reads as 0.
     */
    private int numberOfCoins;
    private int posColorArray;
    private int pageToDisplay;
    /**
     * Fields named with an "is" prefix have accessors without it, for example isDarkTheme() and
     * setDarkTheme(); every boolean defaults to false.
     */
    private boolean isDarkTheme;
    private boolean isSound;
    private boolean isSoundCustom;
    private boolean isVibrate;
    private boolean horizontalLines;
    private boolean verticalLines;
    private boolean newsNotification;
    private boolean updateNotification;

    public String getDate() {
        return date;
    }

    public String getNationalCurrency() {
        return nationalCurrency;
    }

    public int getNumberOfCoins() {
        return numberOfCoins;
    }

    public int getPageToDisplay() {
        return pageToDisplay;
    }

    public int getPosColorArray() {
        return posColorArray;
    }

    public boolean isDarkTheme() {
        return isDarkTheme;
    }

    public boolean isHorizontalLines() {
        return horizontalLines;
    }

    public boolean isNewsNotification() {
        return newsNotification;
    }

    public boolean isSound() {
        return isSound;
    }

    public boolean isSoundCustom() {
        return isSoundCustom;
    }

    public boolean isUpdateNotification() {
        return updateNotification;
    }

    public boolean isVerticalLines() {
        return verticalLines;
    }

    public boolean isVibrate() {
        return isVibrate;
    }

    /**
     * The parameter name differs from the field, so the plain assignment reaches the field without
     * needing this.
     */
    public void setDarkTheme(boolean darkTheme) {
        isDarkTheme = darkTheme;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setHorizontalLines(boolean horizontalLines) {
        this.horizontalLines = horizontalLines;
    }

    public void setNationalCurrency(String nationalCurrency) {
        this.nationalCurrency = nationalCurrency;
    }

    public void setNewsNotification(boolean newsNotification) {
        this.newsNotification = newsNotification;
    }

    public void setNumberOfCoins(int numberOfCoins) {
        this.numberOfCoins = numberOfCoins;
    }

    public void setPageToDisplay(int pageToDisplay) {
        this.pageToDisplay = pageToDisplay;
    }

    public void setPosColorArray(int posColorArray) {
        this.posColorArray = posColorArray;
    }

    public void setSound(boolean sound) {
        isSound = sound;
    }

    public void setSoundCustom(boolean soundCustom) {
        isSoundCustom = soundCustom;
    }

    public void setUpdateNotification(boolean updateNotification) {
        this.updateNotification = updateNotification;
    }

    public void setVerticalLines(boolean verticalLines) {
        this.verticalLines = verticalLines;
    }

    public void setVibrate(boolean vibrate) {
        isVibrate = vibrate;
    }
}
