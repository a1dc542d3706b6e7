/*
 * Operations the presenter calls on the portfolio model: loading saved summaries, refreshing
 * prices, saving row order and deleting.
 */
package com.garvarex.saul.coinmarketcap.portfolio.portfoliofragment;

import java.util.ArrayList;

public interface PortfolioModelI {

    void requestSavedPortfolio(String baseConverter);
    void requestNewPrices();
    void updateRowPos(ArrayList<com.garvarex.saul.coinmarketcap.portfolio.entity.PortfolioEntity> list);
    void deleteResumen(com.garvarex.saul.coinmarketcap.portfolio.entity.PortfolioEntity item);
}
