/*
 * Fills a ListView row with a coin's name and symbol. An existing row view is reused when the list
 * offers one; otherwise the simple_list layout is inflated.
 */
package com.garvarex.saul.coinmarketcap.cryptocalendar.dialogfragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.garvarex.saul.coinmarketcap.R;
import com.garvarex.saul.coinmarketcap.cryptocalendar.entity.CryptoCalendarCoinsEntity;

import java.util.ArrayList;

public class CryptoCalendarAdapter extends ArrayAdapter<CryptoCalendarCoinsEntity>
{
    CryptoCalendarAdapter(Context context, int resource, ArrayList<CryptoCalendarCoinsEntity> arrayList)
    {
        super(context, resource, arrayList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        CryptoCalendarCoinsEntity entity = getItem(position);

        if (convertView == null) convertView = LayoutInflater.from(getContext()).inflate(R.layout.simple_list, parent, false);

        TextView textView = convertView.findViewById(R.id.text1);
        // For a coin named Bitcoin with symbol BTC this shows "Bitcoin (BTC)".
        textView.setText(entity.getName() + " (" + entity.getSymbol() + ")");

        return convertView;
    }
}
