/*
 * Holds one portfolio row as a mutable bean: ids and row position, the coin, pair and exchange,
 * trade date parts, a set of boolean flags, and money values such as prices, quantity, fees,
 * totals, holdings and profits, all kept as strings. Plain getters and setters move each value in
 * and out, and the class does no arithmetic or validation of its own. Each flag has two views: a
 * boolean pair (isX and setX(boolean)) and an int pair marked @Exclude. The icon link getter
 * derives its value from coinId through ImageUtils.
 */
package com.garvarex.saul.coinmarketcap.portfolio.entity;

import com.google.firebase.database.Exclude;
import com.garvarex.saul.coinmarketcap.Lib.utils.ImageUtils;

import java.io.Serializable;

/**
 * Every field is an int, boolean or String, so default Java serialization covers the whole object
 * without custom read or write hooks.
 */
public class PortfolioEntity implements Serializable {

    /**
     * Defaults to 0 until setId is called; nothing here assigns ids or checks that they are
     * unique.
     */
    private int id;

    /**
     * Plain int with no range check; it stays 0 when never set.
     */
    private int posRow;

    private String coin;

    private String pair;

    private String exchange;

    /**
     * This and the price, quantity, fee, total, holdings and profit fields below hold numbers as
     * text, so any math needs parsing first; each one not yet set stays null.
     */
    private String priceCurrent;

    private String currency;

    private String currencyRate;

    private String price;

    private String priceBtc;

    private String quantity;

    private String notes;

    /**
     * The trade date is split into three ints with no range checks; each is 0 until set, and this
     * class never combines them into a date.
     */
    private int tradeYear;

    private int tradeMonth;

    private int tradeDay;

    private int childId;

    /**
     * Flags default to false; each is also readable and writable as 0 or 1 through the int
     * accessors.
     */
    private boolean resumen;

    private boolean fiat;

    private boolean buy;

    private boolean deducted;

    private boolean buyDeducted;

    private boolean fee;

    private String feeValue;

    private String feePercen;

    private String totalCoinReceived;

    private String totalCost;

    private String totalCostBtc;

    private String holdingsUsd;

    private String holdingsBtc;

    private String profits;

    private String profitsBtc;

    private String profitsChange;

    private String profitsChangeBtc;

    private String coinId;

    private String iconLink;

    /** Integer forms of the boolean flags (1 = true), kept out of the Firebase mapping. */

    @Exclude
    public int getBuy() {
        // Maps false to 0 and true to 1, the same encoding the int setters read back.
        return buy ? 1 : 0;
    }

    @Exclude
    public int getBuyDeducted() {
        return buyDeducted ? 1 : 0;
    }

    public int getChildId() {
        return childId;
    }

    public String getCoin() {
        return coin;
    }

    public String getCoinId() {
        return coinId;
    }

    public String getCurrency() {
        return currency;
    }

    public String getCurrencyRate() {
        return currencyRate;
    }

    @Exclude
    public int getDeducted() {
        return deducted ? 1 : 0;
    }

    public String getExchange() {
        return exchange;
    }

    @Exclude
    public int getFee() {
        return fee ? 1 : 0;
    }

    public String getFeePercen() {
        return feePercen;
    }

    public String getFeeValue() {
        return feeValue;
    }

    @Exclude
    public int getFiat() {
        return fiat ? 1 : 0;
    }

    public String getHoldingsBtc() {
        return holdingsBtc;
    }

    public String getHoldingsUsd() {
        return holdingsUsd;
    }

    /**
     * Calls ImageUtils.createCoinImageUrl with coinId on every call, so the result changes
     * whenever coinId does.
     */
    public String getIconLink() {
        return ImageUtils.createCoinImageUrl(coinId);
    }

    public int getId() {
        return id;
    }

    public String getNotes() {
        return notes;
    }

    public String getPair() {
        return pair;
    }

    public int getPosRow() {
        return posRow;
    }

    public String getPrice() {
        return price;
    }

    public String getPriceBtc() {
        return priceBtc;
    }

    public String getPriceCurrent() {
        return priceCurrent;
    }

    public String getProfits() {
        return profits;
    }

    public String getProfitsBtc() {
        return profitsBtc;
    }

    public String getProfitsChange() {
        return profitsChange;
    }

    public String getProfitsChangeBtc() {
        return profitsChangeBtc;
    }

    public String getQuantity() {
        return quantity;
    }

    @Exclude
    public int getResumen() {
        return resumen ? 1 : 0;
    }

    public String getTotalCoinReceived() {
        return totalCoinReceived;
    }

    public String getTotalCost() {
        return totalCost;
    }

    public String getTotalCostBtc() {
        return totalCostBtc;
    }

    public int getTradeDay() {
        return tradeDay;
    }

    public int getTradeMonth() {
        return tradeMonth;
    }

    public int getTradeYear() {
        return tradeYear;
    }

    /**
     * With getBuy excluded, Firebase reads this flag through this is-getter and writes it through
     * the boolean setter.
     */
    public boolean isBuy() {
        return buy;
    }

    public boolean isBuyDeducted() {
        return buyDeducted;
    }

    public boolean isDeducted() {
        return deducted;
    }

    public boolean isFee() {
        return fee;
    }

    public boolean isFiat() {
        return fiat;
    }

    public boolean isResumen() {
        return resumen;
    }

    public void setBuy(boolean buy) {
        this.buy = buy;
    }

    public void setBuyDeducted(boolean buyDeducted) {
        this.buyDeducted = buyDeducted;
    }

    public void setChildId(int childId) {
        this.childId = childId;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    public void setCoinId(String coinId) {
        this.coinId = coinId;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setCurrencyRate(String currencyRate) {
        this.currencyRate = currencyRate;
    }

    public void setDeducted(boolean deducted) {
        this.deducted = deducted;
    }

    public void setExchange(String exchange) {
        this.exchange = exchange;
    }

    public void setFee(boolean fee) {
        this.fee = fee;
    }

    public void setFeePercen(String feePercen) {
        this.feePercen = feePercen;
    }

    public void setFeeValue(String feeValue) {
        this.feeValue = feeValue;
    }

    public void setFiat(boolean fiat) {
        this.fiat = fiat;
    }

    public void setHoldingsBtc(String holdingsBtc) {
        this.holdingsBtc = holdingsBtc;
    }

    public void setHoldingsUsd(String holdingsUsd) {
        this.holdingsUsd = holdingsUsd;
    }

    public void setIconLink(String iconLink) {
        this.iconLink = iconLink;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public void setPair(String pair) {
        this.pair = pair;
    }

    public void setPosRow(int posRow) {
        this.posRow = posRow;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setPriceBtc(String priceBtc) {
        this.priceBtc = priceBtc;
    }

    public void setPriceCurrent(String priceCurrent) {
        this.priceCurrent = priceCurrent;
    }

    public void setProfits(String profits) {
        this.profits = profits;
    }

    public void setProfitsBtc(String profitsBtc) {
        this.profitsBtc = profitsBtc;
    }

    public void setProfitsChange(String profitsChange) {
        this.profitsChange = profitsChange;
    }

    public void setProfitsChangeBtc(String profitsChangeBtc) {
        this.profitsChangeBtc = profitsChangeBtc;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public void setResumen(boolean resumen) {
        this.resumen = resumen;
    }

    public void setTotalCoinReceived(String totalCoinReceived) {
        this.totalCoinReceived = totalCoinReceived;
    }

    public void setTotalCost(String totalCost) {
        this.totalCost = totalCost;
    }

    public void setTotalCostBtc(String totalCostBtc) {
        this.totalCostBtc = totalCostBtc;
    }

    public void setTradeDay(int tradeDay) {
        this.tradeDay = tradeDay;
    }

    public void setTradeMonth(int tradeMonth) {
        this.tradeMonth = tradeMonth;
    }

    public void setTradeYear(int tradeYear) {
        this.tradeYear = tradeYear;
    }

    /**
     * Only exactly 1 sets the flag; 0, 2 or -1 all clear it, so setBuy(2) leaves isBuy() false.
     */
    @Exclude
    public void setBuy(int buy) {
        this.buy = buy == 1;
    }

    @Exclude
    public void setBuyDeducted(int buyDeducted) {
        this.buyDeducted = buyDeducted == 1;
    }

    @Exclude
    public void setDeducted(int deducted) {
        this.deducted = deducted == 1;
    }

    @Exclude
    public void setFee(int fee) {
        this.fee = fee == 1;
    }

    @Exclude
    public void setFiat(int fiat) {
        this.fiat = fiat == 1;
    }

    /**
     * Same rule under a different parameter name: only 1 makes resumen true.
     */
    @Exclude
    public void setResumen(int summary) {
        this.resumen = summary == 1;
    }
}
