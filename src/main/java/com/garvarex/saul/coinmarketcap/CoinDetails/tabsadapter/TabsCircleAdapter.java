package com.garvarex.saul.coinmarketcap.CoinDetails.tabsadapter;

import android.view.View;

import b.k.a.d_2;
import b.k.a.i_2;
import b.k.a.m;

public class TabsCircleAdapter extends m {


    private d_2[] fragments;


    public TabsCircleAdapter(i_2 fm, d_2[] fragmentsCirclePa) {
        super(fm);
        fragments = fragmentsCirclePa;
    }


    @Override
    public int getCount() {
        return fragments.length;
    }


    /**
     * Position must be within the array; a null view makes MyCustomViewPager measure zero height.
     */
    public View getCurrentItem(int position) {
        return fragments[position].getView();
    }

    public d_2 getItem(int position) {

        return fragments[position];
    }
}
