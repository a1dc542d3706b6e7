/*
 * Backs the add and edit transaction form. One of three loading callbacks supplies the coin, and
 * the presenter keeps the coin, currency, current price and the buy/sell and fee flags as shared
 * state. Whenever an input changes it recomputes total cost, fee and coins received as BigDecimal
 * strings. Saving builds PortfolioEntity rows through the model, and can add a second row that
 * deducts from or adds to holdings in the trade currency; that row is linked to the main row
 * through the main row's child id. Price refreshes and pair lookups answer on the event bus, which
 * onCreate registers and onDestroy releases, and onEventMainThread routes each answer by its type.
 */
package com.garvarex.saul.coinmarketcap.portfolio.addtransactionactivity;

import debug.DebugLog;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.garvarex.saul.coinmarketcap.Coins.entity.CoinPaEntity;
import com.garvarex.saul.coinmarketcap.Lib.ConversionCientifica;
import com.garvarex.saul.coinmarketcap.Lib.DatePickerFragment;
import com.garvarex.saul.coinmarketcap.Lib.EventBus;
import com.garvarex.saul.coinmarketcap.Lib.GreenRobotEventBus;
import com.garvarex.saul.coinmarketcap.R;
import com.garvarex.saul.coinmarketcap.databases.PortfolioDB;
import com.garvarex.saul.coinmarketcap.portfolio.addtransactionactivity.entities.AddDeductPropertiesEntity;
import com.garvarex.saul.coinmarketcap.portfolio.addtransactionactivity.events.AddTransactionEvent;
import com.garvarex.saul.coinmarketcap.portfolio.addtransactionactivity.ui.AddTransactionView;
import com.garvarex.saul.coinmarketcap.portfolio.entity.PortfolioEntity;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;

public class AddTransactionPresenter implements AddTransactionPresenterI, DatePickerFragment.DateChangeListener {

    private AddTransactionView addTransactionView;
    private AddTransactionModelI addTransactionModel;
    private EventBus eventBus;
    private ConnectivityManager connectivityManager;

    /**
     * Coin, currency, coin id and current price are set by the loading callbacks and read by every
     * later calculation and save.
     */
    private String coin, currency, coinId, holdingsBtc;
    private String priceCurrent, pairDeductAdd, currencyRate;
    /**
     * isFirstTime makes onSpinnerChange skip its first call, and isBuySelected starts on the buy
     * side.
     */
    private boolean isBuySelected = true, isFeeApply = false, isFirstTime = true;
    /**
     * isSavedCoin switches onButtonPressed from inserting to updating, and isFirstTimeSavedCoin is
     * true only while onSavedCoinRecieved fills the form.
     */
    private boolean isFirstTimeSavedCoin = false, isSavedCoin = false;

    /**
     * A savedChildId of -1 means no deduct/add row is linked, and savedParentId is the row that
     * updates and deletes target.
     */
    private int savedParentId = 0, savedChildId = -1;

    /**
     * The model is built here from the database, and the shared event bus is fetched here, but it
     * is not registered until onCreate.
     */
    public AddTransactionPresenter(AddTransactionView addTransactionView, ConnectivityManager connectivityManager, PortfolioDB portfolioDB) {
        this.addTransactionView = addTransactionView;
        this.connectivityManager = connectivityManager;
        this.addTransactionModel = new AddTransactionModel(portfolioDB);
        this.eventBus = GreenRobotEventBus.getInstance();
    }

    private void showProgress(boolean status) {
        addTransactionView.showProgress(status);
    }

    private void setFecha(int day, int year, int month) {
        addTransactionView.setTradeDate(day, year, month);
    }

    /**
     * Progress is shown before the request goes out, and onEventMainThread hides it again for both
     * the error event and the price event.
     */
    private void startRequest() {
        showProgress(true);
        addTransactionModel.requestPriceCoin(coinId, currency);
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
     * The side is stored before recalculating, so later saves and label changes use it.
     */
    @Override
    public void onRadioGroupChanged(boolean isBuySelected, String quantity, String tradePrice, String fee) {
        this.isBuySelected = isBuySelected;
        aConditionChanged(isBuySelected, quantity, tradePrice, fee);

    }

    @Override
    public void onCheckBoxChanged(boolean feeApply, String quantity, String tradePrice, String fee) {
        // calculateTotalReceived reads this flag, so it must be stored before the recalculation.
        this.isFeeApply = feeApply;
        aConditionChanged(this.isBuySelected, quantity, tradePrice, fee);
    }

    @Override
    public void onPriceQuantityChange(String quantity, String tradePrice, String fee) {
        aConditionChanged(this.isBuySelected, quantity, tradePrice, fee);
    }

    /**
     * Loads a coin from a market listing, taking its price from the quote in the coin's own
     * currency. Recalculating with quantity and fee "0" makes the shown totals zero.
     */
    @Override
    public void onCoinReceived(CoinPaEntity coinPaEntity) {
        this.coin = coinPaEntity.getSymbol();
        this.currency = coinPaEntity.getCurrency();
        this.priceCurrent = coinPaEntity.getQuotes().getQuoteByCurrency(currency).getPrice().toMyString();
        this.coinId = coinPaEntity.getId();
        setInitialValues();
        aConditionChanged(this.isBuySelected, "0", this.priceCurrent, "0");
    }

    /**
     * Works like onCoinReceived, but starts from a portfolio row and also moves the currency
     * spinner to that row's currency.
     */
    @Override
    public void onPriceCoinReceived(PortfolioEntity entity) {
        this.coin = entity.getCoin();
        this.currency = entity.getCurrency();
        this.priceCurrent = new BigDecimal(entity.getPriceCurrent()).toPlainString();
        this.coinId = entity.getCoinId();
        addTransactionView.setSpinnerCurrencyPos(currency);
        setInitialValues();
        aConditionChanged(this.isBuySelected, "0", this.priceCurrent, "0");
    }

    /**
     * Fills the form from a stored transaction so it can be edited. isFirstTimeSavedCoin stays
     * true while the view setters run, so any recalculation that reaches aConditionChanged returns
     * early and does not replace the stored totals. The flag is cleared at the end.
     */
    @Override
    public void onSavedCoinRecieved(PortfolioEntity entity) {
        this.coin = entity.getCoin();
        this.currency = entity.getCurrency();
        this.priceCurrent = new BigDecimal(entity.getPriceCurrent()).toPlainString();
        this.coinId = entity.getCoinId();
        this.isBuySelected = entity.isBuy();
        this.isFirstTimeSavedCoin = true;
        this.isSavedCoin = true;
        this.savedChildId = entity.getChildId();
        this.savedParentId = entity.getId();

        // These are written back unchanged by onButtonPressed, because creatTransactionObject does
        // not set them.
        this.currencyRate = entity.getCurrencyRate();
        this.holdingsBtc = entity.getHoldingsBtc();

        addTransactionView.setCurrentPrice(priceCurrent, currency);
        addTransactionView.setCurrentPriceEditText(priceCurrent);

        addTransactionView.setCoinToBuySell(coin + "/");

        addTransactionView.setTvTotalValues(entity.getTotalCost(), entity.getFeeValue(), entity.getTotalCoinReceived());
        addTransactionView.setTvCoinsAndCurrencies(coin, currency);
        if (isBuySelected) {
            setTvDinamicCoinCurrency(" " + coin);
            setTvQantityAndPrice(R.string.quantity_bought, R.string.buy_price);
            setTvTradeDate(R.string.buy_date);
            setTvDeductAdd(currency, R.string.deduct_from_holdings);

        } else {
            setTvDinamicCoinCurrency(" " + currency);
            setTvQantityAndPrice(R.string.quantity_sold, R.string.sell_price);
            setTvTradeDate(R.string.sell_date);
            setTvDeductAdd(currency, R.string.add_to_holdings);

        }

        // The picker is set to the stored trade date rather than the current one.
        DatePickerFragment.calculateDate(this, entity.getTradeYear(), entity.getTradeMonth(), entity.getTradeDay());

        addTransactionView.setSwitchDeductAdd(entity.isBuyDeducted());

        addTransactionView.setCheckBoxFee(entity.isFee());
        addTransactionView.setSpinnerCurrencyPos(currency);
        addTransactionView.setNotes(entity.getNotes());
        addTransactionView.setExchange(entity.getExchange());

        addTransactionView.setRBBuySell(isBuySelected);

        addTransactionView.setEtQuantity(entity.getQuantity());
        addTransactionView.setEtTradePrice(entity.getPrice());
        addTransactionView.setEtFee(entity.getFeePercen());

        isFirstTimeSavedCoin = false;
    }

    /**
     * The currency is always stored, but a price request is sent only from the second call onward,
     * and only when a network connection exists.
     */
    @Override
    public void onSpinnerChange(String newCurrency) {
        currency = newCurrency;
        if (isFirstTime) {
            isFirstTime = false;
        } else {
            if (isNetworkAvailable()) {
                startRequest();
            } else {
                showErrorMsg(R.string.no_internet);
            }
        }
    }

    @Override
    public void onTradeDateChange(int day, int year, int month) {

        setFecha(day, DatePickerFragment.convertDateToString(year), month);
    }

    @Override
    public void onDeductAddSwitchChange(boolean isChecked) {
        // Turning the switch on asks the model which pairs exist for the current currency, and the
        // answer comes back as event type 2. Turning it off does nothing here.
        if (isChecked) {
            addTransactionModel.checkPairExistence(currency);
        }
    }

    /**
     * Nothing is saved if checkBlanckFields finds a blank field. A new transaction inserts its
     * deduct/add row first, so the returned id can be stored as the main row's child id. An edited
     * transaction inserts, updates or deletes the child row to match the switch, then updates the
     * main row under savedParentId.
     */
    @Override
    public void onButtonPressed(String exchange, String quantity, String price, String currency, String totalCostInCurrency, String fee, String feeValue, String totalCoinReceived, boolean isChecked, String notes) {

        if (checkBlanckFields(exchange, quantity, price, fee)) {
            return;
        }

        if (!isSavedCoin) {

            PortfolioEntity newTransactionSelected;

            int id = -1;
            String amountTransactionView;
            if (isChecked) {

                // The linked amount is the total cost for a buy. For a sell it is the
                // coins-received value, which on a sell is in the trade currency after the fee.
                if (isBuySelected) {
                    amountTransactionView = totalCostInCurrency;
                } else {
                    amountTransactionView = totalCoinReceived;
                }

                newTransactionSelected = createDeductAddObject(exchange, quantity, price, currency, amountTransactionView);

                id = addTransactionModel.saveDeductAddOperation(newTransactionSelected);

            } else {
                // Without the switch, id stays -1, so the main row gets no child.
                amountTransactionView = totalCostInCurrency;
            }

            newTransactionSelected = creatTransactionObject(exchange, quantity, price, currency, amountTransactionView, fee, feeValue, totalCoinReceived, id, notes, isChecked);

            addTransactionModel.saveTransaction(newTransactionSelected);


        } else {
            PortfolioEntity newTransactionSelected;
            String amountTransactionView;
            if (isChecked) {

                if (isBuySelected) {
                    amountTransactionView = totalCostInCurrency;
                } else {
                    amountTransactionView = totalCoinReceived;
                }

                // If the saved transaction had no child, a new row is inserted and its id is kept
                // in savedChildId for the main row.
                if (savedChildId == -1) {
                    newTransactionSelected = createDeductAddObject(exchange, quantity, price, currency, amountTransactionView);
                    savedChildId = addTransactionModel.saveDeductAddOperation(newTransactionSelected);
                } else {
                    newTransactionSelected = createDeductAddObject(exchange, quantity, price, currency, amountTransactionView);
                    newTransactionSelected.setId(savedChildId);
                    addTransactionModel.updateDeductAddOperation(newTransactionSelected);
                }

            } else {
                // When the switch is turned off during an edit, the existing child is removed and
                // the id is reset to -1 before the main row is built.
                if (savedChildId != -1) {
                    addTransactionModel.deleteDeductAddById(savedChildId);
                    savedChildId = -1;
                }
                amountTransactionView = totalCostInCurrency;
            }

            newTransactionSelected = creatTransactionObject(exchange, quantity, price, currency, amountTransactionView, fee, feeValue, totalCoinReceived, savedChildId, notes, isChecked);
            newTransactionSelected.setId(savedParentId);
            newTransactionSelected.setCurrencyRate(currencyRate);
            newTransactionSelected.setHoldingsBtc(holdingsBtc);

            addTransactionModel.updateTransaction(newTransactionSelected);
        }
        addTransactionView.onTransactionSaved();
    }

    @Override
    public void onPairDeductAddSelected(String pairDeductAdd) {
        this.pairDeductAdd = pairDeductAdd;
    }

    /**
     * Removes the loaded transaction and its linked row, if it has one. Both ids come from
     * onSavedCoinRecieved, so on a new transaction savedParentId is still 0.
     */
    @Override
    public void onDeletePressed() {
        addTransactionModel.deleteTransaction(savedParentId);
        if (savedChildId != -1) {
            addTransactionModel.deleteDeductAddById(savedChildId);
        }
    }

    /**
     * Also runs the date setup through calculateCurrentDate, so it repeats on every price refresh
     * as well.
     */
    private void setInitialValues() {
        addTransactionView.setCurrentPrice(priceCurrent, currency);
        addTransactionView.setCurrentPriceEditText(priceCurrent);
        addTransactionView.setCoinToBuySell(coin + "/");
        setTvCoinsAndCurrencies();
        calculateCurrentDate();
    }

    private void setTvCoinsAndCurrencies() {
        addTransactionView.setTvCoinsAndCurrencies(coin, currency);
    }

    private void setTvQantityAndPrice(int cantidadTxt, int precioTxt) {
        addTransactionView.setTvQantityAndPrice(cantidadTxt, precioTxt);
    }

    private void setTvDinamicCoinCurrency(String coinCurrency) {
        addTransactionView.setTvDinamicCoinCurrency(coinCurrency);
    }

    private void setTvTradeDate(int string) {
        addTransactionView.setTvTradeDate(string);
    }

    private void setTvDeductAdd(String text, int string) {
        addTransactionView.setTvDeductAdd(text, string);
    }

    private void setTvTotalValues(String totalCostInBTC, String fee, String totalCoinReceived) {
        addTransactionView.setTvTotalValues(totalCostInBTC, fee, totalCoinReceived);
    }

    /**
     * Recomputes the totals and switches the labels between buy and sell wording. A sell shows its
     * amounts in the currency rather than the coin.
     */
    private void aConditionChanged(boolean isBuySelected, String quantity, String tradePrice, String fee) {

        if (this.isFirstTimeSavedCoin) {
            return;
        }

        calculateCost(isBuySelected, quantity, tradePrice, fee);

        if (isBuySelected) {
            setTvDinamicCoinCurrency(" " + coin);
            setTvQantityAndPrice(R.string.quantity_bought, R.string.buy_price);
            setTvTradeDate(R.string.buy_date);
            setTvDeductAdd(currency, R.string.deduct_from_holdings);
        } else {
            setTvDinamicCoinCurrency(" " + currency);
            setTvQantityAndPrice(R.string.quantity_sold, R.string.sell_price);
            setTvTradeDate(R.string.sell_date);
            setTvDeductAdd(currency, R.string.add_to_holdings);
        }
    }

    private void calculateCost(boolean isBuySelected, String quantity, String tradePrice, String fee) {

        // Scale is the number of characters after the decimal separator. With no separator,
        // indexOf gives -1 and the scale equals the string length. For example, with quantity
        // "0.5" and price "12.345", the price scale is 3 and the quantity scale of 1 is raised to
        // 8. The cost 6.1725 then rounds HALF_EVEN to 6.172.
        int scale = tradePrice.length() - 1 - tradePrice.indexOf(ConversionCientifica.getDecimalSeparator());

        int scaleQuanity = quantity.length() - 1 - quantity.indexOf(ConversionCientifica.getDecimalSeparator());

        // at least 8 decimal places for the quantity
        if (scaleQuanity <= 8) {
            scaleQuanity = 8;
        }

        String message = "decimal separator = " + ConversionCientifica.getDecimalSeparator();
        DebugLog.log();

        BigDecimal totalCostBd;
        BigDecimal priceBD = convertStringToBigdecimal(replaceBlankSpaces(tradePrice));
        BigDecimal quantityBD = convertStringToBigdecimal(replaceBlankSpaces(quantity));
        BigDecimal feeBD = convertStringToBigdecimal(replaceBlankSpaces(fee));

        totalCostBd = quantityBD.multiply(priceBD).setScale(scale, RoundingMode.HALF_EVEN);

        BigDecimal totalCoinReceived;
        BigDecimal feeValue;

        // A buy charges the fee on the coin quantity at the quantity scale, and a sell charges it
        // on the total cost at the price scale plus 3. In the example with a 1% fee applied, the
        // buy gives a fee of -0.00500000 and receives 0.49500000. The sell gives a fee of
        // -0.061720 and receives 6.110280.
        if (isBuySelected) {
            feeValue = calculateFee(quantityBD, feeBD, scaleQuanity);
            totalCoinReceived = calculateTotalReceived(quantityBD, feeValue, scaleQuanity);
        } else {
            scale = scale + 3;
            feeValue = calculateFee(totalCostBd, feeBD, scale);
            totalCoinReceived = calculateTotalReceived(totalCostBd, feeValue, scale);
        }

        setTvTotalValues(totalCostBd.toPlainString(), feeValue.toPlainString(), totalCoinReceived.toPlainString());
    }

    /**
     * Dividing by -100 makes the fee value negative, so calculateTotalReceived subtracts it by
     * adding. For example, a fee of 2 on 50 gives -1.
     */
    private BigDecimal calculateFee(BigDecimal value, BigDecimal fee, int scale) {
        BigDecimal hundred = new BigDecimal(-100);
        BigDecimal feePercentegeDecimal = fee.divide(hundred);
        return value.multiply(feePercentegeDecimal).setScale(scale, RoundingMode.HALF_EVEN);
    }

    /**
     * The fee is taken off only when the fee checkbox is on; otherwise the value is only rescaled.
     */
    private BigDecimal calculateTotalReceived(BigDecimal value, BigDecimal fee, int scale) {
        if (isFeeApply) {
            BigDecimal total = value.add(fee);
            return total.setScale(scale, RoundingMode.HALF_EVEN);
        } else {
            return value.setScale(scale, RoundingMode.HALF_EVEN);
        }
    }

    /**
     * Fields are checked in order and only the first blank one is reported. A blank fee is an
     * error only when the fee applies.
     */
    private boolean checkBlanckFields(String exchange, String quantity, String price, String feePrecentage) {

        if (checkForBlankSpaces(exchange)) {

            addTransactionView.showETExchangeError();
            return true;
        }
        if (checkForBlankSpaces(quantity)) {
            addTransactionView.showETQuantityError();
            return true;
        }
        if (checkForBlankSpaces(price)) {
            addTransactionView.showETPriceError();
            return true;
        }
        if (checkForBlankSpaces(feePrecentage)) {
            if (isFeeApply) {
                addTransactionView.showETFeeError();
                return true;
            }

        }
        return false;
    }

    /**
     * A string of only whitespace or a lone "." counts as blank.
     */
    private boolean checkForBlankSpaces(String value) {
        value = value.trim();

        return value.isEmpty() || value.equals(".");

    }

    /**
     * Blank text or a lone locale decimal separator becomes "0", so the BigDecimal parse gets a
     * number.
     */
    private String replaceBlankSpaces(String value) {
        value = value.trim();
        if (value.isEmpty() || value.equals(ConversionCientifica.getDecimalSeparator())) {
            return "0";
        } else return value;
    }

    private void calculateCurrentDate() {
        DatePickerFragment.calculateCurrentDate(this);
    }

    /**
     * The trade date comes from DatePickerFragment's static day, month and year, not from the
     * parameters. The id parameter becomes the child id that links to the deduct/add row.
     */
    private PortfolioEntity creatTransactionObject(String exchangeName, String quantity, String price, String tradeCurrency, String totalCostBd, String fee, String feeValue, String totalCoinReceived, int id, String notes, boolean isChecked) {

        PortfolioEntity tempTransaction = new PortfolioEntity();
        tempTransaction.setCoinId(coinId);
        tempTransaction.setPair(coin + "/" + tradeCurrency);
        tempTransaction.setCoin(coin);
        tempTransaction.setCurrency(tradeCurrency);
        tempTransaction.setExchange(fixNotes(exchangeName));
        tempTransaction.setBuy(isBuySelected);
        tempTransaction.setDeducted(false);
        tempTransaction.setBuyDeducted(isChecked);
        tempTransaction.setTradeDay(DatePickerFragment.day);
        tempTransaction.setTradeMonth(DatePickerFragment.month);
        tempTransaction.setTradeYear(DatePickerFragment.year);
        tempTransaction.setFiat(false);
        tempTransaction.setQuantity(quantity);
        tempTransaction.setNotes(fixNotes(notes));
        tempTransaction.setFee(isFeeApply);
        tempTransaction.setFeePercen(fee);
        tempTransaction.setFeeValue(feeValue);
        tempTransaction.setTotalCoinReceived(totalCoinReceived);
        tempTransaction.setPriceCurrent(priceCurrent);

        tempTransaction.setTotalCost(totalCostBd);
        tempTransaction.setPrice(price);

        tempTransaction.setPriceBtc("1.0");

        tempTransaction.setChildId(id);

        return tempTransaction;
    }

    /**
     * Replaces every single quote with a double quote; it is applied to both exchange and notes.
     */
    private String fixNotes(String notes) {
        return notes.replace("'", "\"");
    }

    /**
     * Builds the linked row in the trade currency itself, with price 1 and quantity equal to the
     * amount, so its value equals the amount. It is fiat unless the currency is "BTC", its notes
     * record the coin quantity, and it is marked deducted with no child of its own.
     */
    private PortfolioEntity createDeductAddObject(String exchange, String quantity, String price, String currency, String tradeCurrencyBd) {

        PortfolioEntity tempDeductOrder = new PortfolioEntity();
        tempDeductOrder.setCoinId(coinId);
        tempDeductOrder.setPair(pairDeductAdd);
        tempDeductOrder.setCoin(currency);
        tempDeductOrder.setCurrency(currency);
        tempDeductOrder.setExchange(exchange);
        tempDeductOrder.setBuy(isBuySelected);
        tempDeductOrder.setTradeDay(DatePickerFragment.day);
        tempDeductOrder.setTradeMonth(DatePickerFragment.month);
        tempDeductOrder.setTradeYear(DatePickerFragment.year);
        tempDeductOrder.setFiat(!currency.equals("BTC"));
        tempDeductOrder.setQuantity(tradeCurrencyBd);
        tempDeductOrder.setHoldingsUsd(tradeCurrencyBd);
        tempDeductOrder.setNotes("" + quantity + " " + coin);
        tempDeductOrder.setFee(false);
        tempDeductOrder.setFeePercen("0.0");
        tempDeductOrder.setFeeValue("0.0");
        tempDeductOrder.setTotalCoinReceived(quantity);
        tempDeductOrder.setPriceCurrent("1");
        tempDeductOrder.setTotalCost(tradeCurrencyBd);

        tempDeductOrder.setPrice("1");
        tempDeductOrder.setPriceBtc("1.0");
        tempDeductOrder.setDeducted(true);
        tempDeductOrder.setBuyDeducted(false);
        tempDeductOrder.setChildId(-1);
        return tempDeductOrder;
    }

    @Override
    @Subscribe
    public void onEventMainThread(AddTransactionEvent event) {
        // Events are ignored once there is no view. Type 2 leaves the progress indicator alone,
        // because the pair lookup never showed it.
        if (addTransactionView == null) {
            return;
        }

        switch (event.getEventType()) {
            case 0: // request error
                showErrorMsg(R.string.try_again_later);
                showProgress(false);
                break;
            case 1: // new price received
                showNewPrice(event.getPrice());
                showProgress(false);
                break;
            case 2: // deduct/add properties received
                checkAddDeductProperties(event.getAddDeductPropertiesArray());

                break;


        }
    }

    private void checkAddDeductProperties(ArrayList<AddDeductPropertiesEntity> addDeductPropertiesArray) {

        // Entries without a pair are skipped, so the array holds only pairs. An empty list shows an
        // error, one entry is chosen automatically, and more than one opens a chooser.
        ArrayList<CharSequence> pairs = new ArrayList<CharSequence>();

        for (int i = 0; i < addDeductPropertiesArray.size(); i++) {
            AddDeductPropertiesEntity addDeductPropertiesEntity = addDeductPropertiesArray.get(i);
            if (addDeductPropertiesEntity.isTherePair()) {
                pairs.add(addDeductPropertiesEntity.getPair());
            }
        }
        CharSequence[] charSequences = pairs.toArray(new CharSequence[0]);

        if (charSequences.length == 0) {
            showDialog(R.string.error_no_transaction_to_deduct_add, currency);
        } else if (charSequences.length == 1) {
            setPairToDeductAdd(charSequences[0].toString());
        } else {
            setPairsToDeductAdd(charSequences);
        }
    }

    /**
     * The chosen pair comes back through onPairDeductAddSelected, and the dialog title follows the
     * buy or sell side.
     */
    private void setPairsToDeductAdd(CharSequence[] charSequences) {
        if (isBuySelected) {
            addTransactionView.showChooserDialog(charSequences, R.string.deduct_from);
        } else {
            addTransactionView.showChooserDialog(charSequences, R.string.add_to);
        }
    }

    /**
     * A single pair is used without asking and is shown in the deduct/add label.
     */
    private void setPairToDeductAdd(String newPairDeductAdd) {
        this.pairDeductAdd = newPairDeductAdd;

        if (isBuySelected) {
            setTvDeductAdd(newPairDeductAdd, R.string.deduct_from_holdings);
        } else {
            setTvDeductAdd(newPairDeductAdd, R.string.add_to_holdings);
        }
    }

    /**
     * Also turns the deduct/add switch back off, because no pair is available.
     */
    private void showDialog(int err_code, String text) {
        addTransactionView.showDialog(err_code, text);
        addTransactionView.setSwitchDeductAdd(false);
    }

    /**
     * The new price is formatted through ConversionCientifica, then the price and labels are
     * redrawn; the totals are not recomputed here.
     */
    private void showNewPrice(String newPrice) {

        this.priceCurrent = ConversionCientifica.calculatePriceDecimals(newPrice);

        setInitialValues();
    }

    private void showErrorMsg(int err_code) {
        addTransactionView.showErrorMsg(err_code);

    }

    @Override
    public DatePickerFragment.DateChangeListener getDateChangeListener() {
        return this;
    }

    /**
     * When there is no active network, the result is disconnected.
     */
    private boolean isNetworkAvailable() {
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null &&
                activeNetwork.isConnected();
        return isConnected;
    }

    /**
     * Text that cannot be parsed becomes zero after its stack trace is printed, instead of raising
     * NumberFormatException.
     */
    private BigDecimal convertStringToBigdecimal(String amount) {

        BigDecimal bdToSet;

        try {
            bdToSet = new BigDecimal(amount);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            bdToSet = new BigDecimal(0);
        }

        return bdToSet;
    }
}
