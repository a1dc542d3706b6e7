/*
 * Connects the exchange dialog view to the model: it asks the model for a coin's exchanges when
 * the network is available, and it receives the outcome as an ExchangeDialogEvent through the
 * event bus. onCreate must run before a request so that the reply reaches this presenter, and
 * onDestroy unregisters it again.
 */
package com.garvarex.saul.coinmarketcap.CoinDetails.alertsfragment.addalertactivity.dialog;

import com.garvarex.saul.coinmarketcap.CoinDetails.alertsfragment.addalertactivity.dialog.event.ExchangeDialogEvent;
import com.garvarex.saul.coinmarketcap.CoinDetails.alertsfragment.addalertactivity.dialog.view.ExchangeDialogView;
import com.garvarex.saul.coinmarketcap.Lib.EventBus;
import com.garvarex.saul.coinmarketcap.Lib.GreenRobotEventBus;
import com.garvarex.saul.coinmarketcap.Lib.utils.InternetUtils;
import com.garvarex.saul.coinmarketcap.R;

import org.greenrobot.eventbus.Subscribe;

public class ExchangeDialogPresenter implements ExchangeDialogPresenterI {

    private ExchangeDialogView exchangeDialogView;
    private ExchangeDialogModelI exchangeDialogModel;
    private EventBus eventBus;
    private InternetUtils internetUtils;

    public ExchangeDialogPresenter(ExchangeDialogView exchangeDialogView, InternetUtils internetUtils) {
        this.exchangeDialogView = exchangeDialogView;
        this.internetUtils = internetUtils;
        exchangeDialogModel = new ExchangeDialogModel();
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



    /**
     * Progress is hidden before branching, so both success and failure stop the spinner; a type
     * matching neither constant only hides it.
     */
    @Subscribe
    @Override
    public void onEventMainThread(ExchangeDialogEvent event) {
        if (exchangeDialogView == null){return;}

        exchangeDialogView.onExchangeListRequestFinished();
        switch (event.getType()){
            case ExchangeDialogEvent.ON_SUCCESS_EXCHANGE_LIST:
                exchangeDialogView.onExchangeListReceived(event.getExchangesArray());
                break;
            case ExchangeDialogEvent.ON_FAILURE_EXCHANGE_LIST:
                exchangeDialogView.onErrorOcurred(R.string.try_again_later);
                break;
        }
    }

    @Override
    public void onExchangeListRequested(String coinTicker) {
        // With no network nothing is requested, so the view receives no start, finish or error
        // callback and no message is shown.
        if (internetUtils.isNetworkAvailable()){
            exchangeDialogView.onExchangeListRequestStarted();
            exchangeDialogModel.requestExchangeList(coinTicker);
        }
    }
}
