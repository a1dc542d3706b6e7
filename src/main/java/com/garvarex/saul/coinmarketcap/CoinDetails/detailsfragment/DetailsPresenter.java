/*
 * Links the details view to DetailsModel. A request first checks connectivity, then shows loading
 * and starts the model call. The result arrives later as a DetailsEvent through the event bus, not
 * through a callback. onCreate must run before a request so that the subscriber is registered, and
 * onDestroy unregisters it.
 */
package com.garvarex.saul.coinmarketcap.CoinDetails.detailsfragment;

import com.garvarex.saul.coinmarketcap.CoinDetails.detailsfragment.entity.cryptocompare.CryptocompareSnapshotEntity;
import com.garvarex.saul.coinmarketcap.CoinDetails.detailsfragment.event.DetailsEvent;
import com.garvarex.saul.coinmarketcap.CoinDetails.detailsfragment.ui.DetailsView;
import com.garvarex.saul.coinmarketcap.Lib.EventBus;
import com.garvarex.saul.coinmarketcap.Lib.GreenRobotEventBus;
import com.garvarex.saul.coinmarketcap.Lib.utils.InternetUtils;
import com.garvarex.saul.coinmarketcap.R;

import org.greenrobot.eventbus.Subscribe;

public class DetailsPresenter implements DetailsPresenterI {
    private DetailsView detailsView;
    private EventBus eventBus;
    private DetailsModel detailsModel;
    private InternetUtils internetUtils;

    public DetailsPresenter(DetailsView detailsView, InternetUtils internetUtils) {
        this.detailsView = detailsView;
        this.internetUtils = internetUtils;
        this.eventBus = GreenRobotEventBus.getInstance();
        this.internetUtils = internetUtils;
        this.detailsModel = new DetailsModel();
    }

    @Override
    public void onCreate() {
        eventBus.register(this);
    }

    @Override
    public void onCryptoCompareIdRequested(String coinSymbol, String coinId) {
        if (internetUtils.isNetworkAvailable()) {
            // false means not finished, so the view shows its progress state while the model
            // works.
            detailsView.onRequestStateChanged(false);
            detailsModel.requestCryptoCompareId(coinSymbol, coinId);
        } else {
            // No request starts here and loading state is left as it was; only a toast-style error
            // is shown.
            detailsView.onErrorOcurred(R.string.no_internet);
        }
    }

    @Override
    public void onDestroy() {
        eventBus.unregister(this);
    }

    @Override
    @Subscribe
    public void onEventMainThread(DetailsEvent event) {
        if (detailsView == null) {
            return;
        }

        // Loading ends before the switch, so it ends for both outcomes and for any other event
        // type.
        detailsView.onRequestStateChanged(true);

        switch (event.getType()) {
            case DetailsEvent.ON_SUCCESS_SNAPSHOT:
                CryptocompareSnapshotEntity snapshot = event.getSnapshot();
                detailsView.onSnapshotReceived(snapshot);
                break;

            case DetailsEvent.ON_FAILURE_SNAPSHOT:
                // Every failure gets the same generic message; the event carries no cause.
                detailsView.onErrorOcurred(R.string.try_again_later);
                break;
        }
    }
}
