/*
 * Screen for entering or editing one portfolio trade, built as the view half of a view–presenter
 * pair. Every user input is forwarded to an AddTransactionPresenterI, and the presenter answers
 * through the AddTransactionView setters, which only update widgets. onCreate fixes the order:
 * bind widgets, build and start the presenter, fill the currency spinner, attach listeners, hand
 * the presenter the object from the launching Intent, and only then add text watchers. Any edit to
 * quantity, price or fee sends all three current strings to the presenter for recalculation.
 * Saving or deleting ends the screen with RESULT_OK.
 */
package com.garvarex.saul.coinmarketcap.portfolio.addtransactionactivity.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.SwitchCompat;

import com.garvarex.saul.coinmarketcap.BaseApplication;
import com.garvarex.saul.coinmarketcap.Coins.entity.CoinPaEntity;
import com.garvarex.saul.coinmarketcap.Lib.DatePickerFragment;
import com.garvarex.saul.coinmarketcap.Lib.MyAlertDialog;
import com.garvarex.saul.coinmarketcap.Lib.utils.CurrencyUtils;
import com.garvarex.saul.coinmarketcap.Lib.utils.GeneralUtils;
import com.garvarex.saul.coinmarketcap.R;
import com.garvarex.saul.coinmarketcap.databases.PortfolioDB;
import com.garvarex.saul.coinmarketcap.portfolio.addtransactionactivity.AddTransactionPresenter;
import com.garvarex.saul.coinmarketcap.portfolio.addtransactionactivity.AddTransactionPresenterI;
import com.garvarex.saul.coinmarketcap.portfolio.entity.PortfolioEntity;

public class AddTransactionActivity extends AppCompatActivity implements AddTransactionView, RadioGroup.OnCheckedChangeListener,
        AdapterView.OnItemSelectedListener, CompoundButton.OnCheckedChangeListener, View.OnClickListener {

    private RadioGroup rgBuySell;
    private RadioButton rbBuy;
    private RadioButton rbSell;

    private TextView tvCoin;
    private TextView tvQuantitySymbol;
    private TextView tvPriceSymbol;
    private TextView tvTradeDateValue;
    private TextView tvFeePercentage;
    private TextView tvFeeValueSymbol;
    private TextView tvTotalValue;
    private TextView tvTotalReceiedValue;
    private TextView tvTotalReceiedValueSymbol;
    private TextView tvTotalValueSymbol;
    private TextView tvTradeDate;
    private TextView tvHoldingsChange;
    private TextView tvTradePrice;
    private TextView tvQuantityTraded;
    private TextView tvcurrentPrice;
    private TextView tvFeeValue;
    private TextView tvTotalReceied;


    private EditText etQuantity;
    private EditText etTradePrice;
    private EditText etExchange;
    private EditText etFee;
    private EditText etNotes;

    private AppCompatSpinner spinnerCurrency;

    private CheckBox cbFee;

    private SwitchCompat swHoldings;

    private Button btnSave;

    private ProgressBar progressBar;

    private AddTransactionPresenterI addTransactionPresenter;

    /**
     * Set only when the Intent carried neither a coin nor a portfolio entry to add to. It switches
     * the title to editing and makes the delete menu item appear.
     */
    private boolean isSavedCoin = false;


    /**
     * The fee input and its percent sign use INVISIBLE, so they keep their layout space, while the
     * computed fee value and its symbol use GONE and collapse.
     */
    private void changeFeeViewsVisivility(boolean toVisible) {
        etFee.setVisibility(toVisible ? View.VISIBLE : View.INVISIBLE);
        tvFeePercentage.setVisibility(toVisible ? View.VISIBLE : View.INVISIBLE);
        tvFeeValue.setVisibility(toVisible ? View.VISIBLE : View.GONE);
        tvFeeValueSymbol.setVisibility(toVisible ? View.VISIBLE : View.GONE);
    }


    /**
     * Yes tells the presenter to delete and closes the screen at once. No has no listener and only
     * dismisses the dialog.
     */
    private void createDialogDelete(int title, int msg) {
        MyAlertDialog alertDialog = new MyAlertDialog(this, title, msg);
        alertDialog.setPossiteButton(R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                addTransactionPresenter.onDeletePressed();
                endActivity();
            }
        });

        alertDialog.setNegativeButton(R.string.no, null);
        alertDialog.showAlertDialog();
    }


    /**
     * Returns RESULT_OK with an empty Intent, so the caller learns that something changed but
     * receives no data.
     */
    private void endActivity() {
        setResult(RESULT_OK, new Intent());
        finish();
    }

    /**
     * These get triggered when one of the ET's changes to update the other one for calculations
     */
    private TextWatcher getETFeeTextWartcher() {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // s already holds the fee field's new text, and the other two values are read from
                // their fields, so the presenter gets the full current triple.
                addTransactionPresenter.onPriceQuantityChange(etQuantity.getText().toString(),
                        etTradePrice.getText().toString(), s.toString());

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
    }

    /**
     * Same pattern for the price field: its new text takes the price argument's place.
     */
    private TextWatcher getETPriceTextWartcher() {
        return new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                addTransactionPresenter.onPriceQuantityChange(etQuantity.getText().toString(),
                        s.toString(), etFee.getText().toString());

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
    }

    /**
     * Same pattern for the quantity field, which is the first argument.
     */
    private TextWatcher getETQuantityTextWartcher() {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                addTransactionPresenter.onPriceQuantityChange(s.toString(),
                        etTradePrice.getText().toString(), etFee.getText().toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
    }

    private void getPriceObject() {
        // All three extras are read up front, and the first non-null one decides the mode. A fresh
        // coin wins over an existing portfolio entry, and the saved transaction is the fallback.
        CoinPaEntity coinObject = (CoinPaEntity) getIntent().getSerializableExtra("coinObject");
        PortfolioEntity savedCoinObject = (PortfolioEntity) getIntent().getSerializableExtra("savedCoin");
        PortfolioEntity savedPortfolioObject = (PortfolioEntity) getIntent().getSerializableExtra("portaToAddNewTransaction");

        if (coinObject != null) {
            // The coin takes the currency currently selected in the spinner, so the spinner must
            // already have its adapter; onCreate runs setUpSpinner before this.
            coinObject.setCurrency(spinnerCurrency.getSelectedItem().toString());
            addTransactionPresenter.onCoinReceived(coinObject);
        } else if (savedPortfolioObject != null) {
            addTransactionPresenter.onPriceCoinReceived(savedPortfolioObject);
        } else {
            isSavedCoin = true;
            addTransactionPresenter.onSavedCoinRecieved(savedCoinObject);
        }
    }


    private void initPresenter() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        // The presenter gets this activity as its view, the connectivity service, and a new
        // PortfolioDB bound to this context.
        addTransactionPresenter = new AddTransactionPresenter(this, cm, new PortfolioDB(this));

        addTransactionPresenter.onCreate();
        // After the activity is recreated, a date picker fragment still attached under the tag
        // "datePicker" is given the new presenter's listener. The tag must match the one used in
        // showDatePicker.
        DatePickerFragment.setListenerIfShown(getSupportFragmentManager(), "datePicker", addTransactionPresenter.getDateChangeListener());
    }


    /**
     * Every view field is null until this runs, so it must come first in onCreate.
     */
    private void initViews() {
        tvCoin = this.findViewById(R.id.tvCoin);

        spinnerCurrency = this.findViewById(R.id.spinnerCurrency);

        etExchange = this.findViewById(R.id.etExchange);

        rgBuySell = this.findViewById(R.id.rgBuySell);
        rbBuy = this.findViewById(R.id.rbBuy);
        rbSell = this.findViewById(R.id.rbSell);

        tvcurrentPrice = this.findViewById(R.id.tvcurrentPrice);
        tvQuantityTraded = this.findViewById(R.id.tvQuantityTraded);
        etQuantity = this.findViewById(R.id.etQuantity);
        tvTradePrice = this.findViewById(R.id.tvTradePrice);
        etTradePrice = this.findViewById(R.id.etTradePrice);

        tvTotalValue = this.findViewById(R.id.tvTotalValue);

        cbFee = this.findViewById(R.id.cbFee);
        etFee = this.findViewById(R.id.etFee);
        tvFeeValue = this.findViewById(R.id.tvFeeValue);

        tvTotalReceied = this.findViewById(R.id.tvTotalReceied);
        tvTotalReceiedValue = this.findViewById(R.id.tvTotalReceiedValue);

        tvHoldingsChange = this.findViewById(R.id.tvHoldingsChange);
        swHoldings = this.findViewById(R.id.swHoldings);

        tvTradeDate = this.findViewById(R.id.tvTradeDate);
        tvTradeDateValue = this.findViewById(R.id.tvTradeDateValue);

        etNotes = this.findViewById(R.id.etNotes);

        tvQuantitySymbol = findViewById(R.id.tvQuantitySymbol);
        tvPriceSymbol = findViewById(R.id.tvPriceSymbol);

        tvFeePercentage = findViewById(R.id.tvFeePercentage);
        tvTotalReceiedValueSymbol = findViewById(R.id.tvTotalReceiedValueSymbol);
        tvTotalValueSymbol = findViewById(R.id.tvTotalValueSymbol);

        tvFeeValueSymbol = this.findViewById(R.id.tvFeeValueSymbol);

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        btnSave = (Button) findViewById(R.id.btnSave);
    }

    private void setTitleActivity() {
        if (isSavedCoin) {
            setTitle(R.string.edit_transaction);
        } else {
            setTitle(R.string.add_transaction);
        }
    }

    /**
     * Listeners go on before getPriceObject, so radio, checkbox, switch and spinner changes made
     * while the received object is loaded also reach the presenter. The text watchers are added
     * later and do not see those changes.
     */
    private void setUpListners() {
        rgBuySell.setOnCheckedChangeListener(this);
        cbFee.setOnCheckedChangeListener(this);
        tvTradeDateValue.setOnClickListener(this);
        spinnerCurrency.setOnItemSelectedListener(this);
        btnSave.setOnClickListener(this);
        swHoldings.setOnCheckedChangeListener(this);
    }

    /**
     * Items come from currencies_portfolio_array. setSpinnerCurrencyPos later selects a position
     * that CurrencyUtils computes for this same list.
     */
    private void setUpSpinner() {
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
                this, R.array.currencies_portfolio_array, R.layout.simple_spinner_black);
        // Specify the layout to use when the list of choices appears
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Apply the adapter to the spinner
        spinnerCurrency.setAdapter(adapter);
    }

    /**
     * Added last in onCreate, so values filled in while the Intent object is handled do not
     * trigger recalculation through these watchers.
     */
    private void setUpTextWatchers() {
        etQuantity.addTextChangedListener(getETQuantityTextWartcher());
        etTradePrice.addTextChangedListener(getETPriceTextWartcher());
        etFee.addTextChangedListener(getETFeeTextWartcher());
    }

    /**
     * The tag "datePicker" is the one initPresenter looks up to reattach the listener.
     */
    private void showDatePicker() {
        DatePickerFragment.datePickerInstance(this, addTransactionPresenter.getDateChangeListener())
                .show(getSupportFragmentManager(), "datePicker");
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Buy is true only for rbBuy. Any other id, including -1 when the group is cleared, is
        // sent as sell, together with the three current amounts.
        addTransactionPresenter.onRadioGroupChanged(checkedId == R.id.rbBuy, etQuantity.getText().toString(),
                etTradePrice.getText().toString(), etFee.getText().toString());
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The fee checkbox and the holdings switch share this callback, so the sender is told
        // apart by id; other ids are ignored.
        if (buttonView.getId() == R.id.cbFee) {
            addTransactionPresenter.onCheckBoxChanged(isChecked, etQuantity.getText().toString(),
                    etTradePrice.getText().toString(), etFee.getText().toString());

            // Runs after the presenter is told, and also fires when setCheckBoxFee changes the box
            // from code, so the fee views follow the box either way.
            changeFeeViewsVisivility(isChecked);
        } else if (buttonView.getId() == R.id.swHoldings) {
            addTransactionPresenter.onDeductAddSwitchChange(isChecked);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvTradeDateValue:
                showDatePicker();
                break;
            case R.id.btnSave:
                // Save sends the raw input texts plus the computed totals as currently displayed,
                // so the presenter works with exactly what the user sees.
                addTransactionPresenter.onButtonPressed(etExchange.getText().toString(), etQuantity.getText().toString(),
                        etTradePrice.getText().toString(), tvPriceSymbol.getText().toString(),
                        tvTotalValue.getText().toString(), etFee.getText().toString(), tvFeeValue.getText().toString(),
                        tvTotalReceiedValue.getText().toString(), swHoldings.isChecked(),
                        etNotes.getText().toString());
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        BaseApplication.setCurrentPosition(AddTransactionActivity.this, true);

        BaseApplication.setStatusBarGradiant(this);

        setContentView(R.layout.activity_add_transaction);

        BaseApplication.setAppBarGradient(this, getSupportActionBar());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        initViews();

        initPresenter();

        setUpSpinner();

        setUpListners();

        // Needs the presenter, the spinner adapter and the listeners already in place. It also
        // sets isSavedCoin, which setTitleActivity reads next.
        getPriceObject();

        setUpTextWatchers();

        setTitleActivity();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The delete item appears only when editing a saved transaction. This relies on
        // getPriceObject having set isSavedCoin during onCreate.
        if (isSavedCoin) {
            getMenuInflater().inflate(R.menu.menu_add_alert, menu);
        }

        return true;
    }

    @Override
    protected void onDestroy() {
        // The presenter is released before the framework tears down the activity.
        addTransactionPresenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Fires for each selection, including the first one the spinner reports after its adapter
        // is set. The item text is the currency string.
        addTransactionPresenter.onSpinnerChange(parent.getSelectedItem().toString());
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up behaves like Back, so the screen closes without going through endActivity.
                onBackPressed();
                return true;

            case R.id.action_delete_alert:
                // Only opens the confirmation; the event then falls through to the superclass
                // result.
                createDialogDelete(R.string.delete_transaction_title, R.string.delete_transaction_msg);
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onTransactionSaved() {
        endActivity();
    }

    @Override
    public void setCheckBoxFee(boolean b) {
        cbFee.setChecked(b);
    }

    @Override
    public void setCoinToBuySell(String coin) {
        tvCoin.setText(coin);
    }

    @Override
    public void setCurrentPrice(String price, String currency) {
        // Formats price and currency into price_with_format for the read-only current-price label.
        tvcurrentPrice.setText(getString(R.string.price_with_format, price, currency));
    }

    @Override
    public void setCurrentPriceEditText(String price) {
        etTradePrice.setText(price);
    }

    @Override
    public void setEtFee(String fee) {
        etFee.setText(fee);
    }

    @Override
    public void setEtQuantity(String quantity) {
        etQuantity.setText(quantity);
    }

    @Override
    public void setEtTradePrice(String price) {
        etTradePrice.setText(price);
    }

    @Override
    public void setExchange(String s) {
        etExchange.setText(s);
    }

    @Override
    public void setNotes(String notes) {
        etNotes.setText(notes);
    }

    /**
     * Both buttons are set explicitly. The group listener is already attached, so this also
     * reaches onCheckedChanged and the presenter.
     */
    @Override
    public void setRBBuySell(boolean buy) {
        rbBuy.setChecked(buy);
        rbSell.setChecked(!buy);
    }

    @Override
    public void setSpinnerCurrencyPos(String currency) {
        spinnerCurrency.setEnabled(false); // The currency can't be changed once it is set here
        // false skips the selection animation. The position comes from CurrencyUtils for this
        // spinner's currency list.
        spinnerCurrency.setSelection(CurrencyUtils.findCurrencyPortfolioPosition(currency, this), false);
    }

    @Override
    public void setSwitchDeductAdd(boolean isDeductFromHoldings) {
        swHoldings.setChecked(isDeductFromHoldings);
    }


    @Override
    public void setTradeDate(int year, int month, int day) {
        // month is used as a string resource id for the month name, not as a month number; day and
        // year fill the rest of trade_date_setter.
        tvTradeDateValue.setText(getString(R.string.trade_date_setter, getString(month), day, year));
    }

    @Override
    public void setTvCoinsAndCurrencies(String coinSymbol, String currencySymbol) {
        tvQuantitySymbol.setText(coinSymbol);
        tvPriceSymbol.setText(currencySymbol);
        // The leading space separates the symbol from the total shown beside it.
        tvTotalValueSymbol.setText(" " + currencySymbol);
    }

    @Override
    public void setTvDeductAdd(String tvString, int message) {
        // message is a format string resource whose placeholder receives tvString.
        tvHoldingsChange.setText(getString(message, tvString));
    }

    @Override
    public void setTvDinamicCoinCurrency(String currency) {
        // The fee and received totals share one symbol, which is also written into the
        // total_received label.
        tvFeeValueSymbol.setText(currency);
        tvTotalReceiedValueSymbol.setText(currency);
        tvTotalReceied.setText(getString(R.string.total_received, currency));
    }

    @Override
    public void setTvQantityAndPrice(int quantityRes, int priceRes) {
        // Both arguments are string resource ids, not text.
        tvQuantityTraded.setText(quantityRes);
        tvTradePrice.setText(priceRes);
    }

    @Override
    public void setTvTotalValues(String total, String fee, String totalReceived) {
        tvTotalValue.setText(total);

        tvFeeValue.setText(fee);

        tvTotalReceiedValue.setText(totalReceived);
    }

    @Override
    public void setTvTradeDate(int string) {
        tvTradeDate.setText(string);
    }

    @Override
    public void showChooserDialog(final CharSequence[] pairs, int title) {
        final MyAlertDialog alertDialog = new MyAlertDialog(this, getString(title));
        // -1 starts the list with no item selected. On a pick, the presenter gets the pair first;
        // then the label uses the deduct wording when buying and the add wording when selling, and
        // the dialog closes.
        alertDialog.setSingleChoiceItems(pairs, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                addTransactionPresenter.onPairDeductAddSelected(pairs[which].toString());
                if (rbBuy.isChecked()) {
                    setTvDeductAdd(pairs[which].toString(), R.string.deduct_from_holdings);
                } else {
                    setTvDeductAdd(pairs[which].toString(), R.string.add_to_holdings);
                }
                dialog.dismiss();
            }
        });
        alertDialog.showAlertDialog();
    }

    @Override
    public void showDialog(int message, String swapSymbol) {
        // Title and message are both formatted with swapSymbol. The OK button has no listener and
        // only closes the dialog.
        MyAlertDialog alertDialog = new MyAlertDialog(this, getString(R.string.no_currency_holdings, swapSymbol), getString(message, swapSymbol));
        alertDialog.setPossiteButton(R.string.ok, null);
        alertDialog.showAlertDialog();
    }


    @Override
    public void showETExchangeError() {
        // Each of these error methods marks its own field and moves focus there, so the user lands
        // on the field to correct.
        etExchange.setError(getString(R.string.error_exchange));
        etExchange.requestFocus();
    }

    @Override
    public void showETFeeError() {
        etFee.setError(getString(R.string.error_fee));
        etFee.requestFocus();
    }

    @Override
    public void showETPriceError() {
        etTradePrice.setError(getString(R.string.error_price));
        etTradePrice.requestFocus();
    }

    @Override
    public void showETQuantityError() {
        etQuantity.setError(getString(R.string.error_quantity));
        etQuantity.requestFocus();
    }

    @Override
    public void showErrorMsg(int message) {
        GeneralUtils.showToast(this, message);
    }

    @Override
    public void showProgress(boolean progress) {
        // INVISIBLE keeps the layout steady. The spinner and save button are disabled while the
        // progress bar shows and enabled again when it hides.
        progressBar.setVisibility(progress ? View.VISIBLE : View.INVISIBLE);
        spinnerCurrency.setEnabled(!progress);
        btnSave.setEnabled(!progress);
    }
}
