/*
 * Pager adapter over a fixed fragment array that can also hand back a page's root view.
 * MyCustomViewPager uses that view to size itself.
 */
package com.garvarex.saul.coinmarketcap.CoinDetails.tabsadapter;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class TabsCircleAdapter extends FragmentPagerAdapter {


    private Fragment[] fragments;


    public TabsCircleAdapter(FragmentManager fm, Fragment[] fragmentsCirclePa) {
        super(fm);
        fragments = fragmentsCirclePa;
    }


    @Override
    public int getCount() {
        return fragments.length;
    }


    /**
     * Returns null until the fragment at that position has created its view. MyCustomViewPager
     * then measures itself at zero height.
     */
    public View getCurrentItem(int position) {
        return fragments[position].getView();
    }

    public Fragment getItem(int position) {

        return fragments[position];
    }
}
