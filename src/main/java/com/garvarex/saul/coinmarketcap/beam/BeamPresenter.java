/*
 * Runs the beam screen's request cycle. onBeamRequested checks the network, marks the view busy
 * and asks BeamModel for the updates. The answer arrives later as a BeamEvent on the shared event
 * bus, so onCreate must register the presenter before any request, and onDestroy unregisters it. A
 * type 0 event hands its data to the view, and any other type shows a retry message.
 */
package com.garvarex.saul.coinmarketcap.beam;

import com.garvarex.saul.coinmarketcap.Lib.EventBus;
import com.garvarex.saul.coinmarketcap.Lib.GreenRobotEventBus;
import com.garvarex.saul.coinmarketcap.Lib.utils.InternetUtils;
import com.garvarex.saul.coinmarketcap.R;
import com.garvarex.saul.coinmarketcap.beam.event.BeamEvent;
import com.garvarex.saul.coinmarketcap.beam.ui.BeamView;

import org.greenrobot.eventbus.Subscribe;

/**
 * Presenter of the beam screen: requests the status updates and hands them to the view.
 */
public class BeamPresenter implements BeamPresenterI {

    private BeamView beamView;
    private InternetUtils internetUtils;
    private BeamModelI beamModel;
    private EventBus eventBus;

    public BeamPresenter(BeamView beamView, InternetUtils internetUtils) {
        this.beamView = beamView;
        this.internetUtils = internetUtils;
        this.beamModel = new BeamModel();
        eventBus = GreenRobotEventBus.getInstance();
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
    public void onBeamRequested() {
        // When offline, the view gets the error at once and onRequestStarted is never called, so
        // no request bracket is opened.
        if (internetUtils.isNetworkAvailable()) {
            beamView.onRequestStarted();
            beamModel.requestBeam();
        } else beamView.onErrorOcurred(R.string.no_internet);
    }

    @Subscribe
    @Override
    public void onEventMainThread(BeamEvent event) {
        // The bracket closes before the outcome is checked, so the busy state ends on failure as
        // well as on success.
        beamView.onRequestFinished();
        if (event.getType() == 0) beamView.onDataReceived(event.getData());
        else beamView.onErrorOcurred(R.string.try_again_later);
    }
}
