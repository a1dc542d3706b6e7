/*
 * Top-level Gson target whose data array holds the parsed exchange records.
 */
package com.garvarex.saul.coinmarketcap.exchanges.entity;

import java.util.ArrayList;

public class ExchangeWrapper {
  ArrayList<ExchangeEntity> data;

  public ArrayList<ExchangeEntity> getData() {
    return data;
  }
}
