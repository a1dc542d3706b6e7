/*
 * Shows each coin of a list as one text row with its name followed by its symbol in parentheses,
 * reusing a recycled row view when the list supplies one.
 */
package com.garvarex.saul.coinmarketcap.widget.coinsdialogfragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.garvarex.saul.coinmarketcap.Coins.entity.CoinPaEntity;
import com.garvarex.saul.coinmarketcap.R;

import java.util.ArrayList;

public class CoinsAdapter extends ArrayAdapter<CoinPaEntity> {
        public CoinsAdapter(Context context, int resource, ArrayList<CoinPaEntity> coinsPaEntities) {
        super(context,resource,coinsPaEntities);
        }

@Override
public View getView(int position, View convertView, ViewGroup parent) {

        CoinPaEntity coinPaEntity = getItem(position);

        // A recycled row is reused as is. Only when none is given is simple_list inflated, without
        // attaching it to the parent.
        if(convertView == null)
        convertView = LayoutInflater.from(getContext()).inflate(R.layout.simple_list,parent,false);

        TextView text = convertView.findViewById(R.id.text1);
        // For example, the name Bitcoin and the symbol BTC give "Bitcoin (BTC)".
        text.setText(coinPaEntity.getName() + " (" + coinPaEntity.getSymbol() + ")");

        return convertView;
        }
}
