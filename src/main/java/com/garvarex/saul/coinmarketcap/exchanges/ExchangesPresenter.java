/*
 * Mediates between the exchanges view and the model. startRequest checks the network, tells the
 * view a request began, and asks the model for data. The result arrives on the event bus in
 * onEventMainThread, which stores the list, sorts it by the current option and pushes it to the
 * view, or shows an error for type 2. onCreate must register with the bus before results can
 * arrive, and onDestroy unregisters. Sorting reorders the stored list in place, while search
 * filters a copy.
 */
package com.garvarex.saul.coinmarketcap.exchanges;

import com.garvarex.saul.coinmarketcap.Lib.EventBus;
import com.garvarex.saul.coinmarketcap.Lib.GreenRobotEventBus;
import com.garvarex.saul.coinmarketcap.Lib.coingeckoentities.exchange.CoingeckoExchangeSimpleEntity;
import com.garvarex.saul.coinmarketcap.Lib.utils.InternetUtils;
import com.garvarex.saul.coinmarketcap.R;
import com.garvarex.saul.coinmarketcap.exchanges.event.ExchangesEvent;
import com.garvarex.saul.coinmarketcap.exchanges.ui.ExchangesView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.greenrobot.eventbus.Subscribe;

/**
 * Presentador de la vista de la lista de cambios
 */
public class ExchangesPresenter implements ExchangesPresenterI {

    // datos de cambio
    private ArrayList<CoingeckoExchangeSimpleEntity> exchangeArray;

    /**
     * Currency sent to the model until onCurrencyChanged replaces it.
     */
    private String convertTo = "USD";
    private ExchangesView exchangesView;
    private ExchangesModelI exchangesModel;
    private InternetUtils internetUtils;
    private EventBus eventBus;
    /**
     * Sort choice from 0 to 3 as mapped in changeSorting; the default 1 means highest volume
     * first. Any other value leaves the order unchanged but still shows the list.
     */
    private int sortOption = 1;

    public ExchangesPresenter(ExchangesView exchangesView, InternetUtils internetUtils) {
        this.exchangesView = exchangesView;
        this.internetUtils = internetUtils;
        this.exchangesModel = new ExchangesModel();
        eventBus = GreenRobotEventBus.getInstance();
    }

    /**
     * The view's menu icon is updated even before data exists; descending orders are built by
     * sorting ascending and then reversing.
     */
    private void changeSorting() {
        exchangesView.onSorterOptionChanged(sortOption); // para que revise el icono del menu correcto.

        if (exchangeArray == null) return;

        // 0 = Z-A
        // 1 = VOLUMEN_MORE_LESS
        // 2 = A-Z
        // 3 = VOLUMEN_LESS_MORE

        switch (sortOption) {
            case 0:
                sortByName();
                Collections.reverse(exchangeArray);
                break;
            case 1:
                sortByVolume();
                Collections.reverse(exchangeArray);
                break;
            case 2:
                sortByName();
                break;
            case 3:
                sortByVolume();
                break;
        }
        showList(exchangeArray);
    }

    private void showList(ArrayList<CoingeckoExchangeSimpleEntity> exchangeArray) {
        exchangesView.onExchangesReceived(exchangeArray);
    }

    private void sortByName() {
        Collections.sort(exchangeArray, new Comparator<CoingeckoExchangeSimpleEntity>() {
            @Override
            public int compare(CoingeckoExchangeSimpleEntity obj1, CoingeckoExchangeSimpleEntity obj2) {
                return obj1.getName().compareToIgnoreCase(obj2.getName());
            }
        });
    }

    /**
     * Orders by BTC volume whatever currency is selected; e.g. volumes 1, 3, 2 become 1, 2, 3, and
     * option 1 then reverses them to 3, 2, 1.
     */
    private void sortByVolume() {
        Collections.sort(exchangeArray, new Comparator<CoingeckoExchangeSimpleEntity>() {
            double volume1;
            double volume2;

            @Override
            public int compare(CoingeckoExchangeSimpleEntity obj1, CoingeckoExchangeSimpleEntity obj2) {
                volume1 = obj1.getVolumeBtc();
                volume2 = obj2.getVolumeBtc();
                return Double.compare(volume1, volume2);
            }
        });
    }

    /**
     * With no network, the view gets the error string and the model is not called.
     */
    private void startRequest() {
        if (internetUtils.isNetworkAvailable()) {
            exchangesView.onRequestStarted();
            exchangesModel.requestExchanges(convertTo);
        } else exchangesView.onErrorOcurred(R.string.no_internet);
    }

    @Override
    public void onCreate() {
        // eventbus
        eventBus.register(this);
    }

    @Override
    public void onCurrencyChanged(String currency) {
        this.convertTo = currency;

        startRequest();
    }

    @Override
    public void onDestroy() {
        eventBus.unregister(this);
    }

    /**
     * método llamado por eventbus
     *
     * @param event objeto que se crea dependiendo el mensaje de error el flujo de datos de coingecko
     */
    @Subscribe
    @Override
    public void onEventMainThread(ExchangesEvent event) {
        if (exchangesView == null) {
            return;
        }
        // The loading state ends for every event type, and an unknown type does nothing further.
        exchangesView.onRequestFinished();
        switch (event.getType()) {
            case 1:
                // asignación de resultados
                exchangeArray = event.getExchangesArray();

                // después de terminar el request coingecko, ordeno la lista
                changeSorting();
                break;
            case 2:
                exchangesView.onErrorOcurred(R.string.try_again_later);
                break;
        }
    }

    @Override
    public void onExchangesRequested() {
        startRequest();
    }

    @Override
    public void onQueryTextChanged(String newText) {
        // Search does nothing until a first result exists. Matching is a case-insensitive
        // substring test, so empty text keeps every entry, and exchangeArray is left intact, so
        // clearing the query restores the full list.
        if (exchangeArray == null) return;
        newText = newText.toLowerCase();

        ArrayList<CoingeckoExchangeSimpleEntity> newList = new ArrayList<>();
        for (CoingeckoExchangeSimpleEntity entity : exchangeArray) {
            String name = entity.getName().toLowerCase();
            if (name.contains(newText)) newList.add(entity);
        }
        showList(newList);
    }

    @Override
    public void onSortOptionChanged(int item) {
        sortOption = item;
        changeSorting();
    }

    @Override
    public void onViewClicked(int viewId) {
        // The id is ignored; the current option is passed so the view can mark it in the sorter.
        exchangesView.onSorterSelected(sortOption);
    }
}
