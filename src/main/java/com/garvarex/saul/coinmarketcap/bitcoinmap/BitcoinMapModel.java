/*
 * Fetches venue data from the coinmap endpoint with Retrofit. Results never come back as return
 * values; each outcome is posted as a BitcoinMapEvent on the GreenRobot event bus. requestVenues
 * sends the four bounds of a LatLngEntity box, and requestVenueData sends one venue id as text.
 * Both calls are queued asynchronously. A reply whose body or payload is null is posted as the
 * same failure event as a network error, with null data.
 */
package com.garvarex.saul.coinmarketcap.bitcoinmap;

import com.google.gson.Gson;
import com.garvarex.saul.coinmarketcap.Lib.GreenRobotEventBus;
import com.garvarex.saul.coinmarketcap.RestApi.Adapter.RestApiAdapter;
import com.garvarex.saul.coinmarketcap.RestApi.EndPoint.CoinEndPoint;
import com.garvarex.saul.coinmarketcap.bitcoinmap.entity.BitcoinMapEntity;
import com.garvarex.saul.coinmarketcap.bitcoinmap.entity.BitcoinMapEntityWrapper;
import com.garvarex.saul.coinmarketcap.bitcoinmap.entity.BitcoinVenueEntity;
import com.garvarex.saul.coinmarketcap.bitcoinmap.entity.BitcoinVenueEntityWrapper;
import com.garvarex.saul.coinmarketcap.bitcoinmap.entity.LatLngEntity;
import com.garvarex.saul.coinmarketcap.bitcoinmap.event.BitcoinMapEvent;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Asks coinmap for the venues of a box and for one venue's details. A failed request or an empty
 * body posts the failure type of the event.
 */
public class BitcoinMapModel implements BitcoinMapModelI {

    /**
     * Builds a new endpoint for each request through RestApiAdapter, using a new Gson and the
     * coinmap base URL. The model itself keeps no fields.
     */
    private CoinEndPoint endPoint() {
        return new RestApiAdapter().establecerConexion(new Gson(), CoinEndPoint.URL_COINMAP);
    }

    @Override
    public void requestVenues(LatLngEntity latLngEntity) {
        // The bounds are passed in this order: minimum latitude, maximum latitude, minimum
        // longitude, maximum longitude. getAllVenues receives them in that order.
        endPoint().getAllVenues(latLngEntity.getMinLatitud(), latLngEntity.getMaxLatitud(),
                latLngEntity.getMinLongitud(), latLngEntity.getMaxLongitud()).enqueue(new Callback<BitcoinMapEntityWrapper>() {
            @Override
            public void onResponse(Call<BitcoinMapEntityWrapper> call, Response<BitcoinMapEntityWrapper> response) {
                if (response.body() == null || response.body().getVenues() == null) {
                    // onFailure never reads t, so passing null only routes this reply to the
                    // failure event.
                    onFailure(call, null);
                    return;
                }
                post(new BitcoinMapEvent(BitcoinMapEvent.ON_SUCCESS_TO_GET_VENUES, response.body().getVenues()));
            }

            @Override
            public void onFailure(Call<BitcoinMapEntityWrapper> call, Throwable t) {
                // The cast selects the BitcoinMapEvent constructor that takes a venue list. A bare
                // null would match both constructors and be ambiguous.
                post(new BitcoinMapEvent(BitcoinMapEvent.ON_FAILURE_TO_GET_VENUES, (ArrayList<BitcoinMapEntity>) null));
            }
        });
    }

    @Override
    public void requestVenueData(int venueId) {
        // The integer id is sent as its decimal text, so 42 becomes "42".
        endPoint().getVenueById(String.valueOf(venueId)).enqueue(new Callback<BitcoinVenueEntityWrapper>() {
            @Override
            public void onResponse(Call<BitcoinVenueEntityWrapper> call, Response<BitcoinVenueEntityWrapper> response) {
                if (response.body() == null || response.body().getData() == null) {
                    onFailure(call, null);
                    return;
                }
                post(new BitcoinMapEvent(BitcoinMapEvent.ON_SUCCESS_TO_GET_VENUE_DATA, response.body().getData()));
            }

            @Override
            public void onFailure(Call<BitcoinVenueEntityWrapper> call, Throwable t) {
                // The BitcoinVenueEntity cast picks the detail-data constructor, for the same
                // reason as the list cast above.
                post(new BitcoinMapEvent(BitcoinMapEvent.ON_FAILURE_TO_GET_VENUE_DATA, (BitcoinVenueEntity) null));
            }
        });
    }

    private void post(BitcoinMapEvent event) {
        GreenRobotEventBus.getInstance().post(event);
    }
}
