package com.garvarex.saul.coinmarketcap.Lib.recyclerbottom;

/**
 * <p>
 * Interface for callback when the bottom of the recyclerview has been reached
 * </p>
 *
 */

public interface OnBottomReachedListener {

    /**
     * <p>
     * Callback method to be invoked when the bottom of a recyclerview has
     * been reached.
     * </p>
     *
     * @param position The position.
     */
    void onBottomReached(int position);

}
