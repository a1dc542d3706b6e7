/*
 * Dialog that lists coins, filters them as the user types, and reports the choice back through the
 * OnItemClicked callback. setCoins and setOnItemClicked must be called before the dialog shows:
 * onCreateView builds the adapter from coins, and the callback is invoked with no null check.
 * Tapping a row reports that coin's id and name. Tapping close reports a null id and "ALL". Either
 * way the dialog is then dismissed.
 */
package com.garvarex.saul.coinmarketcap.cryptocalendar.dialogfragment;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import com.garvarex.saul.coinmarketcap.R;
import com.garvarex.saul.coinmarketcap.cryptocalendar.entity.CryptoCalendarCoinsEntity;

import java.util.ArrayList;

public class CryptoCalendarDialogFragment extends DialogFragment implements AdapterView.OnItemClickListener
{
    /**
     * The id is null when the user closes without picking a coin; coinName is then "ALL".
     */
    public interface OnItemClicked { void onDialogClosed(String id, String coinName); }

    private CryptoCalendarAdapter calendarAdapter;

    /**
     * The full, unfiltered list. Search filtering always starts again from it.
     */
    private ArrayList<CryptoCalendarCoinsEntity> coins;

    private ListView listView;
    private SearchView searchView;
    private TextView tvClose;

    private OnItemClicked onItemClicked;

    private void initViews(View convertView)
    {
        listView = convertView.findViewById(R.id.listView);
        searchView = convertView.findViewById(R.id.searchView);
        tvClose = convertView.findViewById(R.id.tvClose);
    }

    private void setListener()
    {
        listView.setOnItemClickListener(this);
        tvClose.setOnClickListener
        (
            new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    onItemClicked.onDialogClosed(null, "ALL");
                    dismiss();
                }
            }
        );
    }

    private void setSearchListener()
    {
        searchView.setOnQueryTextListener
        (
            new SearchView.OnQueryTextListener()
            {
                @Override
                public boolean onQueryTextChange(String newText)
                {
                    // Stops the filter if text changes before setUpAdapter has run.
                    if (calendarAdapter == null) return false;

                    // The match is a case-insensitive substring on name or symbol. For example
                    // "bt" matches symbol BTC, and an empty query keeps every coin.
                    newText = newText.toLowerCase();
                    ArrayList<CryptoCalendarCoinsEntity> arrayList = new ArrayList<>();

                    for (CryptoCalendarCoinsEntity entity : coins)
                    {
                        String name = entity.getName().toLowerCase();
                        String symbol = entity.getSymbol().toLowerCase();

                        if (name.contains(newText) || symbol.contains(newText)) arrayList.add(entity);
                    }

                    // A new adapter wraps the filtered list. calendarAdapter and coins keep the
                    // full list.
                    listView.setAdapter(new CryptoCalendarAdapter(getActivity(), R.layout.simple_list, arrayList));

                    return true;
                }

                @Override
                public boolean onQueryTextSubmit(String query)
                {
                    // Returns false so SearchView handles submit its own way; filtering already
                    // happens on every change.
                    return false;
                }
            }
        );
    }

    private void setUpAdapter()
    {
        calendarAdapter = new CryptoCalendarAdapter(getActivity(), R.layout.simple_list, coins);
        listView.setAdapter(calendarAdapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View root = inflater.inflate(R.layout.dialog_fragment_coins, container, false);

        // The views must be looked up first, because the next three calls use them.
        initViews(root);
        setSearchListener();
        setUpAdapter();
        setListener();

        return root;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l)
    {
        // The item is read through the adapterView, so a tap on a filtered list yields the
        // filtered entity, not the entry at the same index in coins.
        CryptoCalendarCoinsEntity entity = (CryptoCalendarCoinsEntity) adapterView.getItemAtPosition(i);
        onItemClicked.onDialogClosed(entity.getId(), entity.getName());
        dismiss();
    }

    public void setCoins(ArrayList<CryptoCalendarCoinsEntity> coins) { this.coins = coins; }

    public void setOnItemClicked(OnItemClicked onItemClicked) { this.onItemClicked = onItemClicked; }
}
