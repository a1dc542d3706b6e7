/*
 * Fetches Beam data from the CoinGecko API asynchronously and reports the outcome as a BeamEvent
 * on the shared GreenRobot event bus instead of returning it. A response with data posts option 0
 * with the entity list. A network failure, or a missing body or data list, posts option 1 with a
 * null list.
 */
package com.garvarex.saul.coinmarketcap.beam;

import debug.DebugLog;

import com.google.gson.Gson;

import com.garvarex.saul.coinmarketcap.Lib.GreenRobotEventBus;
import com.garvarex.saul.coinmarketcap.RestApi.Adapter.RestApiAdapter;
import com.garvarex.saul.coinmarketcap.beam.entity.BeamEntity;
import com.garvarex.saul.coinmarketcap.beam.entity.BeamWrapper;
import com.garvarex.saul.coinmarketcap.beam.event.BeamEvent;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;

public class BeamModel implements BeamModelI {


    @Override
    public void requestBeam() {
        requestData();
    }

    private void createEvent(int opt, ArrayList<BeamEntity> beamEntities) {
        BeamEvent beamEvent = new BeamEvent(opt, beamEntities);
        GreenRobotEventBus.getInstance().post(beamEvent);
    }

    private void requestData() {
        String baseCoingecko = "https://api.coingecko.com/api/v3/";
        RestApiAdapter restApiAdapter = new RestApiAdapter();
        Gson gson = new Gson();
        Call<BeamWrapper> registeredCoins = restApiAdapter.establecerConexion(gson, baseCoingecko).getBeamData();

        // enqueue runs the request off the calling thread, so requestBeam returns before any event
        // is posted.
        registeredCoins.enqueue(new Callback<BeamWrapper>() {
            @Override
            public void onResponse(Call<BeamWrapper> call, Response<BeamWrapper> response) {
                try {
                    // A null body or null data list throws NullPointerException here. It is routed
                    // to onFailure, so subscribers get the same failure event as for a network
                    // error.
                    ArrayList<BeamEntity> beamEntities = response.body().getData();
                    String message = "the size of beam is " + beamEntities.size();
                    DebugLog.logDebug();
                    createEvent(0, beamEntities);
                } catch (NullPointerException e) {
                    onFailure(call, e);
                }
            }

            @Override
            public void onFailure(Call<BeamWrapper> call, Throwable t) {
                t.printStackTrace();
                createEvent(1, null);
            }
        });

    }
}
