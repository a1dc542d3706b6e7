package com.garvarex.saul.coinmarketcap.exchanges;

import com.garvarex.saul.coinmarketcap.exchanges.event.ExchangesEvent;

/**
 * Contrato entre la vista de la lista de cambios y su presentador.
 *
 */
public interface ExchangesPresenterI {

    /**
     * registrar eventbus
     */
    void onCreate();

    /**
     * cambia la moneda a la que se convierten los resultados y repite la petición
     *
     * @param currency la moneda
     */
    void onCurrencyChanged(String currency);

    /**
     * eliminar eventbus inscription
     */
    void onDestroy();

    /**
     * método llamado por eventbus
     *
     * @param event objeto que se crea dependiendo el mensaje de error el flujo de datos de coingecko
     */
    void onEventMainThread(ExchangesEvent event);

    /**
     * Starts a fetch in the current conversion currency. Without network the view gets the
     * no_internet error. Otherwise the list, or a try_again_later error, comes back through
     * onEventMainThread.
     */
    void onExchangesRequested();

    /**
     * al escribir una letra en el buscador de exchanges list
     *
     * @param newText contenido del searchview
     */
    void onQueryTextChanged(String newText);

    /**
     * cuando el usuario selecciona una de las cuatro opciones de ordenación de la lista de cambios
     *
     * @param item número que simboliza la ordenación (A-Z, Z-A, etc).
     */
    void onSortOptionChanged(int item);

    /**
     * botón sorter (menu options)
     *
     * @param viewId id de la vista pulsada
     */
    void onViewClicked(int viewId);
}
