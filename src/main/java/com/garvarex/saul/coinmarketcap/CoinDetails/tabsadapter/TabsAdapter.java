package com.garvarex.saul.coinmarketcap.CoinDetails.tabsadapter;

import b.k.a.d_2;
import b.k.a.i_2;
import b.k.a.m;

public class TabsAdapter extends m {


    private d_2[] fragments;
    /**
     * Parallel to fragments: titles needs at least as many entries, since the count comes from
     * fragments alone.
     */
    private String[] titles;


    public TabsAdapter(i_2 fm, String[] tabTitles, d_2[] fragmentsArray) {
        super(fm);
        titles = tabTitles;
        fragments = fragmentsArray;
    }


    @Override
    public int getCount() {
        return fragments.length;
    }


    public d_2 getItem(int position) {
        return fragments[position];
    }


    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
