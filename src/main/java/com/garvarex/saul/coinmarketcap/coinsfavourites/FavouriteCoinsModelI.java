/*
 * Contract for starting a load of the stored favourite coins, quoted in a given currency.
 */
package com.garvarex.saul.coinmarketcap.coinsfavourites;

public interface FavouriteCoinsModelI {

    void getFavCoins(String currency);
}
