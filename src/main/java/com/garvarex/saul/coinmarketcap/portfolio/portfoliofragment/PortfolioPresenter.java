/*
 * Connects the portfolio view to PortfolioModel. onCreate and onDestroy register and unregister it
 * on the event bus, which carries the model's results back. onPortfolioRequested reads the saved
 * sort option and then asks for the stored portfolio. Showing a loaded portfolio (type 1) starts a
 * network refresh, whose outcome arrives as type 2 or 3. Sorting works on the shown list, and an
 * unsorted copy allows a return to the received order.
 */
package com.garvarex.saul.coinmarketcap.portfolio.portfoliofragment;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.garvarex.saul.coinmarketcap.Lib.EventBus;
import com.garvarex.saul.coinmarketcap.Lib.GreenRobotEventBus;
import com.garvarex.saul.coinmarketcap.Lib.utils.PreferenceUtils;
import com.garvarex.saul.coinmarketcap.R;
import com.garvarex.saul.coinmarketcap.databases.PortfolioDB;
import com.garvarex.saul.coinmarketcap.portfolio.portfoliofragment.events.PortfolioEvent;
import com.garvarex.saul.coinmarketcap.portfolio.portfoliofragment.helper.PortfolioHelper;
import com.garvarex.saul.coinmarketcap.portfolio.portfoliofragment.ui.PortfolioView;

import java.util.ArrayList;
import java.util.Collections;

import org.greenrobot.eventbus.Subscribe;

public class PortfolioPresenter implements PortfolioPresenterI  {

    private          PortfolioModelI                  portfolioModel;
    private          PortfolioView                    portfolioView;
    private          EventBus                         eventBus;
    private          ConnectivityManager              connectivityManager;
    private          PreferenceUtils                  preferences;
    private          ArrayList<com.garvarex.saul.coinmarketcap.portfolio.entity.PortfolioEntity>   portfolioArray;
    /**
     * Copy of the list as received, used by sort option 0 to restore that order.
     */
    private          ArrayList<com.garvarex.saul.coinmarketcap.portfolio.entity.PortfolioEntity>   portaArrayNotSorted;
    /**
     * Index into the sortBy cases 0 to 8.
     */
    private int                              sortByPos = 0;

    public PortfolioPresenter(PortfolioView portfolioV, ConnectivityManager conectivity, PortfolioDB portfolio_db, PreferenceUtils prefs)
    {
        portfolioView       = portfolioV;
        connectivityManager = conectivity;
        portfolioModel = new PortfolioModel(portfolio_db);
        eventBus = GreenRobotEventBus.getInstance();
        preferences = prefs;


    }




    @Override
    public void onCreate()
    {
        eventBus.register(this);

    }

    @Override
    public void onDestroy()
    {
        eventBus.unregister(this);
    }

    @Override
    public void onPortfolioRequested()
    {
        // Read before loading so that showSavedPortfolio sorts with the stored option.
        requestSortingPos();
        portfolioModel.requestSavedPortfolio(getBaseCurrencyConverter());
    }

    @Override
    public boolean onFingerprintDlgRequest()
    {
        return preferences.getBoolean("show_dialog_fingerprint", true);
    }

    @Override
    public void onPreferencesChange(String id, boolean value)
    {
        preferences.setBoolean(id,value);
    }


@Subscribe


    @Override
    public void onEventMainThread(PortfolioEvent eventData)
{
    // Events that arrive while no view is attached are dropped.
    if (portfolioView == null) return;
    portfolioView.showLoading(false);
    switch (eventData.getEventType()){
        case 0:
            showZeroPortfolioGlobal(eventData.getResumenGlobal());
            break;

        case 3:
            portfolioView.showMsg(R.string.error_ocurred);
            break;

        case 1:

            showSavedPortfolio(eventData.getPortaArray(), eventData.getResumenGlobal());
            // The refresh starts only after stored data is shown, which also guarantees that the
            // model has loaded the list its conversion needs.
            requestNewPrices();
            break;

        case 2:
            showSavedPortfolio(eventData.getPortaArray(), eventData.getResumenGlobal());
            break;

    }



}

    private void showZeroPortfolioGlobal(com.garvarex.saul.coinmarketcap.portfolio.entity.PortfolioEntity globalResumen)
{
    portfolioView.updateGlobalResumen(globalResumen);
}


    private void showSavedPortfolio(ArrayList<com.garvarex.saul.coinmarketcap.portfolio.entity.PortfolioEntity> array, com.garvarex.saul.coinmarketcap.portfolio.entity.PortfolioEntity globalResumen)
{
    portfolioArray = array;
    // Copied because sortBy reorders portfolioArray in place.
    portaArrayNotSorted = new ArrayList<>(portfolioArray);
    portfolioView.updateGlobalResumen(globalResumen);
    sortBy(sortByPos);
}


    @Override
    public void onDeletedResumen(com.garvarex.saul.coinmarketcap.portfolio.entity.PortfolioEntity item)
{

    portfolioModel.deleteResumen(item);

}




    private void requestNewPrices()
{
    // When offline no request is made, so the model's flags and data stay as they were.
    if (isNetworkAvailable())
    {
        portfolioView.showLoading(true);
        portfolioView.showMsg(R.string.updating_porfolio);
        portfolioModel.requestNewPrices();
    }
    else
    {
        portfolioView.showMsg(R.string.no_internet);
        portfolioView.showLoading(false);

    }
}

    @Override
    public void updateRowPos(ArrayList<com.garvarex.saul.coinmarketcap.portfolio.entity.PortfolioEntity> array)
    {
        // Each row's position becomes its index in the given order.
        for (int i = 0; i < array.size(); i ++)
        {
            com.garvarex.saul.coinmarketcap.portfolio.entity.PortfolioEntity porta = array.get(i);
            porta.setPosRow(i);
        }

        portfolioModel.updateRowPos(array);
    }

    private String getBaseCurrencyConverter()
{
    return preferences.getString("baseCurrencyConverter", "USD");
}

    private boolean isNetworkAvailable()
{
    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
    return activeNetworkInfo != null && activeNetworkInfo.isConnected();
}


    private void requestSortingPos()
{
    sortByPos = preferences.getInt("portfolio_sorting_pos", 0);
    portfolioView.onRequestedSortingPos(sortByPos);

}


    @Override
    public void onSort(int pos)
    {
    // Saved even before any data has loaded, so it applies to the next load.
    preferences.setInt("portfolio_sorting_pos", pos);
    if (portfolioArray == null) return;
    sortBy(pos);
}

private void sortBy(int pos)
{
sortByPos = pos;

    // Options 1–4 sort and then reverse, and 5–8 sort by the same keys without reversing. Any
    // other value leaves the order unchanged but still refreshes the view. Option 0 returns
    // without refreshing if no copy exists yet.
    switch (sortByPos){
        case 0:
            if (portaArrayNotSorted == null) return;
            portfolioArray.clear();
            portfolioArray.addAll(portaArrayNotSorted);
            break;
        case 1:
            PortfolioHelper.sortByName(portfolioArray);
            Collections.reverse(portfolioArray);
            break;
        case 2:
            PortfolioHelper.sortByHoldings(portfolioArray);
            Collections.reverse(portfolioArray);
            break;
        case 3:
            PortfolioHelper.sortByProfits$(portfolioArray);
            Collections.reverse(portfolioArray);
            break;
        case 4:
            PortfolioHelper.sortByProfitsPercentage(portfolioArray);
            Collections.reverse(portfolioArray);
            break;
        case 5:
            PortfolioHelper.sortByName(portfolioArray);
            break;
        case 6:
            PortfolioHelper.sortByHoldings(portfolioArray);
            break;
        case 7:
            PortfolioHelper.sortByProfits$(portfolioArray);
            break;
        case 8:
            PortfolioHelper.sortByProfitsPercentage(portfolioArray);
            break;
    }
    portfolioView.updatePortfolioRecycler(portfolioArray);
}

}
