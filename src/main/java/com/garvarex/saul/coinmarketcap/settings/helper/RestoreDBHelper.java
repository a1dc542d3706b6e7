/*
 * Runs PortfolioDB.restorePortfolioFB on the given portfolio list on an AsyncTask background
 * thread, then reports completion to the listener from onPostExecute on the main thread.
 */
package com.garvarex.saul.coinmarketcap.settings.helper;

import android.os.AsyncTask;

import com.garvarex.saul.coinmarketcap.databases.PortfolioDB;
import com.garvarex.saul.coinmarketcap.portfolio.entity.PortfolioEntity;

import java.util.ArrayList;

public class RestoreDBHelper extends AsyncTask<Void, Integer, Boolean> {

    private PortfolioDB portfolioDB;
    private ArrayList<PortfolioEntity> portfolio;
    private OnRestoreListener listener;

    public RestoreDBHelper(PortfolioDB portfolioDB, ArrayList<PortfolioEntity> portfolio, OnRestoreListener listener) {
        this.portfolioDB = portfolioDB;
        this.portfolio = portfolio;
        this.listener = listener;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        // The portfolio list passed to the constructor is handed over as it is.
        portfolioDB.restorePortfolioFB(portfolio);
        // The result is constant and onPostExecute never reads it; returning normally is what
        // triggers onSuccess.
        return true;
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);
        // The listener must be non-null.
        listener.onSuccess();
    }

    public interface OnRestoreListener {

        void onSuccess();
    }
}
