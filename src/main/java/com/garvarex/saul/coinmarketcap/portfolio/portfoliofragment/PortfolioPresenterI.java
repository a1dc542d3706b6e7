/*
 * Actions the portfolio screen calls on its presenter, covering lifecycle, loading, deleting,
 * reordering, sorting and preferences, plus the event handler that receives model results.
 */
package com.garvarex.saul.coinmarketcap.portfolio.portfoliofragment;

import com.garvarex.saul.coinmarketcap.portfolio.portfoliofragment.events.PortfolioEvent;

import java.util.ArrayList;

public interface PortfolioPresenterI {

    void onCreate();
    void onDestroy();

    void onPortfolioRequested();
    boolean onFingerprintDlgRequest();
    void onEventMainThread(PortfolioEvent event);
    void onDeletedResumen(com.garvarex.saul.coinmarketcap.portfolio.entity.PortfolioEntity item);
    void updateRowPos(ArrayList<com.garvarex.saul.coinmarketcap.portfolio.entity.PortfolioEntity> arrayList);
    void onSort(int pos);
    void onPreferencesChange(String id, boolean value);
}
