/*
 * Fetches ICO listings over REST for a requested category and reports the result on the shared
 * GreenRobot event bus instead of returning it. requestIcos picks the live or upcoming call, and
 * requestAllEvents builds the Retrofit call and enqueues it. The callback then posts an IcosEvent
 * carrying the list under that category's type, or, on any failure, an event of type
 * TYPE_ICO_ENDED with a null list. Callers learn the outcome only by subscribing to IcosEvent.
 */
package com.garvarex.saul.coinmarketcap.icos.implementation;

import debug.DebugLog;

import com.google.gson.Gson;

import com.garvarex.saul.coinmarketcap.Lib.GreenRobotEventBus;
import com.garvarex.saul.coinmarketcap.RestApi.Adapter.RestApiAdapter;
import com.garvarex.saul.coinmarketcap.icos.entity.IcoEntity;
import com.garvarex.saul.coinmarketcap.icos.entity.IcoJsonWrapper;
import com.garvarex.saul.coinmarketcap.icos.event.IcosEvent;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;

public class IcosModel implements IcosModelI{

    /**
     * IcosPresenter switches on the literals 1, 2 and 3, so these values must stay in step with
     * it. In events, TYPE_ICO_ENDED marks a failed request rather than a category that can be
     * fetched.
     */
    public static final int TYPE_ICO_LIVE = 1;
    public static final int TYPE_ICO_UPCOMING = 2;
    public static final int TYPE_ICO_ENDED = 3;

    public IcosModel() {
    }

    @Override
    public void requestIcos(int requestType) {
        // Any other value, including TYPE_ICO_ENDED, starts no request and posts no event, so a
        // listener waiting for a result gets nothing.
        switch (requestType){
            case TYPE_ICO_LIVE:
                requestLiveIcos();
                break;
            case TYPE_ICO_UPCOMING:
                requestUpcomingIcos();
                break;
        }
    }

    private void createEvent(int type, ArrayList<IcoEntity> arrayList) {
        IcosEvent icosEvent = new IcosEvent();
        icosEvent.setType(type);
        icosEvent.setIcosArray(arrayList);
        postEvent(icosEvent);
    }

    private void postEvent(IcosEvent icosEvent) {
        GreenRobotEventBus.getInstance().post(icosEvent);
    }

    /**
     * A new adapter and Gson are built on every call. enqueue runs the call asynchronously, so
     * this returns before either callback fires.
     */
    private static void requestAllEvents(String type, Callback<IcoJsonWrapper> callback){
        RestApiAdapter restAdapter = new RestApiAdapter();
        Gson gson = new Gson();
        Call<IcoJsonWrapper> endpoints = restAdapter.establecerConexion(gson, "https://api.icowatchlist.com/public/v1/").getIcos(type);
        endpoints.enqueue(callback);
    }

    private void requestLiveIcos(){
        requestAllEvents("live", new Callback<IcoJsonWrapper>() {
            @Override
            public void onResponse(Call<IcoJsonWrapper> call, Response<IcoJsonWrapper> response) {

                try {
                    // A null body, a null ico object or a null list throws NullPointerException
                    // here or on the next line. That exception is caught below and turned into a
                    // failure event.
                    ArrayList<IcoEntity> arrayList = response.body().getIco().getLiveIcosArray();
                    // size() also fails here when the list is missing
                    String message = "live icos size = " + arrayList.size();
                    DebugLog.log();
                    createEvent(TYPE_ICO_LIVE, arrayList);
                } catch (NullPointerException npe) {
                    // Routing through onFailure makes a malformed response look the same to
                    // listeners as a network error.
                    onFailure(call, npe);
                }
            }

            @Override
            public void onFailure(Call<IcoJsonWrapper> call, Throwable t) {
                // Failure is posted as type 3 with a null list, and the presenter shows an error
                // for this type without reading the list.
                createEvent(TYPE_ICO_ENDED, null);
                t.printStackTrace();
            }
        });
    }

    private void requestUpcomingIcos(){
        requestAllEvents("upcoming", new Callback<IcoJsonWrapper>() {
            @Override
            public void onResponse(Call<IcoJsonWrapper> call, Response<IcoJsonWrapper> response) {

                try {
                    // Null handling matches the live callback, but this reads the upcoming list
                    // and posts it under TYPE_ICO_UPCOMING.
                    ArrayList<IcoEntity> arrayList = response.body().getIco().getUpcomingIcosArray();
                    // size() also fails here when the list is missing
                    String message = "upcoming icos size = " + arrayList.size();
                    DebugLog.log();
                    createEvent(TYPE_ICO_UPCOMING, arrayList);
                } catch (NullPointerException npe) {
                    onFailure(call, npe);
                }
            }

            @Override
            public void onFailure(Call<IcoJsonWrapper> call, Throwable t) {
                createEvent(TYPE_ICO_ENDED, null);
                t.printStackTrace();
            }
        });
    }

}
