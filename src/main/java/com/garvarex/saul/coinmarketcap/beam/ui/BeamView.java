package com.garvarex.saul.coinmarketcap.beam.ui;

import com.garvarex.saul.coinmarketcap.beam.entity.BeamEntity;

import java.util.ArrayList;

/**
 * Implemented by BeamFragment. onRequestStarted and onRequestFinished bracket a request.
 */
public interface BeamView {

    void onDataReceived(ArrayList<BeamEntity> data);

    void onErrorOcurred(int resId);

    void onRequestFinished();

    void onRequestStarted();
}
