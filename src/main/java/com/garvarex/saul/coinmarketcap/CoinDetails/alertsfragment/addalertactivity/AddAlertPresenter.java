/*
 * Drives the add or edit alert screen: it asks the model for a price or a saved alert, receives
 * the answers as AddAlertEvents on the event bus, and fills the view with the price, suggested
 * limits and saved values. onCreate must register before any request, since results only arrive
 * through the bus, and onDestroy unregisters. Fields keep the last price and the entered limits so
 * the fields can be refilled when the mode changes. saveAlert validates the form, stores or
 * updates an AlertsEntity and closes the screen.
 */
package com.garvarex.saul.coinmarketcap.CoinDetails.alertsfragment.addalertactivity;

import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.garvarex.saul.coinmarketcap.CoinDetails.alertsfragment.addalertactivity.events.AddAlertEvents;
import com.garvarex.saul.coinmarketcap.CoinDetails.alertsfragment.addalertactivity.ui.AddAlertView;
import com.garvarex.saul.coinmarketcap.CoinDetails.alertsfragment.entities.AlertsEntity;
import com.garvarex.saul.coinmarketcap.CoinDetails.chartfragment.entities.CryptoComparePairs;
import com.garvarex.saul.coinmarketcap.Lib.ConversionCientifica;
import com.garvarex.saul.coinmarketcap.Lib.EventBus;
import com.garvarex.saul.coinmarketcap.Lib.GreenRobotEventBus;
import com.garvarex.saul.coinmarketcap.R;
import com.garvarex.saul.coinmarketcap.databases.AlertsDB;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;

public class AddAlertPresenter implements AddAlertPresenterI {

    private AddAlertView addAlertView;
    private AddAlertModelI addAlertModel;
    private EventBus eventBus;
    private String idCoin;
    private ConnectivityManager connectivityManager;
    private SharedPreferences preferences;
    /**
     * Set when the last price fetch failed; saveAlert then requires a typed reference price for
     * percentage alerts.
     */
    private boolean showETReference;
    /**
     * True while a price request is pending; saveAlert refuses to save meanwhile.
     */
    private boolean isLoading;
    /**
     * Selected price source; an exchange id of "Average" routes requests by coin id, any other id
     * by exchange and ticker.
     */
    private CryptoComparePairs exchange;
    /**
     * Cached limits: priceAbove/priceBelow for price mode, the Per pair for percentage mode; null
     * means nothing cached and triggers a default.
     */
    private String priceAbove, priceBelow, priceAbovePer, priceBelowPer;
    private ArrayList<CryptoComparePairs> exchangesArray;
    private boolean rbChange;
    /**
     * True from requestSavedAlert until the next price arrives, so that price does not replace the
     * loaded limits with suggestions.
     */
    private boolean editAlert;
    /**
     * price is the latest fetched price after decimal formatting; convert is the currency of the
     * latest request, reused when saving.
     */
    private String price, convert;
    /**
     * Set when a percentage alert is loaded so its saved reference price, not the next fetched
     * price, stays on screen once.
     */
    private boolean showTextReference;

    public AddAlertPresenter(AddAlertView addAlertView, SharedPreferences preferences, String idCoin, ConnectivityManager connectivityManager, AlertsDB alertsDB, String ticker) {
        this.addAlertView = addAlertView;
        this.preferences = preferences;
        this.addAlertModel = new AddAlertModel(alertsDB);
        eventBus = GreenRobotEventBus.getInstance();
        this.idCoin = idCoin;
        this.connectivityManager = connectivityManager;
        exchange = new CryptoComparePairs();
        exchange.setSelectedCoinTicker(ticker);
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
    public boolean getShowETReference() {
        return showETReference;
    }


    @Override
    public void changeEditTextesForPercentage() {
        // With no cached percentage limits, both fields default to 10%.
        if(priceAbovePer == null && priceBelowPer == null) {
            setEditTextPrices("10%", "10%");
        } else {
            setEditTextPrices(priceAbovePer, priceBelowPer);
        }

    }

    @Override
    public void changeSuggestedPrices() {

        if(priceAbove == null && priceBelow == null) {
            if(price != null) {
                // Suggest one unit of the last decimal place above and below the current price
                String clearPrice = price.replace(".", "");
                // Without a "." decimals is 0 and the step is 1.
                int decimals = price.contains(".") ? price.length()-1 - price.indexOf(".") : 0;
                double priceDouble = Double.parseDouble(price);
                // Dividing the price by its digits without the point gives one unit of the last
                // decimal: for "12.34", 12.34 / 1234 = 0.01 with decimals = 2, so the fields get
                // 12.35 and 12.33.
                double onePixelChange = priceDouble / Double.parseDouble(clearPrice);
                double differenceAbove = priceDouble + onePixelChange;
                double differenceBelow = priceDouble - onePixelChange;
                // Rounding back to the price's own number of decimals removes the binary error of
                // the double sum.
                BigDecimal priceAboveRound = new BigDecimal(differenceAbove).setScale(decimals, RoundingMode.HALF_EVEN);
                BigDecimal priceBelowRound = new BigDecimal(differenceBelow).setScale(decimals, RoundingMode.HALF_EVEN);
                String above = priceAboveRound.toString();
                String below = priceBelowRound.toString();
                setEditTextPrices(above, below);
            } else {
                // No price yet, so both fields are cleared.
                setEditTextPrices("", "");
            }
        } else {
            setEditTextPrices(priceAbove, priceBelow);
        }
    }

    @Override
    public void deleteAlertById(int alertId) {
        addAlertModel.deletAlertById(alertId);
    }

    @Override
    @Subscribe
    public void onEventMainThread(AddAlertEvents events) {
        // Events are ignored when no view is set.
        if (addAlertView == null) return;
        // Every event ends the pending request, so the spinner is re-enabled and saving is allowed
        // again.
        showProgress(false);
        int eventType = events.getEventType();
        switch (eventType) {
            case 1:
                onSuccesToGetCoins(events.getPrice());
                break;
            case 0:
                onFailedToGetPrice(R.string.error_ocurred);
                break;
            case 2:
                onSuccesToGetAlert(events.getAlertsEntity());
                break;
        }
    }

    @Override
    public void requestCoinPrice(String convert) {
        // Clearing the caches makes the next suggestion come from the new price and the percentage
        // fields fall back to 10%.
        priceAbove = null;
        priceBelow = null;
        priceAbovePer = null;
        priceBelowPer = null;
        getCoinPrice(convert);
    }

    @Override
    public void requestSavedCoin() {
        // Falls back to USD when no favourite currency is saved.
        String coinCode = preferences.getString("favorite_currency", "USD");
        addAlertView.setSpinnerCurrency(coinCode, null);
    }

    @Override
    public void requestSavedAlert(int id) {
        editAlert = true;
        // Set before the load so a later price result skips suggested limits and keeps the saved
        // ones.
        addAlertModel.requestSavedAlertById(id);
    }

    @Override
    public void onExchangeListReceived(ArrayList<CryptoComparePairs> exchanges) {
        this.exchangesArray = exchanges;
    }

    @Override
    public void onExchangePressed() {
        // Passes whatever list was last received, which is null until onExchangeListReceived runs.
        addAlertView.onExchangeListRequested(exchangesArray);
    }

    @Override
    public void onExchangeSelected(CryptoComparePairs exchange) {
        this.exchange = exchange;
        // The Average source has no trading pairs, so the view gets null.
        if(exchange.getExchangeId().equals("Average")) {
            addAlertView.onExchangePairsReceived(null);
        } else {
            addAlertView.onExchangePairsReceived(exchange.getPairs());
        }
    }

    @Override
    public void setRBChange(boolean checked) {
        rbChange = checked;
    }

    private void getCoinPrice(String convert) {
        this.convert = convert;
        if (isNetworkAvailable()) {
            showProgress(true);
            if(exchange.getExchangeId().equals("Average")) {
                addAlertModel.requestPrice(idCoin, convert);
            } else {
                addAlertModel.requestPrice(exchange.getExchangeId(), exchange.getSelectedCoinTicker(), convert);
            }
        } else {
            // Offline: no request is sent, and the failure path marks the reference price as
            // required.
            showProgress(false);
            onFailedToGetPrice(R.string.no_internet);
        }

    }

    @Override
    public void saveAlert(String priceAbove, boolean checkedAbove, String priceBelow, boolean checkedBelow, boolean rbPrice, String coinSymbol, int idDBAlert, String priceReference, boolean persistent) {
        // Checks run in order and stop at the first failure: loading, empty above limit, empty
        // below limit, then a missing reference price for a percentage alert after a failed price
        // fetch.
        if (isLoading) {
            addAlertView.showErrorToast(R.string.loading_not_finished);
        } else if(checkedAbove && (priceAbove == null || priceAbove.equals(""))) {
            if(rbPrice) {
                addAlertView.setETAboveError(R.string.no_price_above);
            } else {
                addAlertView.setETAboveError(R.string.percentage_of_change);
            }
        } else if(checkedBelow && (priceBelow == null || priceBelow.equals(""))) {
            if(rbPrice) {
                addAlertView.setETBelowError(R.string.no_price_below);
            } else {
                addAlertView.setETBelowError(R.string.percentage_of_change);
            }
        }  else if(!rbPrice && showETReference && priceReference.equals("")) {
            addAlertView.setVisibilityETReference(true);
            addAlertView.setETReferenceError(R.string.enter_price);
        } else {
            // An unchecked side is stored as null; a checked one loses commas and spaces, so
            // "1,234.5 " becomes "1234.5".
            if(!checkedAbove) {
                priceAbove = null;
            } else {
                priceAbove = cleanPricesString(priceAbove);
            }
            if(!checkedBelow) {
                priceBelow = null;
            } else {
                priceBelow = cleanPricesString(priceBelow);
            }
            // The alert name joins symbol and currency, e.g. BTC and USD give BTCUSD.
            AlertsEntity alert = new AlertsEntity(coinSymbol + convert, priceAbove, priceBelow, idCoin, convert, rbPrice, true, priceReference);
            alert.setPersistent(persistent);
            alert.setExchange(exchange);
            // An idDBAlert of -1 marks a new alert; any other value is the row to update.
            if(idDBAlert == -1) { //Nueva alerta
                addAlertModel.saveAlert(alert);
            } else {
                addAlertModel.updateAlert(alert, idDBAlert);
            }

            // The background service is started only when exactly one alert is stored after the
            // save or update.
            if (addAlertModel.getActiveAlertsSize() == 1) {
                addAlertView.startIntentService();
            }
            addAlertView.finishActivity();
        }
    }

    private String cleanPricesString(String price) {
        return price.replace(",","").replace(" ", "");
    }


    private void onSuccesToGetAlert(AlertsEntity alert) {
        priceAbove = alert.getPriceAbove();
        priceBelow = alert.getPriceBelow();
        exchange = alert.getExchange();
        boolean checkAbove = true;
        boolean checkBelow = true;
        String symbol = "";

        // Saved limits are text, with the string "null" marking an unused side; those sides are
        // emptied and unchecked.
        if(priceAbove.equals("null")) {
            priceAbove = "";
            checkAbove = false;
        }
        if(priceBelow.equals("null")) {
            priceBelow = "";
            checkBelow = false;
        }
        // Alerts not by price are percentage alerts, whose values are shown with a trailing %
        // sign.
        rbChange = !alert.isByPrice();
        if(rbChange) {
            symbol = "%";
        }


        priceAbove = priceAbove + symbol;
        priceBelow = priceBelow + symbol;
        addAlertView.setEditTexts(priceAbove, priceBelow);
        addAlertView.setCheckBoxes(checkAbove, checkBelow);
        addAlertView.setRadioButtons(alert.isByPrice());

        addAlertView.setExchange(exchange.getExchangeId());
        addAlertView.setPersistent(alert.isPersistent());


        // For percentage alerts the saved reference price is shown and the values move into the
        // percentage cache, leaving the price cache empty so price mode rebuilds suggestions.
        if(rbChange) {
            addAlertView.setPrice(alert.getPriceReference());
            showTextReference = true;
            priceAbovePer = priceAbove;
            priceBelowPer = priceBelow;
            priceAbove = null;
            priceBelow = null;
        }

        // The currency spinner gets the exchange's pairs only for a real exchange; Average passes
        // null.
        if (exchange.getExchangeId().equals("Average")) {
            addAlertView.onExchangePairsReceived(null);
            addAlertView.setSpinnerCurrency(alert.getConvert(), null);
        } else {
            addAlertView.onExchangePairsReceived(exchange.getPairs());
            addAlertView.setSpinnerCurrency(alert.getConvert(), exchange.getPairs());
        }
    }

    private void onSuccesToGetCoins(String price) {
        showETReference = false;
        // The raw price text is reformatted by ConversionCientifica before it is cached and shown.
        this.price = ConversionCientifica.calculatePriceDecimals(price);
        // Suggestions are filled only in price mode and when no saved alert is being loaded.
        if(!rbChange && !editAlert) {
            changeSuggestedPrices();
        }
        if(!showTextReference) {
            addAlertView.setPrice(this.price);
        }
        // Both one-shot flags reset after use, so later prices behave as for a new alert.
        showTextReference = false;
        editAlert = false;
        addAlertView.setEditAlert(editAlert);
    }

    private void onFailedToGetPrice(int msg) {
        // With no live price, the view shows the error and saveAlert will demand a reference
        // price.
        showETReference = true;
        addAlertView.setEditAlert(false);
        addAlertView.showErrorToast(msg);
    }

    private void showProgress(boolean enable) {
        addAlertView.showProgressBar(enable);
        addAlertView.enableSpinner(!enable);
        // isLoading follows the progress bar, so saving is blocked exactly while it shows.
        isLoading = enable;
    }

    private void setEditTextPrices(String priceAbove, String priceBelow) {
        addAlertView.setEditTexts(priceAbove, priceBelow);
    }


    private boolean isNetworkAvailable() {
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // No active network, or one not yet connected, counts as offline.
        return (networkInfo != null && networkInfo.isConnected());
    }

}
