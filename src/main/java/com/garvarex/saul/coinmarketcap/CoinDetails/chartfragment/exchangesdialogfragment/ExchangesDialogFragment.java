/*
 * Shows a dialog that lists exchanges, lets the user filter them by name and reports the chosen
 * one through the OnItemClicked callback. onCreateView wires up the views and starts with the
 * progress bar visible and the list hidden. addExchangesList later supplies the data, shows the
 * dialog and swaps the progress bar for the list, or shows a toast when the list is null. Search
 * rebuilds the list from the stored arrayList on each change, and both a click and the close text
 * hide the dialog instead of dismissing it.
 */
package com.garvarex.saul.coinmarketcap.CoinDetails.chartfragment.exchangesdialogfragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;

import androidx.fragment.app.DialogFragment;

import com.garvarex.saul.coinmarketcap.CoinDetails.chartfragment.entities.CryptoComparePairs;
import com.garvarex.saul.coinmarketcap.Lib.utils.GeneralUtils;
import com.garvarex.saul.coinmarketcap.R;

import java.util.ArrayList;

public class ExchangesDialogFragment extends DialogFragment implements AdapterView.OnItemClickListener {

    private ListView lv;
    private TextView tvTitle, tvClose;
    private SearchView sv;
    private ExchangesAdapter adapter;
    private OnItemClicked onItemClicked;
    private ProgressBar progressBar;
    private ArrayList<CryptoComparePairs> arrayList;

    public ExchangesDialogFragment() {
    }


    private void initViews(View v) {

        lv = v.findViewById(R.id.listView1);
        tvTitle = v.findViewById(R.id.tvTitle);
        sv = v.findViewById(R.id.searchView1);
        tvClose = v.findViewById(R.id.tvClose);
        progressBar = v.findViewById(R.id.progressBar);

    }

    private void setListener() {

        lv.setOnItemClickListener(this);

        tvClose.setOnClickListener(v -> {
            // hide keeps the dialog object, which addExchangesList later shows again through
            // getDialog().show().
            getDialog().hide();
        });

    }

    private void setSearchListener() {

        sv.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String newText) {
               // Returning false lets SearchView run its default submit action, since filtering
               // already happens as the text changes.
               return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {

                // No filtering happens until addExchangesList has supplied a list.
                if (adapter == null || arrayList == null) return false ;
                newText = newText.toLowerCase();
                ArrayList<CryptoComparePairs> temp = new ArrayList<>();


                // Matches a case-insensitive substring of the exchange id, so "ave" keeps
                // "Average"; an empty query keeps every item because every string contains "".
                for (CryptoComparePairs entity : arrayList) {

                    if (entity.getExchangeId().toLowerCase().contains(newText)) {

                        temp.add(entity);

                    }
                }

                // A new adapter is set on each change while the adapter field still holds the full
                // list; because onItemClick reads from the parent view, clicks resolve against the
                // filtered rows.
                lv.setAdapter(new ExchangesAdapter(getContext(), R.layout.simple_list, temp));
                return true;

            }
        });

    }


    /**
     * Touches lv, progressBar and the dialog, so onCreateView must have run first.
     */
    public void addExchangesList(ArrayList<CryptoComparePairs> list) {

        arrayList = list;

        getDialog().show();
        this.showRefreshProgress(false);
        if (list == null) {
            GeneralUtils.showToast(getContext(), R.string.try_again_later);
        } else {
            adapter = new ExchangesAdapter(getActivity(), R.layout.simple_list, list);
            lv.setAdapter(adapter);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_coins_dialog, container, false);

        initViews(v);
        tvTitle.setText(getString(R.string.exchanges_dialog_fragment_title));
        sv.setQueryHint(getString(R.string.search_exchange));
        setListener();
        showRefreshProgress(true);
        setSearchListener();
        return v;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The item comes from the parent rather than from arrayList, so the position matches
        // whichever adapter is on screen; setInterface must be called before any click.
        CryptoComparePairs item = (CryptoComparePairs) parent.getItemAtPosition(position);
        onItemClicked.itemSelected(item);
        getDialog().hide();
    }

    public void setInterface(OnItemClicked onItemClicked) {
        this.onItemClicked = onItemClicked;
    }

    public interface OnItemClicked {
        void itemSelected(CryptoComparePairs selected);
    }


    public void showRefreshProgress(boolean showRefresh) {

        progressBar.setVisibility(showRefresh ? View.VISIBLE : View.INVISIBLE);
        lv.setVisibility(showRefresh ? View.INVISIBLE : View.VISIBLE);

    }
}
