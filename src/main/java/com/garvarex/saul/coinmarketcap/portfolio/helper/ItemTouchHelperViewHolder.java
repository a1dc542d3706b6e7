/*
 * View holder hooks called when a row is picked up and released.
 */
package com.garvarex.saul.coinmarketcap.portfolio.helper;

import android.content.Context;

public interface ItemTouchHelperViewHolder {

    void onItemSelected(Context context);
    void onItemClear(Context context);

}
