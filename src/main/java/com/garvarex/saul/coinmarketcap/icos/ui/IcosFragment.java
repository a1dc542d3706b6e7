package com.garvarex.saul.coinmarketcap.icos.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.garvarex.saul.coinmarketcap.CoinDetails.tabsadapter.TabsAdapter;
import com.garvarex.saul.coinmarketcap.R;
import com.garvarex.saul.coinmarketcap.icos.icoslivefragment.LiveIcosFragment;
import com.garvarex.saul.coinmarketcap.icos.icosupcomingfragment.UpcomingIcosFragment;

/**
 * Hosts two pages, live and upcoming ICOs.
 */
public class IcosFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_icos, container, false);
        TabLayout tabs = view.findViewById(R.id.tabs);
        ViewPager viewPager = view.findViewById(R.id.viewPager);

        // Page order must match the titles: index 0 is live, index 1 is upcoming.
        Fragment[] fragments = {new LiveIcosFragment(), new UpcomingIcosFragment()};
        String[] tabTitles = {getString(R.string.icos_live), getString(R.string.icos_upcoming)};
        viewPager.setAdapter(new TabsAdapter(getChildFragmentManager(), tabTitles, fragments));
        tabs.setupWithViewPager(viewPager);
        return view;
    }
}
