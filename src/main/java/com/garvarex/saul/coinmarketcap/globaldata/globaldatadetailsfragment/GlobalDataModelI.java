/*
 * Starts a fetch of global data converted to the given currency code.
 */
package com.garvarex.saul.coinmarketcap.globaldata.globaldatadetailsfragment;

public interface GlobalDataModelI {
    void requestGlobalData(String convertTo);
}
