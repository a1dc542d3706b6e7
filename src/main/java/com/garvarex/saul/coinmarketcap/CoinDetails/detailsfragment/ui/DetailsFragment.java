/*
 * Shows a coin's snapshot in a ViewPager with two tabs, an overview page and a mining page.
 * onCreateView inflates the layout, builds and registers the presenter, sets up the tabs, and then
 * starts the request with the coin symbol and id from the fragment arguments. The presenter later
 * calls back to switch between the progress bar and the pager, and then either fills both pages or
 * shows an error toast. onDestroyView unregisters the presenter, so events stop once the view is
 * gone.
 */
package com.garvarex.saul.coinmarketcap.CoinDetails.detailsfragment.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.viewpager.widget.ViewPager;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.garvarex.saul.coinmarketcap.CoinDetails.detailsfragment.DetailsPresenter;
import com.garvarex.saul.coinmarketcap.CoinDetails.detailsfragment.DetailsPresenterI;
import com.garvarex.saul.coinmarketcap.CoinDetails.detailsfragment.entity.cryptocompare.CryptocompareSnapshotEntity;
import com.garvarex.saul.coinmarketcap.CoinDetails.detailsfragment.viewpagers.MiningFragment;
import com.garvarex.saul.coinmarketcap.CoinDetails.detailsfragment.viewpagers.OverviewFragment;
import com.garvarex.saul.coinmarketcap.CoinDetails.tabsadapter.TabsAdapter;
import com.garvarex.saul.coinmarketcap.Lib.utils.GeneralUtils;
import com.garvarex.saul.coinmarketcap.Lib.utils.InternetUtils;
import com.garvarex.saul.coinmarketcap.R;

public class DetailsFragment extends Fragment implements DetailsView {
    private ProgressBar progressBar;
    private ViewPager viewPager;
    private TabLayout tabs;
    /**
     * Kept as fields because onSnapshotReceived writes to these same instances after the request
     * ends.
     */
    private OverviewFragment overviewFragment;
    private MiningFragment miningFragment;

    private DetailsPresenterI detailsPresenter;

    public DetailsFragment() {
    }

    /**
     * Registration in onCreate must happen before startRequest, or the result event could be
     * posted with no subscriber.
     */
    private void initPresenter() {
        detailsPresenter = new DetailsPresenter(this, new InternetUtils(getContext()));
        detailsPresenter.onCreate();
    }

    private void initViews(View relativeLayout) {
        viewPager = (ViewPager) relativeLayout.findViewById(R.id.viewPager);
        tabs = (TabLayout) relativeLayout.findViewById(R.id.tabs);
        progressBar = (ProgressBar) relativeLayout.findViewById(R.id.progressBar);
    }

    private void setUpTabsAdapter() {
        // Reuses page fragments made earlier, so a recreated view still points at the instances
        // that receive the snapshot.
        if (overviewFragment == null) {
            overviewFragment = new OverviewFragment();
        }
        if (miningFragment == null) {
            miningFragment = new MiningFragment();
        }
        // Order must match titles: index 0 is Overview and index 1 is Mining.
        Fragment[] fragments = new Fragment[]{overviewFragment, miningFragment};
        String[] titles = new String[]{getString(R.string.snapshot_overview),
                getString(R.string.snapshot_mining)};

        // Uses the child fragment manager because the pages are nested inside this fragment.
        TabsAdapter tabsAdapter = new TabsAdapter(getChildFragmentManager(), titles, fragments);
        viewPager.setAdapter(tabsAdapter);
        tabs.setupWithViewPager(viewPager);
    }

    private void startRequest() {
        // Needs arguments to be set on the fragment; the defaults "BTC" and "btc-bitcoin" apply
        // only when a key is missing.
        String coinSymbol = getArguments().getString("coinSymbol", "BTC");
        String idCoin = getArguments().getString("idCoin", "btc-bitcoin");
        detailsPresenter.onCryptoCompareIdRequested(coinSymbol, idCoin);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View relativeLayout = inflater.inflate(R.layout.fragment_details, container, false);
        initViews(relativeLayout);
        initPresenter();
        setUpTabsAdapter();
        startRequest();
        return relativeLayout;
    }


    @Override
    public void onDestroyView() {
        // Unregisters before the view is torn down, so no event reaches views that are gone.
        detailsPresenter.onDestroy();
        super.onDestroyView();
    }

    @Override
    public void onErrorOcurred(int errorId) {
        GeneralUtils.showToast(getContext(), errorId);
    }

    @Override
    public void onRequestStateChanged(boolean finished) {
        // true hides progress and shows the pager; false shows progress and makes the pager
        // INVISIBLE, which keeps its layout space.
        progressBar.setVisibility(finished ? View.GONE : View.VISIBLE);
        viewPager.setVisibility(finished ? View.VISIBLE : View.INVISIBLE);
    }


    @Override
    public void onSnapshotReceived(CryptocompareSnapshotEntity snapshot) {
        // Both pages get the same snapshot object.
        overviewFragment.setViews(snapshot);
        miningFragment.setViews(snapshot);
    }
}
