/*
 * Shows upcoming ICOs in a swipe-to-refresh vertical list and acts as the view for an
 * IcosPresenter, which it asks for data with argument 2 when the view is created and on every
 * swipe. Presenter callbacks drive the spinner and the toasts, and onIcosReceived swaps the
 * contents of icosArray, the list the adapter reads. The adapter is created with
 * setUpcominIco(true) and ads come from their own unit id. When pda.kitkat() returns false, null
 * placeholders are inserted and native ad requests replace them as responses come in. The spinner
 * waits for every one of those requests, and onDestroyView releases the presenter and the loaded
 * ads.
 */
package com.garvarex.saul.coinmarketcap.icos.icosupcomingfragment;

import debug.DebugLog;

import android.os.Bundle;
import android.pda;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.garvarex.saul.coinmarketcap.Lib.utils.AdsUtils;
import com.garvarex.saul.coinmarketcap.Lib.utils.GeneralUtils;
import com.garvarex.saul.coinmarketcap.Lib.utils.InternetUtils;
import com.garvarex.saul.coinmarketcap.R;
import com.garvarex.saul.coinmarketcap.icos.adapter.RecyclerViewIcos;
import com.garvarex.saul.coinmarketcap.icos.entity.IcoEntity;
import com.garvarex.saul.coinmarketcap.icos.implementation.IcosPresenter;
import com.garvarex.saul.coinmarketcap.icos.implementation.IcosPresenterI;
import com.garvarex.saul.coinmarketcap.icos.implementation.IcosView;

import java.util.ArrayList;

@SuppressWarnings("ConstantConditions")
public class UpcomingIcosFragment extends Fragment implements IcosView {
    private IcosPresenterI icosPresenter;
    private SwipeRefreshLayout srUpcomingIcos;
    private RecyclerView rvUpcomingIcos;
    private ArrayList<Object> icosArray;
    private RecyclerViewIcos icosAdapter;
    /**
     * Ad slot limit; insertNullAds resets it to 5 and then cuts it to the number of slots it
     * actually placed, which is the count the ad callbacks wait for.
     */
    private int NUMBER_OF_ADS = 5;

    /**
     * Fragments are re-created through a public no-argument constructor, so any state must come
     * through arguments rather than constructor parameters.
     */
    public UpcomingIcosFragment() {
        // required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_icos_upcoming, container, false);
        // initialize views
        initViews(view);
        // initialize implementation's objects
        initPresenter();
        //customize view objects
        setUpRecycler();
        // setUpRecycler must come before initRequest, because onIcosReceived writes into
        // icosArray, which is created there. initViews must come first of all, because the other
        // steps use its views.
        setUpRefresher();
        // request to server
        initRequest();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the onCreate call in initPresenter.
        icosPresenter.onDestroy();
        destroyAds();
    }

    /**
     * BUSINESS
     */

    private void initPresenter() {
        icosPresenter = new IcosPresenter(this, new InternetUtils(getContext()));
        icosPresenter.onCreate();
    }

    private void initRequest() {
        // Uses the same value as IcosEvent.ON_SUCCESS_ICOS_UPCOMING; the live fragment passes 1.
        icosPresenter.onIcosRequested(2);
    }

    /**
     * VIEW
     */

    private void initViews(View view) {
        srUpcomingIcos = view.findViewById(R.id.srUpcomingIcos);
        rvUpcomingIcos = view.findViewById(R.id.rvUpcomingIcos);
        // colors to icon of refresher
        srUpcomingIcos.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
    }

    private void setUpRecycler() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(1);
        rvUpcomingIcos.setHasFixedSize(true);
        rvUpcomingIcos.setLayoutManager(linearLayoutManager);
        // The adapter holds this exact list, so updates must change it in place; replacing the
        // field would leave the adapter on an old list.
        icosArray = new ArrayList<>();
        icosAdapter = new RecyclerViewIcos(icosArray, getContext());
        icosAdapter.setUpcominIco(true);
        rvUpcomingIcos.setAdapter(icosAdapter);
    }

    private void setUpRefresher() {
        srUpcomingIcos.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initRequest();
            }
        });
    }

    private void loadIcos() {
        getContext();
        // When pda.kitkat() is false, the ad callbacks stop the spinner, or insertNullAds does for
        // an empty list. Otherwise the plain list is shown and the spinner stops at once.
        if (!pda.kitkat()){
            insertNullAds();
        } else {
            loadMenu();
            showRefreshing(false);
        }
    }

    private void loadMenu() {
        icosAdapter.notifyDataSetChanged();
    }

    private void showRefreshing(boolean visible) {
        srUpcomingIcos.setRefreshing(visible);
    }

    @Override
    public void onRequestStarted() {
        showRefreshing(true);
    }

    @Override
    public void onRequestFinished() {
        showRefreshing(false);
    }

    @Override
    public void onMessageReceived(int resMessage) {
        GeneralUtils.showToast(getContext(), resMessage);
    }

    @Override
    public void onIcosReceived(ArrayList<IcoEntity> icosArray) {
        // Destroys the previous batch's ads before clear removes the only references the fragment
        // keeps to them.
        destroyAds();
        this.icosArray.clear();
        this.icosArray.addAll(icosArray);
        loadIcos();
    }

    /**
     *
     * IMPLEMENTACION DE ADS
     */

    private int adLoadCount = 0;

    /**
     * Puts null placeholders at 1, 8, 15, ..., leaving six ICOs between slots, and starts one ad
     * request per slot. With 10 ICOs, slots go at 1 and 8 and the size becomes 12; the next index,
     * 15, is past the end, so NUMBER_OF_ADS becomes 2. An empty list gets no slots, since add(1,
     * ...) on an empty list throws.
     */
    private void insertNullAds() {
        // Both counters are reset for each refresh, so the new batch's responses are counted from
        // zero.
        NUMBER_OF_ADS = 5;
        adLoadCount = 0;
        if (icosArray.isEmpty()) {
            loadMenu();
            showRefreshing(false);
            return;
        }
        int index = 1;
        for (int j = 0; j < NUMBER_OF_ADS; j++) {
            icosArray.add(index, null);
            index += 7;
            loadNativeAd();
            // The test runs after the insert. With 3 ICOs, a slot goes at 1 (size 4), index
            // becomes 8 >= 4, so NUMBER_OF_ADS is 1 and one request is made.
            if (index >= icosArray.size()) {
                NUMBER_OF_ADS = j + 1;
                break;
            }
        }
        // Refreshing is not stopped here; the last ad response does that.
        loadMenu();
    }

    private void loadNativeAd() {
        // Without a context neither the builder nor getString can work, so the request is skipped.
        if (getContext() == null) {return;}
        final AdLoader.Builder builder = new AdLoader.Builder(getContext(), getString(R.string.nativo_ad_unit_id_upcoming_icos));
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                //display ad
                insertAd(unifiedNativeAd);
                // Each response, loaded or failed, adds one. The spinner stops once the count
                // reaches NUMBER_OF_ADS; with 3 slots, that is after the third response of any
                // kind.
                adLoadCount++;
                if (adLoadCount >= NUMBER_OF_ADS) {
                    showRefreshing(false);
                }
            }
        });
        final AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                DebugLog.logAdFailure();
                adLoadCount++;
                if (adLoadCount >= NUMBER_OF_ADS) {
                    showRefreshing(false);
                }
            }
        }).withNativeAdOptions(new NativeAdOptions.Builder()
                .setAdChoicesPlacement(1)
                .build()).build();
        adLoader.loadAd(AdsUtils.initAd());
    }

    private void destroyAds() {
        for (Object item : icosArray) {
            if (item instanceof UnifiedNativeAd) {
                ((UnifiedNativeAd) item).destroy();
            }
        }
    }

    private void insertAd(UnifiedNativeAd ad) {
        // Takes the first null left in the list, so slots fill in arrival order. When no null
        // remains, the ad is dropped from the list, yet the adapter is still refreshed.
        for (int j = 0; j < icosArray.size(); j++) {
            if (icosArray.get(j) == null) {
                icosArray.set(j, ad);
                break;
            }
        }
        icosAdapter.notifyDataSetChanged();
    }
}
