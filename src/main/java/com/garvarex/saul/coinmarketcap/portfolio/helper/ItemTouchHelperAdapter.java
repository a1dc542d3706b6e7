/*
 * Adapter hooks the touch callback calls to remove or reorder rows.
 */
package com.garvarex.saul.coinmarketcap.portfolio.helper;

public interface ItemTouchHelperAdapter {

    void onItemDismiss(int position);
    void onItemMove(int fromPosition, int toPosition);

}
