/*
 * Event that carries the outcome of an exchanges-list request: a type code and the list of
 * exchanges passed in by the sender.
 */
package com.garvarex.saul.coinmarketcap.exchanges.event;

import com.garvarex.saul.coinmarketcap.Lib.coingeckoentities.exchange.CoingeckoExchangeSimpleEntity;

import java.util.ArrayList;

public class ExchangesEvent {

  /**
   * Type codes returned by getType: 1 marks a successful list request, 2 a failed one.
   */
  public static final int ON_SUCCESS_EXCHANGES_LIST = 1;
  public static final int ON_FAILURE_EXCHANGES_LIST = 2;
  private ArrayList<CoingeckoExchangeSimpleEntity> exchangesArray;

  private int type;

  public ExchangesEvent(int type, ArrayList<CoingeckoExchangeSimpleEntity> exchangesArray) {
    this.type = type;
    this.exchangesArray = exchangesArray;
  }

  public ArrayList<CoingeckoExchangeSimpleEntity> getExchangesArray() {
    return exchangesArray;
  }

  public int getType() {
    return type;
  }
}
