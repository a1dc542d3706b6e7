/*
 * Contract for starting an asynchronous pairs request for an exchange id.
 */
package com.garvarex.saul.coinmarketcap.exchanges.exchangesdetailsactivity;

public interface ExchangesDetailsModelI {
   void requestPairs(String id);
}
