/*
 * Contract for starting an ICO fetch whose result arrives later as an IcosEvent.
 */
package com.garvarex.saul.coinmarketcap.icos.implementation;

public interface IcosModelI {
    void requestIcos(int requestType);
}
