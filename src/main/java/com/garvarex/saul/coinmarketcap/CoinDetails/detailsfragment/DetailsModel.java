/*
 * Fetches a coin's descriptive snapshot from CryptoCompare with two chained asynchronous Retrofit
 * calls. The first resolves the coin's CryptoCompare id from its symbol, and only its response
 * starts the second call, which asks for the snapshot of that id. Nothing is returned to the
 * caller: each outcome is posted as a DetailsEvent on the shared GreenRobotEventBus singleton.
 * Network errors, empty bodies, missing JSON levels and ids that aren't numbers all end in the
 * same failure event with a null snapshot.
 */
package com.garvarex.saul.coinmarketcap.CoinDetails.detailsfragment;

import debug.DebugLog;

import com.google.gson.Gson;

import com.garvarex.saul.coinmarketcap.CoinDetails.chartfragment.ChartModel;
import com.garvarex.saul.coinmarketcap.CoinDetails.detailsfragment.entity.cryptocompare.CryptocompareIdEntity;
import com.garvarex.saul.coinmarketcap.CoinDetails.detailsfragment.entity.cryptocompare.CryptocompareSnapshotEntity;
import com.garvarex.saul.coinmarketcap.CoinDetails.detailsfragment.entity.cryptocompare.CryptocompareSnapshotWrapperFull;
import com.garvarex.saul.coinmarketcap.CoinDetails.detailsfragment.event.DetailsEvent;
import com.garvarex.saul.coinmarketcap.Lib.GreenRobotEventBus;
import com.garvarex.saul.coinmarketcap.RestApi.Adapter.RestApiAdapter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DetailsModel implements DetailsModelI {
    /**
     * The only way results leave the model; the presenter's subscriber receives the posted event.
     */
    private void postEvent(int eventType, CryptocompareSnapshotEntity snapshot) {
        DetailsEvent event = new DetailsEvent(eventType, snapshot);
        GreenRobotEventBus.getInstance().post(event);
    }

    private void requestGeneralData(String id) {
        // Integer.valueOf throws NumberFormatException for an id that isn't a number; this runs
        // inside the id request's onResponse, whose catch turns it into a failure event.
        int idCryptocompare = Integer.valueOf(id);
        // A plain Gson is enough here, because the @SerializedName wrappers map the Data and
        // General levels directly.
        new RestApiAdapter().establecerConexion(new Gson(), "https://www.cryptocompare.com/api/data/")
                .getCyptocompareSnapshot(idCryptocompare).enqueue(new Callback<CryptocompareSnapshotWrapperFull>() {

            @Override
            public void onFailure(Call<CryptocompareSnapshotWrapperFull> call, Throwable t) {
                t.printStackTrace();
                postEvent(DetailsEvent.ON_FAILURE_SNAPSHOT, null);
            }

            @Override
            public void onResponse(Call<CryptocompareSnapshotWrapperFull> call,
                                   Response<CryptocompareSnapshotWrapperFull> response) {
                try {
                    CryptocompareSnapshotWrapperFull wrapper = response.body();
                    // The chain goes Data, then General; a null body or a missing level gives a
                    // null here and throws further on.
                    CryptocompareSnapshotEntity snapshot = wrapper.getData().getData();
                    // Throws a NullPointerException when the snapshot is missing
                    String algorithm = snapshot.getAlgorithm();
                    DebugLog.log();
                    postEvent(DetailsEvent.ON_SUCCESS_SNAPSHOT, snapshot);
                } catch (NullPointerException e) {
                    // Sends parse failures through the same path as network failures, so both
                    // print a stack trace and post ON_FAILURE_SNAPSHOT.
                    onFailure(call, e);
                }
            }
        });
    }

    @Override
    public void requestCryptoCompareId(String coinSymbol, String coinId) {
        // The symbol is converted by ChartModel first, and the result is also the key the
        // deserializer looks up under Data.
        String customSymbol = ChartModel.tickerFromCoinpaToCryptoCompare(coinSymbol,coinId);
        RestApiAdapter restApiAdapter = new RestApiAdapter();
        // Uses a Gson built with the symbol-specific id deserializer, so the response body is a
        // CryptocompareIdEntity with its id already set.
        restApiAdapter.establecerConexion(restApiAdapter.buildCryptocompareIdDeserializer(customSymbol),
                "https://www.cryptocompare.com/api/data/").getCyptocompareId().enqueue(new Callback<CryptocompareIdEntity>() {

            @Override
            public void onFailure(Call<CryptocompareIdEntity> call, Throwable t) {
                t.printStackTrace();
                postEvent(DetailsEvent.ON_FAILURE_SNAPSHOT, null);
            }

            @Override
            public void onResponse(Call<CryptocompareIdEntity> call, Response<CryptocompareIdEntity> response) {
                try {
                    CryptocompareIdEntity cryptocompareIdEntity = response.body();
                    String id = cryptocompareIdEntity.getId();
                    // The snapshot request needs the numeric id, so it can only start once this
                    // response has been read.
                    requestGeneralData(id);
                } catch (NullPointerException | NumberFormatException e) {
                    onFailure(call, e);
                }
            }
        });
    }
}
