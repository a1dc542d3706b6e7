/*
 * Holds a placeholder row; it binds no data, so it keeps only the inflated view.
 */
package com.garvarex.saul.coinmarketcap.icos.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ShimmerViewHolder extends RecyclerView.ViewHolder {

    public ShimmerViewHolder(View view) {
        super(view);
    }
}
