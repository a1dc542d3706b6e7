/*
 * Mediates between the exchange-details view and the model: it checks connectivity, starts the
 * pairs request, receives the result event from the bus, and keeps the pair list for sorting and
 * searching. onCreate must run before a request so the result event is delivered, and onDestroy
 * unregisters. sortOption and pairsArray are shared state: each sort change re-sorts the stored
 * list in place and pushes it to the view, while a search builds a separate filtered list and
 * leaves the stored one unchanged.
 */
package com.garvarex.saul.coinmarketcap.exchanges.exchangesdetailsactivity;

import com.garvarex.saul.coinmarketcap.Lib.EventBus;
import com.garvarex.saul.coinmarketcap.Lib.GreenRobotEventBus;
import com.garvarex.saul.coinmarketcap.Lib.coingeckoentities.exchange.CoingeckoExchangeEntity;
import com.garvarex.saul.coinmarketcap.Lib.utils.InternetUtils;
import com.garvarex.saul.coinmarketcap.R;
import com.garvarex.saul.coinmarketcap.exchanges.exchangesdetailsactivity.event.ExchangesDetailsEvent;
import com.garvarex.saul.coinmarketcap.exchanges.exchangesdetailsactivity.ui.ExchangesDetailsView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.greenrobot.eventbus.Subscribe;

public class ExchangesDetailsPresenter implements ExchangesDetailsPresenterI {
  private ExchangesDetailsView exchangesDetailsView;
  private InternetUtils internetUtils;
  private EventBus eventBus;
  private ExchangesDetailsModelI exchangesDetailsModel;
  /**
   * Defaults to 3, volume descending, so the first list shown puts the highest USD volume first.
   */
  private int sortOption = 3;
  private ArrayList<CoingeckoExchangeEntity> pairsArray;
  private String exchangeId;

  public ExchangesDetailsPresenter(ExchangesDetailsView exchangesDetailsView ,
                            InternetUtils internetUtils , String exchangeId) {
    this.exchangesDetailsView = exchangesDetailsView;
    this.internetUtils = internetUtils;
    eventBus = GreenRobotEventBus.getInstance();
    exchangesDetailsModel = new ExchangesDetailsModel();
    this.exchangeId = exchangeId;
  }


  /**
   * A null list means no successful response has arrived yet, so there is nothing to sort or show.
   */
  private void changeSorting() {
    if (pairsArray == null) {
      return;
    }

    // options 0-3 are descending, 4-7 ascending
    switch (sortOption) {
      case 0:
        sortByName();
        // Descending cases sort ascending and then reverse; volumes 5, 20, 10 become 5, 10, 20 and
        // then 20, 10, 5.
        Collections.reverse(pairsArray);
        break;
      case 1:
        sortByPair();
        Collections.reverse(pairsArray);
        break;
      case 2:
        sortByPrice();
        Collections.reverse(pairsArray);
        break;
      case 3:
        sortByVolume();
        Collections.reverse(pairsArray);
        break;
      case 4:
        sortByName();
        break;
      case 5:
        sortByPair();
        break;
      case 6:
        sortByPrice();
        break;
      case 7:
        sortByVolume();
        break;
    }


    showList(pairsArray);
  }

  private void showList(ArrayList<CoingeckoExchangeEntity> pairsArray) {
    exchangesDetailsView.onPairsReceived(pairsArray);
  }

  private void sortByName() {
    // Compares market names ignoring case, so every pair needs a market with a non-null name.
    Collections.sort(pairsArray, new Comparator<CoingeckoExchangeEntity>() {
      @Override public int compare(CoingeckoExchangeEntity left , CoingeckoExchangeEntity right) {
        return left.getMarket().getName().compareToIgnoreCase(right.getMarket().getName());
      }
    });
  }

  private void sortByPair() {
    Collections.sort(pairsArray, new Comparator<CoingeckoExchangeEntity>() {
      @Override public int compare(CoingeckoExchangeEntity left , CoingeckoExchangeEntity right) {
        return left.getPair().compareToIgnoreCase(right.getPair());
      }
    });
  }

  private void sortByPrice() {
    Collections.sort(pairsArray, new Comparator<CoingeckoExchangeEntity>() {
      // v1 and v2 are fields of this comparator instance, reused by each compare call to hold the
      // two parsed prices.
      double v1, v2;

      @Override public int compare(CoingeckoExchangeEntity left ,
                         CoingeckoExchangeEntity right) {
        // USD prices arrive as strings and are parsed on every comparison; a non-numeric value
        // throws NumberFormatException out of the sort.
        v1 = Double.parseDouble(left.getConvertedLastPrice().getUsd());
        v2 = Double.parseDouble(right.getConvertedLastPrice().getUsd());
        return Double.compare(v1 , v2);
      }
    });
  }

  private void sortByVolume() {
    Collections.sort(pairsArray, new Comparator<CoingeckoExchangeEntity>() {
      double v1, v2;
      @Override public int compare(CoingeckoExchangeEntity left , CoingeckoExchangeEntity right) {
        v1 = Double.parseDouble(left.getConvertedVolume().getUsd());
        v2 = Double.parseDouble(right.getConvertedVolume().getUsd());
        return Double.compare(v1 , v2);
      }
    });

  }

  private void startRequest() {
    // Without a network the model is not called, and the view gets a no-internet error instead of
    // a loading state.
    if (internetUtils.isNetworkAvailable()) {
      exchangesDetailsView.onRequestStarted();
      exchangesDetailsModel.requestPairs(exchangeId);
    } else {
      exchangesDetailsView.onErrorOcurred(R.string.no_internet);
    }
  }


  @Override public void onCreate() {
    eventBus.register(this);
  }

  @Override public void onDestroy() {
    eventBus.unregister(this);
  }

  /**
   * Delivered by the bus subscription; onRequestFinished runs for both outcomes before the type is
   * checked.
   */
  @Override @Subscribe public void onEventMainThread(ExchangesDetailsEvent event) {
    if (exchangesDetailsView == null) {
      return;
    }

    exchangesDetailsView.onRequestFinished();

    switch (event.getType()) {
      case 1:
        // Replaces any earlier list, then applies the current sortOption so a refresh keeps the
        // chosen order.
        pairsArray = event.getPairs().getPairs();
        changeSorting();
        break;
      case 2:
        exchangesDetailsView.onErrorOcurred(R.string.try_again_later);
        break;
    }
  }

  @Override public void onPairsRequested() {
    startRequest();
  }

  /**
   * Matching is a case-insensitive substring test on coin name or pair: the query "eth" keeps a
   * pair "ETH/BTC", and an empty query keeps every pair. Results keep the stored list's current
   * order.
   */
  @Override public void onQueryTextChanged(String query) {
    if (pairsArray == null) {
      return;
    }
    query = query.toLowerCase();
    ArrayList<CoingeckoExchangeEntity> foundArray = new ArrayList<>();
    for (CoingeckoExchangeEntity entity : pairsArray) {
      String coin = entity.getCoinName().toLowerCase();
      String pair = entity.getPair().toLowerCase();
      if (coin.contains(query) || pair.contains(query)) {
        foundArray.add(entity);
      }
    }
    showList(foundArray);
  }


  @Override public void onRequest() {
    startRequest();
  }

  @Override public void onSortOptionChanged(int newOption) {
    // The view receives the new option and the previous one, so sortOption must still hold the old
    // value at this call.
    exchangesDetailsView.onSorterOptionChanged(newOption , sortOption);
    sortOption = newOption;
    changeSorting();
  }

  @Override public void onSortOptionClicked() {
    exchangesDetailsView.onSorterSelected(sortOption);
  }

  /**
   * viewId is not read; any click opens the sorter with the current option.
   */
  @Override public void onViewClicked(int viewId) {
    exchangesDetailsView.onSorterSelected(sortOption);
  }
}
