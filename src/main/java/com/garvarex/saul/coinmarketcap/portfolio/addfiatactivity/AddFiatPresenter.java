package com.garvarex.saul.coinmarketcap.portfolio.addfiatactivity;

import com.garvarex.saul.coinmarketcap.Lib.DatePickerFragment;
import com.garvarex.saul.coinmarketcap.databases.PortfolioDB;
import com.garvarex.saul.coinmarketcap.portfolio.addfiatactivity.ui.AddFiatView;
import com.garvarex.saul.coinmarketcap.portfolio.entity.PortfolioEntity;

/**
 * Presenter for adding or editing one fiat transaction. isFiatSaved decides whether the button
 * inserts a new row or rewrites savedId.
 */
public class AddFiatPresenter implements AddFiatPresenterI, DatePickerFragment.DateChangeListener{

    private AddFiatView addFiatView;
    private AddFiatModelI addFiatModel;
    private String currency;
    /**
     * Set to true only by onSavedFiatReceived; it stays false for a new entry.
     */
    private boolean isFiatSaved = false;
    private int savedId;

    public AddFiatPresenter(AddFiatView addFiatView, PortfolioDB portfolioDB){
        this.addFiatView = addFiatView;
        addFiatModel = new AddFiatModel(portfolioDB);

    }

    private void calculateCurrentDate(){
        DatePickerFragment.calculateCurrentDate(this);
    }

    /**
     * callback from the add fiat view when a fiat is received
     * @param fiat the string of the fiat
     */
    @Override
    public void onFiatReceived(String fiat) {
        currency = fiat;
        // Seeds the trade date that createFiatObject later reads from DatePickerFragment's static
        // fields.
        calculateCurrentDate();
    }

    /**
     * called from the view when receive a fiat, also moves the spinner to it
     * @param fiat the string of the fiat
     */
    @Override
    public void onPriceCoinReceived(String fiat) {

        currency = fiat;

        calculateCurrentDate();

        addFiatView.setSpinnerPos(fiat);
    }

    private String fixNotes(String notes){
        // Single quotes become double quotes, e.g. it's becomes it"s.
        return notes.replace("'", "\"");
    }

    /**
     * check for blank space in the exchange and quantity fields
     * @param exchange user input string
     * @param quantity user input quantity
     *
     * @return true if blank space detected
     */
    private boolean checkBlanckFields(String exchange, String quantity){

        // Exchange is checked first, so only the first blank field shows an error.
        if (checkForBlankSpaces(exchange)){
            addFiatView.showETExchangeError();
            return true;
        }

        if (checkForBlankSpaces(quantity)){
            addFiatView.showETQuantityError();
            return true;
        }

        return false;
    }

    /**
     * check for blank space, and check as well for the symbol of . just in case
     * @param field a string of the field to check
     * @return true if there is a blankspace, false if not
     */
    private boolean checkForBlankSpaces(String field){
        String txt = field.trim();
        // "", "   " and " . " all count as blank after trimming.
        return txt.isEmpty() || txt.equals(".");
    }

    /**
     * create a new object of type PortfolioEntity to be able to pass it to the
     * database handler for saving in the transaction table
     * @param exchange
     * @param isDeposit
     * @param quantity
     * @param notes
     * @return
     */
    private PortfolioEntity createFiatObject(String exchange, boolean isDeposit, String quantity, String notes) {
        PortfolioEntity fiatObject = new PortfolioEntity();
        // The chosen currency fills pair, coin, currency and coin id alike. With price 1, a 500
        // deposit gives quantity, holdingsUsd, totalCost and totalCoinReceived all 500.
        fiatObject.setPair(currency);
        fiatObject.setCoin(currency);
        fiatObject.setCurrency(currency);
        fiatObject.setCoinId(currency);
        fiatObject.setExchange(fixNotes(exchange));
        fiatObject.setBuy(isDeposit);
        fiatObject.setDeducted(false);
        fiatObject.setBuyDeducted(false);
        fiatObject.setFiat(true);
        fiatObject.setQuantity(quantity);
        fiatObject.setHoldingsUsd(quantity);
        fiatObject.setNotes(fixNotes(notes));
        fiatObject.setTradeDay(DatePickerFragment.day);
        fiatObject.setTradeMonth(DatePickerFragment.month);
        fiatObject.setTradeYear(DatePickerFragment.year);
        fiatObject.setFee(false);
        fiatObject.setFeePercen("0.0");
        fiatObject.setFeeValue("0.0");
        fiatObject.setTotalCoinReceived(quantity);
        fiatObject.setPriceCurrent("1");
        fiatObject.setTotalCost(quantity);
        fiatObject.setPrice("1");
        fiatObject.setPriceBtc("1.0");
        return fiatObject;
    }

    /**
     * called when the user place a transaction, the it checks the blanks, then it creates a new object and send it to the database for saving (or update)
     * @param exchange
     * @param isDeposit
     * @param quantity
     * @param notes
     */
    @Override
    public void onButtonPressed(String exchange, boolean isDeposit, String quantity, String notes) {
        if (!checkBlanckFields(exchange, quantity)){
            if (!isFiatSaved){
                PortfolioEntity fiatObject = createFiatObject(exchange, isDeposit, quantity, notes);
                addFiatModel.saveNewFiat(fiatObject);
            }else {
                PortfolioEntity fiatObject = createFiatObject(exchange, isDeposit, quantity, notes);
                // Reusing savedId makes the update rewrite the loaded row rather than add one.
                fiatObject.setId(savedId);
                addFiatModel.updateFiatTransaction(fiatObject);
            }
            // Reached after either save or update, but never when a field was blank.
            addFiatView.onFiatSaved();
        }
    }

    /**
     * on delete button pressed, the current saved fiat will be deleted from current transactions
     */
    @Override
    public void onDeletePressed() {
        // Acts on savedId, which is set only by onSavedFiatReceived.
        addFiatModel.deleteFiatTransaction(savedId);
    }

    /**
     * show the trade date in the view
     * @param year year
     * @param month month (already converted)
     * @param day day
     */
    private void setFecha(int year, int month, int day) {
        addFiatView.setTradeDate(year, month, day);
    }

    /**
     * called from the add fiat view, when a saved fiat is received
     * @param portfolioEntity
     */
    @Override
    public void onSavedFiatReceived(PortfolioEntity portfolioEntity) {

        currency = portfolioEntity.getCurrency();
        isFiatSaved = true;
        savedId = portfolioEntity.getId();

        addFiatView.setSpinnerPos(portfolioEntity.getCoin());
        addFiatView.setETExchange(portfolioEntity.getExchange());
        addFiatView.setRBDepositWithdrawn(portfolioEntity.isBuy());
        addFiatView.setETQuantity(portfolioEntity.getQuantity());
        addFiatView.setTvQuantitySymbol(portfolioEntity.getCurrency());
        addFiatView.setNotes(portfolioEntity.getNotes());

        DatePickerFragment.calculateDate(this, portfolioEntity.getTradeYear(), portfolioEntity.getTradeMonth(), portfolioEntity.getTradeDay());
    }

    /**
     * called if the user chose him self a fiat from the spinner
     * @param s the new fiat chosen
     */
    @Override
    public void onSpinnerChange(String s) {
        currency = s;
        // The leading space separates the symbol from the quantity text.
        addFiatView.setTvQuantitySymbol(" " + s);
    }

    /**
     * all callbacks from the custom date picker fragment, when the user pick a date, or to calculate the current date and show it to the ui
     * @param year year
     * @param month month, converted before it is shown
     * @param day day
     */
    @Override
    public void onTradeDateChange(int year, int month, int day) {
        // Month passes through convertDateToString before reaching the view; year and day go
        // unchanged.
        setFecha(year, DatePickerFragment.convertDateToString(month), day);
    }

    @Override
    public DatePickerFragment.DateChangeListener getDateChangeListener() {
        return this;
    }

}
