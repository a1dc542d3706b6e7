/*
 * Shows global market figures in a chosen currency: total market cap, 24h volume, Bitcoin
 * dominance and the number of active currencies. A spinner picks the currency and swipe-to-refresh
 * reloads. onCreateView binds the views, builds the presenter, fills the spinner and asks the
 * presenter for the favourite currency. Setting the spinner to that currency fires onItemSelected,
 * which starts the first fetch. Every fetch goes through the presenter with the spinner's current
 * text, and results come back through the GlobalDataView methods.
 */
package com.garvarex.saul.coinmarketcap.globaldata.globaldatadetailsfragment.ui;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garvarex.saul.coinmarketcap.Lib.utils.CurrencyUtils;
import com.garvarex.saul.coinmarketcap.Lib.utils.PreferenceUtils;
import com.garvarex.saul.coinmarketcap.R;
import com.garvarex.saul.coinmarketcap.globaldata.entity.GlobalDataEntity;
import com.garvarex.saul.coinmarketcap.globaldata.globaldatadetailsfragment.GlobalDataPresenter;
import com.garvarex.saul.coinmarketcap.globaldata.globaldatadetailsfragment.GlobalDataPresenterI;

public class GlobalDataDetailsFragment extends Fragment implements GlobalDataView,
        AdapterView.OnItemSelectedListener {

    private TextView tvTotalMarketCap, tv24hVolume, tvBitcoinDominance, tvActiveCurrencies;
    private Spinner spinnerCurrency;
    private SwipeRefreshLayout refreshIndicatorMarketCap;
    private GlobalDataPresenterI globalDataPresenter;

    /**
     * Any earlier presenter is destroyed first so that it leaves the event bus before its
     * replacement registers; otherwise both would receive the same events.
     */
    private void initPresenter() {
        if (globalDataPresenter != null) {
            globalDataPresenter.onDestroy();
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        PreferenceUtils preferences = new PreferenceUtils(getContext());
        globalDataPresenter = new GlobalDataPresenter(this, connectivityManager, preferences);
        globalDataPresenter.onCreate();
    }

    private void initViews(View rootView) {
        tvTotalMarketCap = rootView.findViewById(R.id.tvTotalMarketCap);
        tv24hVolume = rootView.findViewById(R.id.tvAlgorithmVal);
        tvBitcoinDominance = rootView.findViewById(R.id.tvProofTypeVal);
        tvActiveCurrencies = rootView.findViewById(R.id.tvStartDateVal);
        spinnerCurrency = rootView.findViewById(R.id.spinnerCurrency);
        refreshIndicatorMarketCap = rootView.findViewById(R.id.refreshIndicatorMarketCap);
        // The four colours cycle in the refresh spinner while a fetch is in progress.
        refreshIndicatorMarketCap.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_green_light, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
    }

    private void requestGlobalData(String convertTo) {
        globalDataPresenter.requestGlobalData(convertTo);
    }

    private void requestSpinnerPos() {
        globalDataPresenter.requestSpinnerCurrencyPos();
    }

    private void setUpListerners() {
        spinnerCurrency.setOnItemSelectedListener(this);

        refreshIndicatorMarketCap.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // A refresh reloads in whatever currency the spinner currently shows.
                        requestGlobalData(spinnerCurrency.getSelectedItem().toString());
                    }
                });
    }

    private void setUpSpinner() {
        // The spinner's entries come from the same currency array that findCurrencyPosition
        // indexes into in setSpinnerCurrency.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getContext(),
                R.array.all_currencies_array, R.layout.simple_spinner_black);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerCurrency.setAdapter(adapter);
    }

    /**
     * getContext() returns null once the fragment is detached, so a late message can throw here;
     * the NullPointerException is caught and printed instead of propagating.
     */
    private void showToast(int msg) {
        try {
            Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
        } catch (NullPointerException npe) {
            npe.printStackTrace();
        }
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        View rootView = inflater.inflate(R.layout.fragment_global_data_details,
                container, false);

        // Order matters: views must exist before the adapter and listeners attach, the presenter
        // before any request, and the adapter before the spinner can be positioned.
        initViews(rootView);
        initPresenter();
        setUpSpinner();
        setUpListerners();
        // Positioning the spinner raises onItemSelected, which starts the first fetch.
        requestSpinnerPos();

        return rootView;
    }

    @Override
    public void onDestroy() {
        // Unregisters the current presenter so bus events stop reaching this fragment's views.
        globalDataPresenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // Each selection, including the first one set from preferences, starts a fetch in that
        // currency.
        requestGlobalData(adapterView.getSelectedItem().toString());
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
        /* Do nothing */
    }

    @Override
    public void setGlobalData(GlobalDataEntity globalData, String currencySymbol) {
        // Amounts are formatted for the spinner's current selection at the moment the result
        // arrives.
        String selectedCurrency = spinnerCurrency.getSelectedItem().toString();
        tvTotalMarketCap.setText(globalData.getMarketWithFormat(selectedCurrency));
        tv24hVolume.setText(globalData.getVolumeWithFormat(selectedCurrency));
        tvBitcoinDominance.setText(getString(R.string.bitcoin_dominance_percentage,
                globalData.getBitcoinDominance()));
        tvActiveCurrencies.setText(globalData.getTotalCurrencies());
    }

    @Override
    public void setSpinnerCurrency(String favoriteCurrency) {
        // Maps the stored currency code to its index in the spinner's array.
        int favoriteCurrencyPos = CurrencyUtils.findCurrencyPosition(favoriteCurrency, getContext());
        spinnerCurrency.setSelection(favoriteCurrencyPos);
    }

    @Override
    public void showErrorMsg(int msg) {
        showToast(msg);
    }

    @Override
    public void showProgress(boolean show) {
        refreshIndicatorMarketCap.setRefreshing(show);
    }
}
