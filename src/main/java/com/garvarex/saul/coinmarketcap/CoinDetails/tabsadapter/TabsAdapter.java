/*
 * Pager adapter over fixed arrays of fragments and tab titles, both supplied at construction. The
 * page count comes from the fragments array alone, so the titles array needs at least as many
 * entries.
 */
package com.garvarex.saul.coinmarketcap.CoinDetails.tabsadapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class TabsAdapter extends FragmentPagerAdapter {


    private Fragment[] fragments;
    private String[] titles;


    public TabsAdapter(FragmentManager fm, String[] tabTitles, Fragment[] fragmentsArray) {
        super(fm);
        titles = tabTitles;
        fragments = fragmentsArray;
    }


    @Override
    public int getCount() {
        return fragments.length;
    }


    /**
     * Returns the same stored instance for a position. Positions outside the array throw
     * ArrayIndexOutOfBoundsException.
     */
    public Fragment getItem(int position) {
        return fragments[position];
    }


    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
