/*
 * Drives the bitcoin map screen. User actions check the network, save state to preferences and ask
 * BitcoinMapModel for venues or for one venue's details. Results come back as BitcoinMapEvents on
 * the event bus once onCreate has registered the presenter. Preferences hold the last searched
 * centre and whether the warning still shows, and onMapReady reads both. selectedVenue ties a
 * detail request to its answer: the event handler checks the id before attaching the data and
 * showing the venue.
 */
package com.garvarex.saul.coinmarketcap.bitcoinmap;

import com.garvarex.saul.coinmarketcap.Lib.EventBus;
import com.garvarex.saul.coinmarketcap.Lib.GreenRobotEventBus;
import com.garvarex.saul.coinmarketcap.Lib.utils.InternetUtils;
import com.garvarex.saul.coinmarketcap.Lib.utils.PreferenceUtils;
import com.garvarex.saul.coinmarketcap.R;
import com.garvarex.saul.coinmarketcap.bitcoinmap.entity.BitcoinMapEntity;
import com.garvarex.saul.coinmarketcap.bitcoinmap.entity.LatLngEntity;
import com.garvarex.saul.coinmarketcap.bitcoinmap.event.BitcoinMapEvent;
import com.garvarex.saul.coinmarketcap.bitcoinmap.view.BitcoinMapView;

import org.greenrobot.eventbus.Subscribe;

/**
 * Connects BitcoinMapView with BitcoinMapModel. The map opens where venues were last loaded, and
 * the venue data warning shows until the user asks not to see it again.
 */
public class BitcoinMapPresenter implements BitcoinMapPresenterI {

    /**
     * Used until a centre has been saved. They are strings because preferences keep the
     * coordinates as text, which onMapReady parses.
     */
    private static final String DEFAULT_LATITUDE = "40.7128";
    private static final String DEFAULT_LONGITUDE = "-74.006";

    private BitcoinMapView bitcoinMapView;
    private InternetUtils internetUtils;
    private PreferenceUtils preferences;
    private BitcoinMapModelI bitcoinMapModel;
    private EventBus eventBus;
    /**
     * The venue whose details were asked for last; only its own answer is set on it.
     */
    private BitcoinMapEntity selectedVenue;

    public BitcoinMapPresenter(BitcoinMapView bitcoinMapView, InternetUtils internetUtils, PreferenceUtils preferences) {
        this.bitcoinMapView = bitcoinMapView;
        this.internetUtils = internetUtils;
        this.preferences = preferences;
        this.bitcoinMapModel = new BitcoinMapModel();
        this.eventBus = GreenRobotEventBus.getInstance();
    }

    @Override
    public void onCreate() {
        eventBus.register(this);
    }

    @Override
    public void onDestroy() {
        eventBus.unregister(this);
    }

    @Override
    public void onMapReady() {
        if (preferences.getBoolean(PreferenceUtils.SHOW_MAP_WARNING, true)) {
            bitcoinMapView.onWarningMessage();
        }
        // The stored text is parsed back, so "40.7128" gives 40.7128. Stored text that is not a
        // number would make parseDouble throw.
        bitcoinMapView.onLocationRetrieved(Double.parseDouble(preferences.getString(PreferenceUtils.MAP_LATITUDE, DEFAULT_LATITUDE)),
                Double.parseDouble(preferences.getString(PreferenceUtils.MAP_LONGITUD, DEFAULT_LONGITUDE)));
    }

    @Override
    public void onFABPressed(LatLngEntity latLngEntity) {
        if (!internetUtils.isNetworkAvailable()) {
            bitcoinMapView.onErrorOcurred(R.string.no_internet);
            return;
        }
        // The centre is saved before the request, so the map reopens here even if the request then
        // fails.
        preferences.setString(PreferenceUtils.MAP_LATITUDE, latLngEntity.getLatitud());
        preferences.setString(PreferenceUtils.MAP_LONGITUD, latLngEntity.getLongitud());
        bitcoinMapView.onRequestStarted();
        bitcoinMapModel.requestVenues(latLngEntity);
    }

    @Override
    public void onClusterItemClick(BitcoinMapEntity venue) {
        if (!internetUtils.isNetworkAvailable()) {
            bitcoinMapView.onErrorOcurred(R.string.no_internet);
            return;
        }
        // Set before the request so the answer can be matched to it. A later tap replaces it, and
        // the id check below then drops the older answer.
        selectedVenue = venue;
        bitcoinMapView.onRequestStarted();
        bitcoinMapModel.requestVenueData(venue.getId());
    }

    @Override
    public void onWarningNotShowAgain() {
        preferences.setBoolean(PreferenceUtils.SHOW_MAP_WARNING, false);
    }

    @Subscribe
    @Override
    public void onEventMainThread(BitcoinMapEvent event) {
        if (bitcoinMapView == null) {
            return;
        }
        // The busy state ends for every event, including a stale detail answer that is then
        // dropped.
        bitcoinMapView.onRequestEnded();
        switch (event.getType()) {
            case BitcoinMapEvent.ON_SUCCESS_TO_GET_VENUES:
                bitcoinMapView.onVenuesReceived(event.getVenuesArray());
                break;
            case BitcoinMapEvent.ON_SUCCESS_TO_GET_VENUE_DATA:
                // An answer for any venue other than the last one tapped is ignored. For example,
                // taps on ids 5 and then 9 show only the answer for 9.
                if (event.getData().getId() != selectedVenue.getId()) {
                    break;
                }
                selectedVenue.setData(event.getData());
                bitcoinMapView.onVenueDataReceived(selectedVenue);
                break;
            // Both failure types end up here and show the same generic message.
            default:
                bitcoinMapView.onErrorOcurred(R.string.error_ocurred);
        }
    }
}
