/*
 * Shows each ad provider as one row of the simple_list layout, with the provider's name in its
 * text1 view.
 */
package com.garvarex.saul.coinmarketcap.Lib;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.google.ads.consent.AdProvider;
import com.garvarex.saul.coinmarketcap.R;

import java.util.List;

public class AdsConsentAdapter extends ArrayAdapter<AdProvider> {

    public AdsConsentAdapter(Context context, int layout, List<AdProvider> mItems) {
        super(context, layout, mItems);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // getItem returns the provider that the adapter's list holds at this position.
        AdProvider item = getItem(position);

        // A recycled row view is reused and only its text is replaced; a new row is inflated only
        // when none is passed in.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.simple_list, parent, false);
        }

        TextView textView = (convertView.findViewById(R.id.text1));
        textView.setText(item.getName());

        return convertView;
    }
}
