/*
 * Actions the exchange-details screen calls on its presenter: lifecycle registration, event
 * delivery, requests, search and sorting. onCreate comes before any request so that results reach
 * onEventMainThread.
 */
package com.garvarex.saul.coinmarketcap.exchanges.exchangesdetailsactivity;

import com.garvarex.saul.coinmarketcap.exchanges.exchangesdetailsactivity.event.ExchangesDetailsEvent;

public interface ExchangesDetailsPresenterI {
  void onCreate();
  void onDestroy();
  void onEventMainThread(ExchangesDetailsEvent event);
  void onPairsRequested();
  void onQueryTextChanged(String query);
  void onRequest();
  void onSortOptionChanged(int newOption);
  void onSortOptionClicked();
  void onViewClicked(int viewId);
}
