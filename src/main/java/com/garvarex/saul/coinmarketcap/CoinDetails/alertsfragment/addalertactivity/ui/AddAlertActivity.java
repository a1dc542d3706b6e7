/*
 * Screen that creates a new price alert for one coin or edits a saved one. onCreate finds the
 * views, builds the presenter from the intent's "bundle" extra, fills the spinner with a default
 * currency list, then uses idAlert to choose between loading the saved coin and loading a saved
 * alert. User actions (spinner choice, price/change radio, save, exchange tap, delete menu) go to
 * the presenter. The presenter answers through the AddAlertView callbacks below, which fill
 * fields, show errors or dialogs, start or stop background alert work, and close the screen with
 * RESULT_OK.
 */
package com.garvarex.saul.coinmarketcap.CoinDetails.alertsfragment.addalertactivity.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import androidx.fragment.app.FragmentManager;

import com.garvarex.saul.coinmarketcap.BaseApplication;
import com.garvarex.saul.coinmarketcap.CoinDetails.alertsfragment.addalertactivity.AddAlertPresenter;
import com.garvarex.saul.coinmarketcap.CoinDetails.alertsfragment.addalertactivity.AddAlertPresenterI;
import com.garvarex.saul.coinmarketcap.CoinDetails.alertsfragment.addalertactivity.dialog.view.ExchangeDialogFragment;
import com.garvarex.saul.coinmarketcap.CoinDetails.chartfragment.entities.CryptoComparePairs;
import com.garvarex.saul.coinmarketcap.Lib.MyAlertDialog;
import com.garvarex.saul.coinmarketcap.Lib.alertmanager.MyWorkManager;
import com.garvarex.saul.coinmarketcap.Lib.utils.CurrencyUtils;
import com.garvarex.saul.coinmarketcap.Lib.utils.GeneralUtils;
import com.garvarex.saul.coinmarketcap.R;
import com.garvarex.saul.coinmarketcap.billing.BillingActivity;
import com.garvarex.saul.coinmarketcap.databases.AlertsDB;

import java.util.ArrayList;

public class AddAlertActivity extends AppCompatActivity implements AddAlertView, AdapterView.OnItemSelectedListener, RadioGroup.OnCheckedChangeListener, View.OnClickListener {

    private Spinner spinner;
    private TextView tvPrice, tvCoin, tvPriceText, tvExchangeVal;
    private RadioGroup radioGroup;
    private RadioButton rbPrice, rbChange;
    private EditText etAbove, etBelow, etReference;
    private Button btnSave;
    private CheckBox cbAbove, cbBelow, cbPersistent;
    /**
     * True while editing a saved alert; onCheckedChanged ignores radio changes while it is set,
     * and the presenter can flip it through setEditAlert.
     */
    private boolean editAlert;
    private ProgressBar progressBar;

    /**
     * Id of the alert being edited, or -1 for a new alert; it is sent with every save and delete
     * and hides the delete menu item when -1.
     */
    private int idAlert;
    private AddAlertPresenterI addAlertPresenter;

    /**
     * Called after a delete: if the database now holds no alerts, the background work started by
     * startIntentService is cancelled, because nothing is left to check.
     */
    private void checkForAlerts() {
        AlertsDB alertsDB = new AlertsDB(this);
        if (alertsDB.getAllAlertDetails().size() < 1) {
            MyWorkManager.cancel();
        }
    }

    /**
     * The intent must carry the "bundle" extra, or bundle.getInt fails. A missing idAlert defaults
     * to -1, so any other value switches the screen into edit mode.
     */
    private void editAlert() {
        Bundle bundle = getIntent().getBundleExtra("bundle");
        idAlert = bundle.getInt("idAlert", -1);
        editAlert = (idAlert == -1) ? false : true;
    }

    /**
     * Reads whichever of the two swapped views is showing. In price mode tvPrice is visible and
     * gives the shown price; in change mode with the reference field shown, the user-typed
     * etReference value is used.
     */
    private String getReferencePrice() {
        if (tvPrice.getVisibility() == View.VISIBLE) {
            return tvPrice.getText().toString();
        }
        return etReference.getText().toString();
    }

    /**
     * Coin id falls back to "bitcoin" and symbol to "BTC" when the bundle lacks them. It must run
     * after initViews, because setViews writes the symbol into tvCoin, and onClick later reads
     * tvCoin back as the coin text for saving.
     */
    private void initPresenter() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(
                Context.CONNECTIVITY_SERVICE);
        SharedPreferences sharedPreferences = getSharedPreferences("Preferences", MODE_PRIVATE);
        String baseCoin = getIntent().getBundleExtra("bundle").getString("coinSymbol", "BTC");
        addAlertPresenter = new AddAlertPresenter(this, sharedPreferences, getIntent().getBundleExtra("bundle").getString("idCoin", "bitcoin"), cm, new AlertsDB(this), baseCoin);
        addAlertPresenter.onCreate();
        setViews(baseCoin);
    }

    private void initViews() {
        spinner = findViewById(R.id.spinner);
        tvPrice = findViewById(R.id.tvPrice);
        tvCoin = findViewById(R.id.tvCoin);
        tvPriceText = findViewById(R.id.tvPriceText);
        radioGroup = findViewById(R.id.radioGroup);
        etAbove = findViewById(R.id.etAbove);
        etBelow = findViewById(R.id.etBelow);
        etReference = findViewById(R.id.etReference);
        btnSave = findViewById(R.id.btnSave);
        cbAbove = findViewById(R.id.cbAbove);
        cbBelow = findViewById(R.id.cbBelow);
        progressBar = findViewById(R.id.progressBar);
        rbPrice = findViewById(R.id.rbPrice);
        rbChange = findViewById(R.id.rbChange);
        cbPersistent = findViewById(R.id.cbPersistent);
        tvExchangeVal = findViewById(R.id.tvExchangeVal);
    }

    private void setTvPriceText(int stringRes) {
        tvPriceText.setText(stringRes);
    }

    private void setUpListeners() {
        spinner.setOnItemSelectedListener(this);
        radioGroup.setOnCheckedChangeListener(this);
        btnSave.setOnClickListener(this);
        tvExchangeVal.setOnClickListener(this);
    }

    /**
     * With null the spinner shows the fixed currencies_array resource; with a list it shows those
     * exchange pairs. setSpinnerCurrency must be given the same list so its position lookup
     * matches this adapter.
     */
    private void setUpSpinner(ArrayList<String> exchangePairs) {
        if (exchangePairs == null) {
            ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.currencies_array, R.layout.simple_spinner_black);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner.setAdapter(adapter);
        } else {
            ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.simple_spinner_black, exchangePairs);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner.setAdapter(adapter);
        }
    }

    private void setViews(String coinName) {
        tvCoin.setText(getString(R.string.alert_coin, coinName));
    }

    /**
     * Yes deletes the alert with idAlert, cancels background work if no alerts remain, then closes
     * with RESULT_OK; No just dismisses. It is only reached from the delete menu item, which
     * exists only when idAlert is not -1.
     */
    private void showAlertDialog(int title, int msg) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setMessage(msg);
        alertDialogBuilder.setTitle(title);
        alertDialogBuilder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                addAlertPresenter.deleteAlertById(idAlert);
                checkForAlerts();
                finishActivity();
            }
        });
        alertDialogBuilder.setNegativeButton(R.string.no, null);
        alertDialogBuilder.setCancelable(true);
        alertDialogBuilder.create().show();
    }

    /**
     * Relies on editAlert() having already set the flag: a new alert loads the saved coin, an edit
     * loads the stored alert by idAlert.
     */
    private void startRequest() {
        if (!editAlert) {
            addAlertPresenter.requestSavedCoin();
        } else {
            addAlertPresenter.requestSavedAlert(idAlert);
        }
    }

    @Override
    public void enableSpinner(boolean shouldEnable) {
        spinner.setEnabled(shouldEnable);
    }

    /**
     * An empty Intent with RESULT_OK tells the starting activity that an alert was saved or
     * deleted.
     */
    @Override
    public void finishActivity() {
        setResult(RESULT_OK, new Intent());
        finish();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // In edit mode the presenter sets the radio buttons itself, so those programmatic changes
        // must not reset prices or fields.
        if (editAlert) return;
        // Price mode labels the value as current, asks for suggested prices and hides the
        // reference field; change mode labels it as a reference, switches the fields to
        // percentages and shows the reference field. Both visibility swaps happen only when the
        // presenter allows a reference field.
        if (checkedId == R.id.rbPrice) {
            setTvPriceText(R.string.alert_current);
            addAlertPresenter.changeSuggestedPrices();
            addAlertPresenter.setRBChange(false);
            if (addAlertPresenter.getShowETReference()) {
                setVisibilityETReference(false);
            }
        } else if (checkedId == R.id.rbChange) {
            setTvPriceText(R.string.alert_reference);
            addAlertPresenter.setRBChange(true);
            addAlertPresenter.changeEditTextesForPercentage();
            if (addAlertPresenter.getShowETReference()) {
                setVisibilityETReference(true);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Saving needs at least one of the above/below boxes, or only a toast appears. The "%"
        // signs are stripped so a shown "5%" reaches the presenter as "5", and rbPrice tells it
        // whether the numbers are prices or percentages.
        if (v.getId() == R.id.btnSave) {
            if (!cbAbove.isChecked() && !cbBelow.isChecked()) {
                GeneralUtils.showToast(AddAlertActivity.this, R.string.no_check_boxes, Toast.LENGTH_LONG);
            } else {
                addAlertPresenter.saveAlert(etAbove.getText().toString().replace("%", ""), cbAbove.isChecked(), etBelow.getText().toString().replace("%", ""),
                        cbBelow.isChecked(), rbPrice.isChecked(), tvCoin.getText().toString(), idAlert, getReferencePrice(), cbPersistent.isChecked());
            }
        } else if (v.getId() == R.id.tvExchangeVal) {
            addAlertPresenter.onExchangePressed();
        }
    }

    /**
     * Order matters: views must exist before the presenter fills them, and the spinner adapter and
     * listeners are set before the request. editAlert() must come before startRequest() so the
     * right data is loaded, even though presenter.onCreate has already run with idAlert still at
     * its default.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseApplication.setCurrentPosition(this, true);
        BaseApplication.setStatusBarGradiant(this);
        setContentView(R.layout.activity_add_alert);
        BaseApplication.setAppBarGradient(this, getSupportActionBar());
        initViews();
        initPresenter();
        setUpSpinner(null);
        setUpListeners();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        editAlert();
        startRequest();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_add_alert, menu);
        return true;
    }

    /**
     * The presenter is shut down before the activity is torn down, so it is not left holding the
     * destroyed view.
     */
    @Override
    protected void onDestroy() {
        addAlertPresenter.onDestroy();
        super.onDestroy();
    }

    /**
     * Opens a dialog listing the exchanges. Picking one shows its id in tvExchangeVal and passes
     * both the choice and the full list to the presenter; onArrayReceived only passes the list
     * back, for when no choice is made.
     */
    @Override
    public void onExchangeListRequested(ArrayList<CryptoComparePairs> arrayList) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        ExchangeDialogFragment editNameDialogFragment = new ExchangeDialogFragment();
        editNameDialogFragment.setExchangesArray(arrayList);
        editNameDialogFragment.setCoinTicker(tvCoin.getText().toString());
        editNameDialogFragment.setInterface(new ExchangeDialogFragment.OnItemClicked() {
            @Override
            public void itemSelected(CryptoComparePairs selectedExchange, ArrayList<CryptoComparePairs> allExchanges) {
                tvExchangeVal.setText(selectedExchange.getExchangeId());
                addAlertPresenter.onExchangeSelected(selectedExchange);
                addAlertPresenter.onExchangeListReceived(allExchanges);
            }

            @Override
            public void onArrayReceived(ArrayList<CryptoComparePairs> allExchanges) {
                addAlertPresenter.onExchangeListReceived(allExchanges);
            }
        });
        editNameDialogFragment.show(fragmentManager, "exchange_dialog_fragment");
    }

    @Override
    public void onExchangePairsReceived(ArrayList<String> exchangePairs) {
        setUpSpinner(exchangePairs);
    }

    @Override
    public void onFreeUserDetected() {
        MyAlertDialog myAlertDialog = new MyAlertDialog(this, R.string.become_pro, R.string.become_pro_msg);
        myAlertDialog.setPossiteButton(R.string.become_pro, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startActivity(new Intent(AddAlertActivity.this, BillingActivity.class));
            }
        });
        myAlertDialog.setNegativeButton(R.string.no, null);
        myAlertDialog.showAlertDialog();
    }

    /**
     * Every selection, including those made by setSpinnerCurrency, asks the presenter for the
     * coin's price in the chosen currency or pair text.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        addAlertPresenter.requestCoinPrice(parent.getSelectedItem().toString());
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_delete_alert) {
            // The dialog does the deletion; returning through super keeps default handling, such
            // as the home-as-up arrow.
            showAlertDialog(R.string.action_delete_alert, R.string.delete_alert_sure);
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The delete action is dropped for new alerts, since there is no stored id to delete.
        if (idAlert == -1) menu.removeItem(R.id.action_delete_alert);
        return true;
    }

    @Override
    public void setCheckBoxes(boolean AboveCheck, boolean BelowCheck) {
        cbAbove.setChecked(AboveCheck);
        cbBelow.setChecked(BelowCheck);
    }

    @Override
    public void setETAboveError(int stringRes) {
        etAbove.setError(getString(stringRes));
        etAbove.requestFocus();
    }

    @Override
    public void setETBelowError(int stringRes) {
        etBelow.setError(getString(stringRes));
        etBelow.requestFocus();
    }

    @Override
    public void setETReferenceError(int stringRes) {
        etReference.setError(getString(stringRes));
        etReference.requestFocus();
    }

    @Override
    public void setEditAlert(boolean editAlert) {
        this.editAlert = editAlert;
    }

    @Override
    public void setEditTexts(String etAbove, String etBelow) {
        this.etAbove.setText(etAbove);
        this.etBelow.setText(etBelow);
    }

    @Override
    public void setExchange(String exchange) {
        tvExchangeVal.setText(exchange);
    }

    @Override
    public void setPersistent(boolean persistent) {
        cbPersistent.setChecked(persistent);
    }

    @Override
    public void setPrice(String price) {
        tvPrice.setText(price);
    }

    @Override
    public void setRadioButtons(boolean priceSelected) {
        rbPrice.setChecked(priceSelected);
        rbChange.setChecked(!priceSelected);
    }

    /**
     * Selects baseCurrency in whichever list the adapter holds. A null list means the resource
     * currencies, and otherwise its index in exchangePairs, so the argument must mirror the last
     * setUpSpinner call.
     */
    @Override
    public void setSpinnerCurrency(String baseCurrency, ArrayList<String> exchangePairs) {
        if (exchangePairs == null) {
            spinner.setSelection(CurrencyUtils.findCurrencyChartPosition(baseCurrency, AddAlertActivity.this));
        } else {
            spinner.setSelection(CurrencyUtils.findPosition(exchangePairs, baseCurrency));
        }
    }

    /**
     * Keeps exactly one of etReference and tvPrice visible, which getReferencePrice depends on;
     * INVISIBLE rather than GONE keeps both in the layout so the screen does not shift.
     */
    @Override
    public void setVisibilityETReference(boolean shouldShow) {
        etReference.setVisibility(shouldShow ? View.VISIBLE : View.INVISIBLE);
        tvPrice.setVisibility(shouldShow ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void showErrorToast(int stringRes) {
        GeneralUtils.showToast(this, stringRes);
    }

    /**
     * GONE when hidden, so the bar takes no space after loading.
     */
    @Override
    public void showProgressBar(boolean visible) {
        progressBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Despite its name, this schedules the background alert work through MyWorkManager.create;
     * checkForAlerts is the matching cancel.
     */
    @Override
    public void startIntentService() {
        MyWorkManager.create();
    }
}
