/*
 * Hosts the portfolio list as a child fragment tagged "portfolio" above a two-page pager with dot
 * tabs: total balance on page 0, pie chart on page 1. It relays callbacks between the children.
 * The list sends its items to the chart and its totals to the balance page, and taps on the
 * balance page change how the list shows holdings. onCreateView must finish first, because the
 * relays use the fields and child fragments it creates.
 */
package com.garvarex.saul.coinmarketcap.portfolio;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.tabs.TabLayout;
import com.garvarex.saul.coinmarketcap.CoinDetails.myviewpager.MyCustomViewPager;
import com.garvarex.saul.coinmarketcap.CoinDetails.tabsadapter.TabsCircleAdapter;
import com.garvarex.saul.coinmarketcap.R;
import com.garvarex.saul.coinmarketcap.portfolio.entity.PortfolioEntity;
import com.garvarex.saul.coinmarketcap.portfolio.portfoliofragment.ui.PortofolioFragment;
import com.garvarex.saul.coinmarketcap.portfolio.viewpager.piechartfragment.PortfolioPieChartFragment;
import com.garvarex.saul.coinmarketcap.portfolio.viewpager.totalbalancefragment.PortfolioTotalBalanceFragment;

import java.util.ArrayList;

/**
 * The four interfaces let this fragment act as the list's listener, the balance page's listener,
 * the pager callback and the tab listener at once.
 */
public class PortfolioCordinatorFragment extends Fragment implements PortofolioFragment.PortfolioListener, MyCustomViewPager.ViewPagerCallback,
        PortfolioTotalBalanceFragment.PortfolioTotalBalanceCallback, TabLayout.OnTabSelectedListener{

    private MyCustomViewPager viewPager;
    private TabLayout tabDots;

    /**
     * Both page fragments are kept so that list callbacks can reach them directly without a
     * lookup.
     */
    private PortfolioTotalBalanceFragment totalBalanceFragment;
    private PortfolioPieChartFragment chartFragment;

    public PortfolioCordinatorFragment() {
        // Required empty public constructor
    }

    /**
     * init the container of the portfolio fragment.
     */
    private void initFragment() {

        PortofolioFragment portofolioFragment = new PortofolioFragment();
        portofolioFragment.setPortfolioListener(this);

        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // replace() on the frame keeps at most one list fragment there, and the "portfolio" tag is
        // how every later lookup finds it.
        transaction.replace(R.id.content_frame_portfolio, portofolioFragment, "portfolio");
        transaction.commit();
    }

    /**
     * search for all the views of the fragment
     * @param view
     */
    private void initViews(View view) {
        viewPager = (MyCustomViewPager) view.findViewById(R.id.viewPager);
        tabDots = (TabLayout) view.findViewById(R.id.tabDots);
    }

    /**
     * configure the view pager and the list of fragments it will show
     */
    private void setupViewPager() {

        totalBalanceFragment = new PortfolioTotalBalanceFragment();
        totalBalanceFragment.setViewPagerCallback(this);
        totalBalanceFragment.setTotalBalanceCallback(this);
        chartFragment = new PortfolioPieChartFragment();

        Fragment[] fragments = new Fragment[2];

        fragments[0] = totalBalanceFragment;
        fragments[1] = chartFragment;

        TabsCircleAdapter adapter = new TabsCircleAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        tabDots.setupWithViewPager(viewPager);

        // Tabs exist only after setupWithViewPager, and page 0 is the one shown first, so it
        // starts with the selected dot.
        tabDots.getTabAt(0).setIcon(R.drawable.tab_indicator_selected);
        tabDots.getTabAt(1).setIcon(R.drawable.tab_indicator_default);

        tabDots.addOnTabSelectedListener(this);

        viewPager.setCurrentItem(0);
    }

    /**
     * asks the portfolio fragment, if it is attached, to check for the pro version
     */
    public void enableAd() {
        // This can be null before the committed transaction has run, so the pro-version check is
        // skipped in that case.
        Fragment fragment = getChildFragmentManager().findFragmentByTag("portfolio");
        if (fragment != null){
            ((PortofolioFragment)fragment).checkForProVersion();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_portfolio_cordinator, container, false);

        // The views must be found before setupViewPager, which uses viewPager and tabDots.
        initViews(view);
        setupViewPager();
        initFragment();

        return view;
    }

    @Override
    public void onHoldingsClicked(boolean isCurrent) {
        // The cast assumes the fragment under "portfolio" is a PortofolioFragment, and the flag is
        // passed through unchanged.
        PortofolioFragment fragment = (PortofolioFragment) getChildFragmentManager().findFragmentByTag("portfolio");
        fragment.setShowHoldingsInBtc(isCurrent);
    }

    @Override
    public void onItemsReceived(ArrayList<PortfolioEntity> itemsList) {
        // chartFragment is assigned in setupViewPager, so this works only after onCreateView.
        chartFragment.initArray(itemsList);
    }

    @Override
    public void onPercentageClicked() {
        PortofolioFragment fragment = (PortofolioFragment) getChildFragmentManager().findFragmentByTag("portfolio");
        fragment.setShowHoldingsInPercentage();
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        // Reselecting keeps the selected dot, so a tapped tab never shows the default icon.
        tab.setIcon(R.drawable.tab_indicator_selected);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        tab.setIcon(R.drawable.tab_indicator_selected);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        // Together with onTabSelected, this swaps icons so exactly one dot looks selected.
        tab.setIcon(R.drawable.tab_indicator_default);
    }

    @Override
    public void onTotalDataReceived(PortfolioEntity itemsList) {
        totalBalanceFragment.totalDataChanged(itemsList);
    }

    @Override
    public void updateLayout() {
        // Passes the balance page's request through to the custom pager.
        viewPager.updateLayout();
    }
}
