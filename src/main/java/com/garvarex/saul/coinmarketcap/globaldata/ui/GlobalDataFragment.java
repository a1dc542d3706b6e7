/*
 * Hosts a two-tab pager with a details page and a chart page, built once in onCreateView.
 * initViewsTab must run before setUpTabsAdapter, because the adapter setup reads the tabs and
 * viewPager fields it assigns. The chart fragment gets this fragment as its listener, so it can
 * switch pager swiping on or off through setViewPagerPagingEnabled.
 */
package com.garvarex.saul.coinmarketcap.globaldata.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.garvarex.saul.coinmarketcap.CoinDetails.myviewpager.MyViewPager;
import com.garvarex.saul.coinmarketcap.CoinDetails.tabsadapter.TabsAdapter;
import com.garvarex.saul.coinmarketcap.R;
import com.garvarex.saul.coinmarketcap.globaldata.chartfragment.ui.GlobalDataChartFragment;
import com.garvarex.saul.coinmarketcap.globaldata.globaldatadetailsfragment.ui.GlobalDataDetailsFragment;

public class GlobalDataFragment extends Fragment implements MyViewPager.OnViewClicked {

    private TabLayout tabs;
    private MyViewPager viewPager;


    private GlobalDataChartFragment createChartFragment(){
        GlobalDataChartFragment globalDataChartFragment = new GlobalDataChartFragment();

        // Registers this fragment as the chart's pager listener, so the chart can turn off swiping
        // between tabs.
        globalDataChartFragment.setPagerListener(this);

        return globalDataChartFragment;
    } //createChartFragment()


    private void initViewsTab(View view){
        tabs = view.findViewById(R.id.tabs);
        viewPager = view.findViewById(R.id.viewPager);
    } //initViewsTab()

    private void setUpTabsAdapter() {
        // The array order sets the tab order and must line up with tabTitles by index: index 0 is
        // details and index 1 is chart.
        Fragment[] fragments = {new GlobalDataDetailsFragment(), createChartFragment()};

        String[] tabTitles = {getString(R.string.details), getString(R.string.chart)};

        // Uses the child fragment manager because the pages are nested inside this fragment.
        TabsAdapter tabsAdapter = new TabsAdapter(getChildFragmentManager(), tabTitles, fragments);

        viewPager.setAdapter(tabsAdapter);
        tabs.setupWithViewPager(viewPager);
        viewPager.setCurrentItem(0, true);
    } //setUpTabsAdapter()


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        View view = inflater.inflate(R.layout.fragment_global_data, container, false);

        initViewsTab(view);

        setUpTabsAdapter();

        setHasOptionsMenu(true); // to be visible onCreateOptionsMenu(...)


        return view;

    }

    @Override
    public void setViewPagerPagingEnabled(boolean enabled) {
        // viewPager is null until onCreateView has run initViewsTab, so an earlier call does
        // nothing.
        if (viewPager != null)
            viewPager.setPagingEnabled(enabled);
    } //setViewPagerPagingEnabled()

}
