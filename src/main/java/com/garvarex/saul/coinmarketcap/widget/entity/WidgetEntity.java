/*
 * Holds one widget's settings and the display strings that are fetched for it. CoinsService reads
 * coinId and convert and writes the text fields, and WidgetHelper stores the entity in WidgetDB
 * and reads it back.
 */
package com.garvarex.saul.coinmarketcap.widget.entity;

public class WidgetEntity {

    /**
     * Numeric widget kinds; nothing in this class limits widgetType to these values.
     */
    public static final int WIDGET_TYPE_ONE = 1;
    public static final int WIDGET_TYPE_TWO = 2;
    public static final int WIDGET_TYPE_THREE = 3;
    public static final int WIDGET_TYPE_FOUR = 4;
    public static final int WIDGET_TYPE_FIVE = 5;

    //    WIDGETS ARGS
    private String price;
    /**
     * CoinsService fills both with shortened amounts that carry a currency symbol; mode 3 writes
     * global totals here instead of coin figures.
     */
    private String marketCap;
    private String volumen;
    /**
     * Stored as text ending in "%", not as numbers.
     */
    private String change1H;
    private String change1D;
    private String change7D;
    private String pair;



    //    WIDGETS ID'S
    private int dataBaseId;
    /**
     * The app widget id; WidgetDB lookups and deletes use it, and it is also the preference key
     * for the saved trial time.
     */
    private int widgetId;

    //    PARAMS TO SEND & GET THE PRICE

    private String convert;
    /**
     * Sent with convert to the quote request; convert also picks which quote and currency symbol
     * are shown.
     */
    private String coinId;
    private long time;
    private int refreshInterval;
    /**
     * Despite the name, this holds a background drawable resource id, as set by
     * getSelectedLayoudId and createFalseWidget.
     */
    private int layoutId;

    private int widgetType;

    public String getChange1D() {
        return change1D;
    }

    public String getChange1H() {
        return change1H;
    }

    public String getChange7D() {
        return change7D;
    }

    public String getCoinId() {
        return coinId;
    }

    public String getConvert() {
        return convert;
    }

    public int getDataBaseId() {
        return dataBaseId;
    }

    public int getLayoutId() {
        return layoutId;
    }

    public String getMarketCap() {
        return marketCap;
    }

    public String getPair() {
        return pair;
    }

    public String getPrice() {
        return price;
    }

    public int getRefreshInterval() {
        return refreshInterval;
    }

    public long getTime() {
        return time;
    }

    public String getVolumen() {
        return volumen;
    }

    public int getWidgetId() {
        return widgetId;
    }

    public int getWidgetType() {
        return widgetType;
    }

    public void setChange1D(String change1D) {
        this.change1D = change1D;
    }

    public void setChange1H(String change1H) {
        this.change1H = change1H;
    }

    public void setChange7D(String change7D) {
        this.change7D = change7D;
    }

    public void setCoinId(String coinId) {
        this.coinId = coinId;
    }

    public void setConvert(String convert) {
        this.convert = convert;
    }

    public void setDataBaseId(int dataBaseId) {
        this.dataBaseId = dataBaseId;
    }

    public void setLayoutId(int layoutId) {
        this.layoutId = layoutId;
    }

    public void setMarketCap(String marketCap) {
        this.marketCap = marketCap;
    }

    public void setPair(String pair) {
        this.pair = pair;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setRefreshInterval(int refreshInterval) {
        this.refreshInterval = refreshInterval;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setVolumen(String volumen) {
        this.volumen = volumen;
    }

    public void setWidgetId(int widgetId) {
        this.widgetId = widgetId;
    }

    public void setWidgetType(int widgetType) {
        this.widgetType = widgetType;
    }
}
