/*
 * Operations the portfolio screen exposes so other code can show loading, messages, the entry
 * list, the global summary and the chosen sort option.
 */
package com.garvarex.saul.coinmarketcap.portfolio.portfoliofragment.ui;

import com.garvarex.saul.coinmarketcap.portfolio.entity.PortfolioEntity;

import java.util.ArrayList;

public interface PortfolioView {

    void showLoading(boolean show);
    void showMsg(int resId);
    void updatePortfolioRecycler(ArrayList<PortfolioEntity> portaArray);
    void updateGlobalResumen(PortfolioEntity resumenGlobal);
    void onRequestedSortingPos(int id);
}
