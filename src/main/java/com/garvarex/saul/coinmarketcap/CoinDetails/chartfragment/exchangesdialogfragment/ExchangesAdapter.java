/*
 * Adapts a list of CryptoComparePairs to list rows, each showing the item's exchange id in a
 * single text view.
 */
package com.garvarex.saul.coinmarketcap.CoinDetails.chartfragment.exchangesdialogfragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garvarex.saul.coinmarketcap.CoinDetails.chartfragment.entities.CryptoComparePairs;
import com.garvarex.saul.coinmarketcap.R;

import java.util.ArrayList;

public class ExchangesAdapter extends ArrayAdapter<CryptoComparePairs> {

    public ExchangesAdapter(@NonNull Context context, int resource, @NonNull ArrayList<CryptoComparePairs> objects) {
        super(context, resource, objects);
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {

        CryptoComparePairs entity = getItem(position);

        // Reuses a passed-in row and inflates R.layout.simple_list only when there is none; the
        // resource given to the constructor goes to ArrayAdapter, but this method always inflates
        // simple_list.
        if (convertView == null)
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.simple_list, parent, false);


        TextView tv = convertView.findViewById(R.id.text1);
        tv.setText(entity.getExchangeId());

        return convertView;
    }
}
