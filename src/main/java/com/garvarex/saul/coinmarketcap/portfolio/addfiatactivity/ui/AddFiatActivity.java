/*
 * Screen for adding or editing a fiat entry in the portfolio. onCreate binds the widgets, creates
 * an AddFiatPresenter with this activity as its view and a PortfolioDB, fills the currency spinner
 * and attaches listeners, then reads the intent extras to choose new or edit mode. The presenter
 * writes back through the AddFiatView setters and error methods. The save button hands the raw
 * field text to the presenter. onFiatSaved or a confirmed delete closes the screen with RESULT_OK.
 */
package com.garvarex.saul.coinmarketcap.portfolio.addfiatactivity.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatSpinner;

import com.garvarex.saul.coinmarketcap.BaseApplication;
import com.garvarex.saul.coinmarketcap.Lib.DatePickerFragment;
import com.garvarex.saul.coinmarketcap.Lib.MyAlertDialog;
import com.garvarex.saul.coinmarketcap.Lib.utils.CurrencyUtils;
import com.garvarex.saul.coinmarketcap.R;
import com.garvarex.saul.coinmarketcap.databases.PortfolioDB;
import com.garvarex.saul.coinmarketcap.portfolio.addfiatactivity.AddFiatPresenter;
import com.garvarex.saul.coinmarketcap.portfolio.addfiatactivity.AddFiatPresenterI;
import com.garvarex.saul.coinmarketcap.portfolio.entity.PortfolioEntity;

public class AddFiatActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener, AddFiatView, View.OnClickListener {

    private EditText etExchange, etQuantity, etNotes;
    private AppCompatSpinner spinnerCurrency;
    private RadioButton rbBuy, rbSell;
    private Button btnSave;
    private TextView tvTradeDateValue, tvQuantitySymbol;
    private RadioGroup  rgBuySell;

    private AddFiatPresenterI addFiatPresenterI;
    /**
     * Set only by getFiat when an existing entry arrives; it picks the screen title and whether
     * the delete menu is inflated.
     */
    private boolean isSavedFiat = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseApplication.setCurrentPosition(this, true);
        BaseApplication.setStatusBarGradiant(this);
        setContentView(R.layout.activity_add_fiat);
        BaseApplication.setAppBarGradient(this, getSupportActionBar());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        initViews();
        initPresenter();
        setUpSpinner();
        setUpListener();
        // getFiat must run before setTitleActivity, because it sets isSavedFiat, which the title
        // depends on.
        getFiat();
        setTitleActivity();
    }

    private void setTitleActivity(){
        if (isSavedFiat) setTitle(R.string.edit_transaction);
        else setTitle(R.string.add_transaction);
    }

    @Override
    public void setTradeDate(int year, int month, int day){
        // month is passed to getString as a string resource id, so callers supply an R.string id
        // rather than a month number.
        tvTradeDateValue.setText(getString(R.string.trade_date_setter, getString(month), day, year));
    }

    @Override
    public void setTvQuantitySymbol(String currency){
        tvQuantitySymbol.setText(currency);
    }

    @Override
    public void setRBDepositWithdrawn(boolean b){
        // Keeps exactly one of the two radio buttons checked: true checks rbBuy, false checks
        // rbSell.
        rbBuy.setChecked(b);
        rbSell.setChecked(!b);
    }

    @Override
    public void setNotes(String notes){
        etNotes.setText(notes);
    }

    @Override
    public void setETQuantity(String quantity){
        etQuantity.setText(quantity);
    }

    @Override
    public void setSpinnerPos(String currency){
        int pos = CurrencyUtils.findFiatPosition(currency, this);
        spinnerCurrency.setSelection(pos);
        // After the saved currency is selected the spinner is locked, so its currency can't be
        // changed here.
        spinnerCurrency.setEnabled(false);
    }

    @Override
    public void setETExchange(String exchanges){
        etExchange.setText(exchanges);
    }

    @Override
    public void onFiatSaved(){
        endActivity();
    }

    private void endActivity(){
        // -1 is Activity.RESULT_OK; the empty Intent carries no data back.
        setResult(-1, new Intent());
        finish();
    }

    @Override
    public void showETQuantityError(){
        etQuantity.setError(getString(R.string.error_quantity));
        etQuantity.requestFocus();
    }

    @Override
    public void showETExchangeError(){
        etExchange.setError(getString(R.string.error_exchange));
        etExchange.requestFocus();
    }

    private void setUpListener(){
        spinnerCurrency.setOnItemSelectedListener(this);
        btnSave.setOnClickListener(this);
        tvTradeDateValue.setOnClickListener(this);
    }

    @Override
    public void onClick(View v){
        switch (v.getId()){
            case R.id.tvTradeDateValue:
                showDatePicker();
                break;
            case R.id.btnSave:
                // rbBuy.isChecked() is sent as the buy/deposit flag, and the quantity and exchange
                // go as raw text; the presenter reports bad input through showETQuantityError and
                // showETExchangeError.
                addFiatPresenterI.onButtonPressed(etExchange.getText().toString(), rbBuy.isChecked(),
                        etQuantity.getText().toString(), etNotes.getText().toString());
                break;
        }
    }

    private void showDatePicker(){
        // The "datePicker" tag must match the one in initPresenter so the picker can be found
        // again after the activity is recreated.
        DatePickerFragment.datePickerInstance(this, addFiatPresenterI.getDateChangeListener())
                .show(getSupportFragmentManager(), "datePicker");
    }

    // Without extras a new USD entry is started; a currency extra starts a new transaction
    // for that currency; otherwise an existing entry is being edited.
    private void getFiat(){
        // getFiat casts the "savedCoin" extra to PortfolioEntity; an extra of any other type would
        // throw ClassCastException here.
        PortfolioEntity savedFiat = (PortfolioEntity) getIntent().getSerializableExtra("savedCoin");

        String coinId = getIntent().getStringExtra("currencyToAddNewTransaction");

        // With neither extra present a new USD entry starts. If both extras are present, the
        // currency id wins and isSavedFiat stays false.
        if (savedFiat == null && coinId == null) addFiatPresenterI.onFiatReceived("USD");
        else if (coinId != null) addFiatPresenterI.onPriceCoinReceived(coinId);
        else {
            isSavedFiat = true;
            addFiatPresenterI.onSavedFiatReceived(savedFiat);
        }
    }

    private void setUpSpinner(){
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.fiat_array,
                R.layout.simple_spinner_black);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerCurrency.setAdapter(adapter);
    }

    private void initPresenter(){
        addFiatPresenterI = new AddFiatPresenter(this, new PortfolioDB(this));
        // If a date picker fragment already exists, for example one Android restored after a
        // rotation, it is given the new presenter's listener. Otherwise picked dates would go to
        // the discarded presenter.
        DatePickerFragment.setListenerIfShown(getSupportFragmentManager(), "datePicker", addFiatPresenterI.getDateChangeListener());
    }

    private void initViews(){
        spinnerCurrency = findViewById(R.id.spinnerCurrency);
        etExchange = findViewById(R.id.etExchange);
        rgBuySell = findViewById(R.id.rgBuySell);
        rbBuy = findViewById(R.id.rbBuy);
        rbSell = findViewById(R.id.rbSell);
        etQuantity = findViewById(R.id.etQuantity);
        tvQuantitySymbol = findViewById(R.id.tvQuantitySymbol);
        btnSave = findViewById(R.id.btnSave);
        tvTradeDateValue = findViewById(R.id.tvTradeDateValue);
        etNotes = findViewById(R.id.etNotes);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position,  long id){
        // This also fires for the spinner's initial selection and for setSelection in
        // setSpinnerPos, so the presenter hears the currency even when the user never touches the
        // spinner.
        addFiatPresenterI.onSpinnerChange(parent.getSelectedItem().toString());
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent){}

    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        switch (item.getItemId()) {
            case android.R.id.home:
                // Back navigation sets no result, so the caller sees the default RESULT_CANCELED.
                onBackPressed();
                return true;
            case R.id.action_delete_alert:
                createDialogDelete(R.string.delete_transaction_title, R.string.delete_transaction_msg);
                // After the dialog is shown, control falls through to the superclass call, whose
                // return value is passed on.
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu){
        // The delete item only exists in edit mode. Returning true shows the menu even when
        // nothing was inflated.
        if (isSavedFiat) getMenuInflater().inflate(R.menu.menu_add_alert, menu);
        return true;
    }

    private void createDialogDelete(int title, int message){
        MyAlertDialog myAlertDialog = new MyAlertDialog(this, title, message);
        myAlertDialog.setPossiteButton(R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The presenter deletes first and then the screen closes with RESULT_OK, the same
                // result a save gives.
                addFiatPresenterI.onDeletePressed();
                endActivity();
            }
        });
        myAlertDialog.setNegativeButton(R.string.no, null);
        myAlertDialog.showAlertDialog();
    }
}
