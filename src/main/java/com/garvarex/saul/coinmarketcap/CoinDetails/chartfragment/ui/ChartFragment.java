/*
 * Shows one coin's detail card and a price chart that can be drawn either as a line chart or as a
 * candlestick chart. The line chart has a fiat series and a BTC series, toggled by two check
 * boxes; the candlestick chart is tied to an exchange and a currency spinner. onCreateView binds
 * the views and builds a ChartPresenter from the "coinsObject" argument, passing this fragment as
 * its view, and results come back through the ChartView methods. User taps, spinner picks and
 * check-box toggles go to the presenter, and touching a chart temporarily locks the enclosing
 * pager and scroll view. A rewarded-video path (dialog, load, show, onRewarded) reports a watched
 * ad to the presenter, and onDestroyView detaches the ad listener and destroys the presenter.
 */
package com.garvarex.saul.coinmarketcap.CoinDetails.chartfragment.ui;

import debug.DebugLog;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.github.mikephil.charting.charts.CandleStickChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.CandleData;
import com.github.mikephil.charting.data.CandleDataSet;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.garvarex.saul.coinmarketcap.CoinDetails.chartfragment.ChartPresenter;
import com.garvarex.saul.coinmarketcap.CoinDetails.chartfragment.ChartPresenterI;
import com.garvarex.saul.coinmarketcap.CoinDetails.chartfragment.entities.CryptoComparePairs;
import com.garvarex.saul.coinmarketcap.CoinDetails.chartfragment.exchangesdialogfragment.ExchangesDialogFragment;
import com.garvarex.saul.coinmarketcap.CoinDetails.fullscreenchartactivity.ui.FullScreenChartActivity;
import com.garvarex.saul.coinmarketcap.CoinDetails.myscrollview.MyScrollView;
import com.garvarex.saul.coinmarketcap.CoinDetails.myviewpager.MyViewPager;
import com.garvarex.saul.coinmarketcap.Coins.entity.CoinPaEntity;
import com.garvarex.saul.coinmarketcap.Coins.entity.CoinPaTickerQuoteEntity;
import com.garvarex.saul.coinmarketcap.Lib.ConversionCientifica;
import com.garvarex.saul.coinmarketcap.Lib.MyAlertDialog;
import com.garvarex.saul.coinmarketcap.Lib.utils.AdsUtils;
import com.garvarex.saul.coinmarketcap.Lib.utils.ChartUtils;
import com.garvarex.saul.coinmarketcap.Lib.utils.ColorUtils;
import com.garvarex.saul.coinmarketcap.Lib.utils.CurrencyUtils;
import com.garvarex.saul.coinmarketcap.Lib.utils.GeneralUtils;
import com.garvarex.saul.coinmarketcap.Lib.utils.InternetUtils;
import com.garvarex.saul.coinmarketcap.Lib.utils.PreferenceUtils;
import com.garvarex.saul.coinmarketcap.Lib.utils.StringsUtils;
import com.garvarex.saul.coinmarketcap.R;
import com.garvarex.saul.coinmarketcap.databases.ExchangesDB;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Implements seven listener interfaces so that one object receives clicks, spinner selections,
 * chart touches, chart value selections, check-box changes and ad events; the handlers tell
 * sources apart by view id or by which spinner is visible.
 */
public class ChartFragment extends Fragment implements View.OnClickListener, ChartView, AdapterView.OnItemSelectedListener, View.OnTouchListener, ChartUtils.ChartListener, CheckBox.OnCheckedChangeListener, RewardedVideoAdListener {


    /**
     * tvChangeColor is the period label currently drawn with the border background, so
     * setBackgroundTextView can clear the old one before marking a new one.
     */
    private TextView tvCoinPrice, tvPriceBtc, tvChangeColor, tvCoinPrice1D, tvCoinPrice7D, tvCoinPrice1M, tvCoinPrice3M, tvCoinPrice6M, tvCoinPrice1Y, tvCoinPriceAll,
            tvCoinDate, tvCandleExchange;
    private ImageView ivChartLine, ivChartCandle;
    private Spinner spinnerChart, spinnerChartCandle;
    private LineChart chart;
    private CandleStickChart chartCandle;
    /**
     * isFirsTime makes the first onItemSelected call after the view is built restore the saved
     * period instead of saving a currency; initViews resets it to true for every new view. The two
     * grid flags are stored by setShowAxisLines and read only while a chart is being built.
     */
    private boolean isFirsTime = true, showGridLineAverage = true, showVerticalLines = false;
    private ConstraintLayout clCandleData;
    private TextView tvCloseVal, tvHighVal, tvLowVal, tvOpenVal;
    private TextView tvCoinName, tvCoinSymbol, tvCoinPriceUsd, tvCoinPriceBtc, tvCoinVolume, tvCoinMarketCap, tvCoinAvailableSupply,
            tvCoinTotalSupply, tvCoinMaxSupply, tvCoinChange1H, tvCoinChange24H, tvCoinChange7D, tvCoinPriceCountry, tvNoDataChart;
    /**
     * Created in initPresenter during onCreateView; click, spinner, check-box, pause and destroy
     * handlers use it without a null check, so they depend on that having run.
     */
    private ChartPresenterI chartPresenter;
    private CheckBox cbBtc, cbUsd;
    private MyViewPager.OnViewClicked pagerListener;
    private MyScrollView scrollView;
    private ProgressBar pbProgressBar;
    /**
     * Null until the first line-chart showChart call, and replaced by a new instance on every
     * later one; the check-box helpers return early while it is still null.
     */
    private ChartUtils lineChartUtils;
    private CardView progress;
    private Button btnAd, btnLoan;
    /**
     * Created only when the user asks for the rewarded ad; if an instance already exists when the
     * view is rebuilt, onCreateView re-attaches this fragment as its listener.
     */
    private RewardedVideoAd myRewardedVideo;

    /**
     * onTouch does nothing until both this listener and the scroll view are set, so the chart then
     * competes with the pager for drags.
     */
    public void setPagerListener(MyViewPager.OnViewClicked onViewClicked) {
        pagerListener = onViewClicked;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // While a finger is down on a chart, pager paging and outer scrolling are switched off so
        // a horizontal or vertical drag moves the chart instead of the page. ACTION_UP or
        // ACTION_CANCEL turns them back on.
        if (pagerListener != null && scrollView != null) {
            int action = event.getAction();

            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                pagerListener.setViewPagerPagingEnabled(true);
                scrollView.setScrollingEnabled(true);
            } else if (action == MotionEvent.ACTION_DOWN) {
                pagerListener.setViewPagerPagingEnabled(false);
                scrollView.setScrollingEnabled(false);
            }
            // Calls performClick so accessibility click handling still runs for views that get a
            // touch listener.
            v.performClick();
        }
        // Returning false leaves the event unconsumed, so the chart still handles its own pan,
        // zoom and highlight gestures.
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_chart, container, false);
        initViews(rootView);
        setUpSpiner();
        // The presenter must exist before getCoinArgument, because initCoinDetails ends by calling
        // startRequest on it.
        initPresenter();
        // Re-registers the listener on an ad instance that outlived the previous view.
        if (myRewardedVideo != null) {
            myRewardedVideo.setRewardedVideoAdListener(this);
        }
        setOnClickListners();
        // Required for onCreateOptionsMenu to be called, which adds the full-screen action.
        setHasOptionsMenu(true);
        getCoinArgument();
        return rootView;
    }

    private void initPresenter() {
        // Assumes the "coinsObject" argument is present and holds a CoinPaEntity; its id and
        // symbol are fixed for the presenter's lifetime.
        CoinPaEntity coinPaEntity = (CoinPaEntity) getArguments().getSerializable("coinsObject");
        chartPresenter = new ChartPresenter(this, new InternetUtils(getContext()),
                new PreferenceUtils(getContext()), new ExchangesDB(getContext()), coinPaEntity.getId(), coinPaEntity.getSymbol());
        // Paired with chartPresenter.onDestroy in onDestroyView, so each view creation opens
        // exactly one presenter lifecycle.
        chartPresenter.onCreate();
    }

    private void initViews(View rootView) {
        tvCoinPrice = rootView.findViewById(R.id.tvCoinPrice);
        tvPriceBtc = rootView.findViewById(R.id.tvPriceBtc);
        tvCoinDate = rootView.findViewById(R.id.tvCoinDate);
        tvCoinPrice1D = rootView.findViewById(R.id.tvCoinPrice1D);
        tvCoinPrice7D = rootView.findViewById(R.id.tvCoinPrice7D);
        tvCoinPrice1M = rootView.findViewById(R.id.tvCoinPrice1M);
        tvCoinPrice3M = rootView.findViewById(R.id.tvCoinPrice3M);
        tvCoinPrice6M = rootView.findViewById(R.id.tvCoinPrice6M);
        tvCoinPrice1Y = rootView.findViewById(R.id.tvCoinPrice1Y);
        tvCoinPriceAll = rootView.findViewById(R.id.tvCoinPriceAll);

        ivChartLine = rootView.findViewById(R.id.ivChartLine);
        ivChartCandle = rootView.findViewById(R.id.ivChartCandle);
        clCandleData = rootView.findViewById(R.id.clCandleData);
        tvLowVal = rootView.findViewById(R.id.tvLowVal);
        tvHighVal = rootView.findViewById(R.id.tvHighVal);
        tvCloseVal = rootView.findViewById(R.id.tvCloseVal);
        tvOpenVal = rootView.findViewById(R.id.tvOpenVal);

        tvCoinName = rootView.findViewById(R.id.tvCoinName);
        tvCoinSymbol = rootView.findViewById(R.id.tvCoinSymbol);
        tvCoinPriceUsd = rootView.findViewById(R.id.tvCoinPriceUsd);
        tvCoinPriceBtc = rootView.findViewById(R.id.tvCoinPriceBtc);
        tvCoinVolume = rootView.findViewById(R.id.tvCoinVolume);
        tvCoinMarketCap = rootView.findViewById(R.id.tvCoinMarketCap);
        tvCoinAvailableSupply = rootView.findViewById(R.id.tvCoinAvailableSupply);
        tvCoinTotalSupply = rootView.findViewById(R.id.tvCoinTotalSupply);
        tvCoinMaxSupply = rootView.findViewById(R.id.tvCoinMaxSupply);
        tvCoinChange1H = rootView.findViewById(R.id.tvCoinChange1H);
        tvCoinChange24H = rootView.findViewById(R.id.tvCoinChange24H);
        tvCoinChange7D = rootView.findViewById(R.id.tvCoinChange7D);
        tvCoinPriceCountry = rootView.findViewById(R.id.tvCoinPriceCountry);

        tvCandleExchange = rootView.findViewById(R.id.tvCandleExchange);

        tvNoDataChart = rootView.findViewById(R.id.tvNoDataChart);
        pbProgressBar = rootView.findViewById(R.id.pbProgressBar);

        spinnerChart = rootView.findViewById(R.id.spinnerChart);
        spinnerChartCandle = rootView.findViewById(R.id.spinnerChartCandle);

        // Reset here so the spinner's first selection callback on this view is again treated as
        // initial setup.
        isFirsTime = true;

        chart = rootView.findViewById(R.id.chart);
        chartCandle = rootView.findViewById(R.id.chartCandle);
        scrollView = rootView.findViewById(R.id.scrollView);
        cbUsd = rootView.findViewById(R.id.cbUsd);
        cbBtc = rootView.findViewById(R.id.cbBtc);

        progress = rootView.findViewById(R.id.progress);

        btnAd = rootView.findViewById(R.id.btnAd);
        btnLoan = rootView.findViewById(R.id.btnLoan);
    }

    /**
     * Everything points at this fragment; the listeners are attached after the spinner adapter is
     * set in setUpSpiner.
     */
    private void setOnClickListners() {
        tvCoinPrice1D.setOnClickListener(this);
        tvCoinPrice7D.setOnClickListener(this);
        tvCoinPrice1M.setOnClickListener(this);
        tvCoinPrice3M.setOnClickListener(this);
        tvCoinPrice6M.setOnClickListener(this);
        tvCoinPrice1Y.setOnClickListener(this);
        tvCoinPriceAll.setOnClickListener(this);

        ivChartLine.setOnClickListener(this);
        ivChartCandle.setOnClickListener(this);

        tvCandleExchange.setOnClickListener(this);

        btnAd.setOnClickListener(this);
        btnLoan.setOnClickListener(this);

        cbBtc.setOnCheckedChangeListener(this);
        cbUsd.setOnCheckedChangeListener(this);

        spinnerChart.setOnItemSelectedListener(this);
        spinnerChartCandle.setOnItemSelectedListener(this);

        //Chart Touch Listeners
        chart.setOnTouchListener(this);
        chartCandle.setOnTouchListener(this);
    }

    /**
     * Reads the coin object plus the currency code and its display symbol that the host passed in
     * the arguments bundle.
     */
    private void getCoinArgument() {
        CoinPaEntity coinPaEntity = (CoinPaEntity) getArguments().getSerializable("coinsObject");
        String currencyCountry = getArguments().getString("currencyCountry");
        String currencySymbol = getArguments().getString("currencySymbol");
        initCoinDetails(coinPaEntity, currencyCountry, currencySymbol);
        DebugLog.log();

    }

    private void initCoinDetails(CoinPaEntity coinPaEntity, String currencyCountry, String currencySymbol) {


        String symbol = coinPaEntity.getSymbol();
        // With no quote in the requested currency the method returns here, leaving the labels
        // unset and never calling startRequest, so no chart is requested for this view.
        CoinPaTickerQuoteEntity coinPaTickerQuoteEntity = coinPaEntity.getQuotes().getQuoteByCurrency(currencyCountry);
        if (coinPaTickerQuoteEntity == null) {
            return;
        }
        String name = coinPaEntity.getName();
        String change1H = coinPaTickerQuoteEntity.getChange1H();
        String change24H = coinPaTickerQuoteEntity.getChange24H();
        String change7D = coinPaTickerQuoteEntity.getChange7d();

        // The price and date labels stay blank until a chart point is selected through
        // onValueSelectedLine or onValueSelectedCandle.
        tvCoinPrice.setText("");
        tvCoinDate.setText("");

        String price = coinPaTickerQuoteEntity.getPrice().formatPrice(currencyCountry);
        // Falls back to "N/A" when the coin has no BTC quote.
        String priceBtc = getPriceBtc(coinPaEntity);

        tvCoinName.setText(name);
        tvCoinSymbol.setText(symbol);
        tvCoinPriceUsd.setText(ConversionCientifica.converNumberString(price, "", currencySymbol));
        tvCoinPriceBtc.setText(getString(R.string.coin_price_btc, priceBtc));
        tvCoinVolume.setText(ConversionCientifica.converNumber(coinPaTickerQuoteEntity.getVolume24h().toDouble(), "", currencySymbol));
        tvCoinMarketCap.setText(ConversionCientifica.converNumber(coinPaTickerQuoteEntity.getMarketCap().toDouble(), "", currencySymbol));
        tvCoinAvailableSupply.setText(ConversionCientifica.converNumberString(coinPaEntity.getAvailableSupply(), symbol, ""));
        tvCoinTotalSupply.setText(ConversionCientifica.converNumberString(coinPaEntity.getTotalSupply(), symbol, ""));
        tvCoinMaxSupply.setText(ConversionCientifica.converNumberString(coinPaEntity.getMaxSupply(), symbol, ""));
        tvCoinPriceCountry.setText(getString(R.string.price_usd, currencyCountry));
        // The colour string comes from ConversionCientifica based on the change value and is
        // parsed by Color.parseColor, which throws on a string it cannot parse.
        tvCoinChange1H.setTextColor(Color.parseColor(ConversionCientifica.converColorString(change1H)));
        tvCoinChange24H.setTextColor(Color.parseColor(ConversionCientifica.converColorString(change24H)));
        tvCoinChange7D.setTextColor(Color.parseColor(ConversionCientifica.converColorString(change7D)));
        tvCoinChange1H.setText(StringsUtils.checkForNullString(change1H, "N/A", "%"));
        tvCoinChange24H.setText(StringsUtils.checkForNullString(change24H, "N/A", "%"));
        tvCoinChange7D.setText(StringsUtils.checkForNullString(change7D, "N/A", "%"));

        // Chart loading starts only after the detail card is filled in.
        startRequest();
    }

    private void startRequest() {
        // Asks the presenter for the grid-line settings before the chart position, so that
        // setShowAxisLines can set the flags the charts read when they are drawn.
        chartPresenter.requestShowGridLines();
        chartPresenter.requestPosChart();
    }

    private void setUpSpiner() {
        // The line spinner and the default candle spinner both use this array, so positions from
        // CurrencyUtils.findCurrencyChartPosition index into it.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getContext(),
                R.array.chart_currencies_array, R.layout.simple_spinner_black);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerChart.setAdapter(adapter);
    }

    private String getPriceBtc(CoinPaEntity coinPaEntity) {
        // Any missing link in the chain (no quotes, no BTC quote, no price) throws a
        // NullPointerException, which is caught to record the coin id as a Crashlytics key.
        try {
            return coinPaEntity.getQuotes().getQuoteByCurrency("BTC").getPrice().formatPrice("BTC");
        } catch (NullPointerException e) {
            FirebaseCrashlytics.getInstance().setCustomKey("coinIdinChart", coinPaEntity.getId());
        }
        return "N/A";
    }

    @Override
    public void onClick(View view) {
        // Each period button highlights itself, saves its index (0 to 6) and requests that many
        // days of history. For example, 3M saves 3 and requests 90 days, and setSavedPeriod(3)
        // later clicks the same button to replay both steps.
        switch (view.getId()) {
            case R.id.tvCoinPrice1D:
                setBackgroundTextView(tvCoinPrice1D);
                chartPresenter.savePeriodPos(0);
                chartPresenter.requestCoinHistory(1);
                break;
            case R.id.tvCoinPrice7D:
                setBackgroundTextView(tvCoinPrice7D);
                chartPresenter.savePeriodPos(1);
                chartPresenter.requestCoinHistory(7);
                break;
            case R.id.tvCoinPrice1M:
                setBackgroundTextView(tvCoinPrice1M);
                chartPresenter.savePeriodPos(2);
                chartPresenter.requestCoinHistory(30);
                break;
            case R.id.tvCoinPrice3M:
                setBackgroundTextView(tvCoinPrice3M);
                chartPresenter.savePeriodPos(3);
                chartPresenter.requestCoinHistory(90);
                break;
            case R.id.tvCoinPrice6M:
                setBackgroundTextView(tvCoinPrice6M);
                chartPresenter.savePeriodPos(4);
                chartPresenter.requestCoinHistory(180);
                break;
            case R.id.tvCoinPrice1Y:
                setBackgroundTextView(tvCoinPrice1Y);
                chartPresenter.savePeriodPos(5);
                chartPresenter.requestCoinHistory(365);
                break;
            case R.id.tvCoinPriceAll:
                setBackgroundTextView(tvCoinPriceAll);
                chartPresenter.savePeriodPos(6);
                // A day count of 0 is what the "All" button passes to the presenter.
                chartPresenter.requestCoinHistory(0);
                break;
            // Switching to line mode shows the fiat spinner, price label and check boxes, hides
            // the candle controls, and then lets the presenter load the line data.
            case R.id.ivChartLine:
                ivChartLine.setBackgroundResource(ColorUtils.getBorderColorBackground());
                ivChartCandle.setBackgroundColor(Color.TRANSPARENT);
                changeElementsForChart(View.VISIBLE, View.GONE);
                chartPresenter.onLineChartRequested();
                break;
            case R.id.ivChartCandle:
                ivChartLine.setBackgroundColor(Color.TRANSPARENT);
                ivChartCandle.setBackgroundResource(ColorUtils.getBorderColorBackground());
                changeElementsForChart(View.GONE, View.VISIBLE);
                chartPresenter.onCandleChartRequested();
                break;
            // The presenter decides what happens next; the ChartView callbacks below either open
            // the exchange list dialog or show the free-user dialog.
            case R.id.tvCandleExchange:
                chartPresenter.onExchangeSelectorPressed();
                break;
            case R.id.btnAd:
                // ACTION_VIEW with a web Uri hands the link to whatever app handles it, normally a
                // browser.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.coinswitch_link))));
                break;
            case R.id.btnLoan:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://biterest.com/r/04gcj")));
                break;
        }
    }

    /**
     * The first argument is the visibility for line-mode controls and the second for candle-mode
     * controls. The BTC price label is shown only in line mode with both boxes checked: in line
     * mode with only USD checked, visBtc becomes GONE.
     */
    private void changeElementsForChart(int visChange, int visCandle) {
        clCandleData.setVisibility(visCandle);
        tvCandleExchange.setVisibility(visCandle);
        spinnerChartCandle.setVisibility(visCandle);
        spinnerChart.setVisibility(visChange);
        tvCoinPrice.setVisibility(visChange);
        cbBtc.setVisibility(visChange);
        cbUsd.setVisibility(visChange);
        int visBtc;
        if (cbBtc.isChecked() && cbUsd.isChecked()) {
            visBtc = visChange;
        } else {
            visBtc = View.GONE;
        }
        tvPriceBtc.setVisibility(visBtc);
    }

    /**
     * Keeps a single highlighted period label: the previous one is cleared to transparent before
     * the new one gets the border background.
     */
    private void setBackgroundTextView(TextView tv) {
        if (tvChangeColor != null)
            tvChangeColor.setBackgroundColor(Color.TRANSPARENT);
        tvChangeColor = tv;
        tvChangeColor.setBackgroundResource(ColorUtils.getBorderColorBackground());
    }

    @Override
    public void showChart(ArrayList<ILineDataSet> list, DateFormat labelFormat) {
        // The USD box is labelled with the active currency, which currentCurrency reports as "USD"
        // when BTC is picked and fiat is also plotted.
        cbUsd.setText(currentCurrency());
        // Precondition: the list holds at least two line datasets. Index 0 is styled as the fiat
        // series and index 1 as the BTC series, and the removals below assume that order.
        ArrayList<ILineDataSet> fiatChartData = new ArrayList<>(list);
        lineChartUtils = new ChartUtils(chart);
        lineChartUtils.init();
        lineChartUtils.enableCustomMarker();
        lineChartUtils.setLineDataSetProperties((LineDataSet) fiatChartData.get(0), 1);
        lineChartUtils.setLineDataSetProperties((LineDataSet) fiatChartData.get(1), 2);
        lineChartUtils.setXAxisProperties(showVerticalLines);
        lineChartUtils.setYaxisProperties(chart.getAxisLeft(), showGridLineAverage);
        lineChartUtils.setYaxisProperties(chart.getAxisRight(), false);
        // If USD is unchecked, the left axis is turned off and the right axis takes over the grid
        // lines. If BTC is unchecked, the right axis is turned off. With both checked, both axes
        // stay on.
        if (!cbUsd.isChecked()) {
            lineChartUtils.setEnableYLeftAxis(false);
            lineChartUtils.showRightGridLines(showGridLineAverage);
        } else if (!cbBtc.isChecked()) {
            lineChartUtils.setEnableYRightAxis(false);
        }
        lineChartUtils.setLineXFormatter(labelFormat);
        lineChartUtils.setListener(this);
        // Both series are set first, and the one whose box is unchecked is then removed: index 0
        // for fiat, index 1 for BTC. The BTC label is hidden because only one series is left.
        lineChartUtils.setData(chart, new LineData(fiatChartData));

        if (!cbUsd.isChecked()) {
            lineChartUtils.removeDataSet(0);
            tvPriceBtc.setVisibility(View.GONE);
        } else if (!cbBtc.isChecked()) {
            lineChartUtils.removeDataSet(1);
            tvPriceBtc.setVisibility(View.GONE);
        }

        lineChartUtils.show();
        // Highlights the last entry of the first dataset, so the price labels start from the
        // newest point.
        lineChartUtils.highlightLastItem((LineDataSet) fiatChartData.get(0));
    }

    @Override
    public void showChart(CandleDataSet candleEntries, DateFormat labelFormat, ArrayList<Long> customLabels) {
        // The candle chart gets a fresh ChartUtils each time, which is not kept in a field, and
        // shows a single left axis because the right one is disabled.
        ChartUtils candleChartUtils = new ChartUtils(chartCandle);
        candleChartUtils.init();
        candleChartUtils.enableCustomMarker();
        candleChartUtils.setCandleDataSetProperties(candleEntries);
        candleChartUtils.setXAxisProperties(showVerticalLines);
        candleChartUtils.setYaxisProperties(chartCandle.getAxisLeft(), showGridLineAverage);
        candleChartUtils.disableYRightAxis();
        // The custom label values are passed with the date format to the x-axis formatter of the
        // candle chart.
        candleChartUtils.setCandleXFormatter(labelFormat, customLabels);
        candleChartUtils.setListener(this);
        candleChartUtils.setData(chartCandle, new CandleData(candleEntries));
        candleChartUtils.show();
        candleChartUtils.highlightLastItem(candleEntries);
    }

    /**
     * Reads the spinner of whichever mode is visible. With the spinner on "BTC", the USD box
     * checked and the line chart visible, the result is "USD", because the fiat series is then
     * what the main label shows.
     */
    private String currentCurrency() {
        String currency;
        if (spinnerChart.getVisibility() == View.VISIBLE) {
            currency = spinnerChart.getSelectedItem().toString();
        } else {
            currency = spinnerChartCandle.getSelectedItem().toString();
        }
        if (currency.equals("BTC") && cbUsd.isChecked() && chart.getVisibility() == View.VISIBLE) {
            currency = "USD";
        }
        return currency;
    }

    private String getSymbolCurrency() {
        return getSymbolCurrency(currentCurrency());
    }

    @Override
    public void onValueSelected(float open, float high, String date) {

    }

    /**
     * Also called for the BTC series, where the price argument comes in as -1 (handled below).
     */
    @Override
    public void onValueSelectedLine(float price, float priceBtc, String date) {
        // A price of -1 shows the BTC value in the main price label
        if (price == -1.0F) {
            ConversionCientifica conversionCientifica = new ConversionCientifica();
            conversionCientifica.setVal(priceBtc);
            String priceBtcString = ConversionCientifica.setFormat(conversionCientifica.doubleToString().getValString(), 8);
            tvCoinPrice.setText(getSymbolCurrency("BTC") + priceBtcString);
        } else {
            tvCoinPrice.setText(ConversionCientifica.converNumber(price, "", getSymbolCurrency()));
        }
        // The secondary BTC label is refreshed on every selection, whichever branch set the main
        // label.
        ConversionCientifica conversionCientifica = new ConversionCientifica();
        conversionCientifica.setVal(priceBtc);
        String priceBtcString = ConversionCientifica.setFormat(conversionCientifica.doubleToString().getValString(), 8);
        tvPriceBtc.setText(getSymbolCurrency("BTC") + priceBtcString);
        tvCoinDate.setText(date);
    }

    @Override
    public void onChartCandleDetected() {
        changeElementsForChart(View.GONE, View.VISIBLE);
        ivChartLine.setBackgroundColor(Color.TRANSPARENT);
        ivChartCandle.setBackgroundResource(ColorUtils.getBorderColorBackground());
    }

    @Override
    public void onValueSelectedCandle(float open, float close, float high, float low, String date) {
        // Each of the four values is formatted with the symbol of the currency currentCurrency
        // reports at that moment.
        tvOpenVal.setText(ConversionCientifica.converNumber(open, "", getSymbolCurrency()));
        tvCloseVal.setText(ConversionCientifica.converNumber(close, "", getSymbolCurrency()));
        tvHighVal.setText(ConversionCientifica.converNumber(high, "", getSymbolCurrency()));
        tvLowVal.setText(ConversionCientifica.converNumber(low, "", getSymbolCurrency()));
        tvCoinDate.setText(date);
    }


    //Spinner callback
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {


        // A single flag serves both spinners, so whichever spinner reports first consumes it. That
        // call restores the saved period, and its currency is not saved.
        if (isFirsTime) {
            chartPresenter.requestSavedPeriod();
            isFirsTime = false;
            return;
        }

        // The visible spinner decides the mode: a line-mode pick is saved as the chart currency, a
        // candle-mode pick goes to the candle currency handler, and both then reload prices.
        if (spinnerChart.getVisibility() == View.VISIBLE) {
            chartPresenter.saveChartCurrencyPos(adapterView.getSelectedItem().toString());
            chartPresenter.changeNewChartPrices(adapterView.getSelectedItem().toString());
        } else if (spinnerChartCandle.getVisibility() == View.VISIBLE) {
            chartPresenter.onCandleCurrencyChange(adapterView.getSelectedItem().toString());
            chartPresenter.changeNewChartPrices(adapterView.getSelectedItem().toString());

        }

    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    @Override
    public void setSavedPeriod(int savedPeriod) {
        // Value 6 and any other value not listed fall to "All". callOnClick runs onClick, so the
        // period is saved again and history is requested exactly as for a tap.
        switch (savedPeriod) {
            case 0:
                tvCoinPrice1D.callOnClick();
                break;
            case 1:
                tvCoinPrice7D.callOnClick();
                break;
            case 2:
                tvCoinPrice1M.callOnClick();
                break;
            case 3:
                tvCoinPrice3M.callOnClick();
                break;
            case 4:
                tvCoinPrice6M.callOnClick();
                break;
            case 5:
                tvCoinPrice1Y.callOnClick();
                break;
            default:
                tvCoinPriceAll.callOnClick();
                break;
        }
    }

    @Override
    public void setChartCurrencySpinner(String currencyPosition) {
        // Setting a new position fires onItemSelected later; if isFirsTime is still set, that call
        // restores the saved period instead of changing the currency.
        spinnerChart.setSelection(CurrencyUtils.findCurrencyChartPosition(currencyPosition, getContext()));
    }

    @Override
    public void setTextProgress(int strResId) {
        tvNoDataChart.setText(strResId);
    }

    @Override
    public void showProgressBar(boolean show, boolean hasInternetConnection, boolean isLineChart) {
        if (hasInternetConnection) {
            pbProgressBar.setVisibility(show ? View.VISIBLE : View.GONE);
            if (isLineChart) {
                chart.setVisibility(show ? View.GONE : View.VISIBLE);
                chartCandle.setVisibility(View.GONE);
            } else {
                chartCandle.setVisibility(show ? View.GONE : View.VISIBLE);
                chart.setVisibility(View.GONE);
            }
        } else {
            tvNoDataChart.setVisibility(View.VISIBLE);
            pbProgressBar.setVisibility(View.GONE);
            chart.setVisibility(View.GONE);
            chartCandle.setVisibility(View.GONE);
        }
    }

    @Override
    public void showError(int strResId) {
        // Errors appear only as a toast; the chart area is not changed.
        GeneralUtils.showToast(getContext(), strResId);
    }

    @Override
    public void onLineDatasetReceived(LineDataSet dataset, boolean reverseOrder) {
        // The new dataset is appended. When reverseOrder is false, the list is reversed in place,
        // so [BTC] plus an added fiat set becomes [fiat, BTC], matching the index-0 fiat and
        // index-1 BTC order that the check-box removals use.
        lineChartUtils.addDataSet(dataset);
        if (!reverseOrder) {
            Collections.reverse(chart.getLineData().getDataSets());
        }
        lineChartUtils.refreshLineChart();
    }

    @Override
    public void onExchangesListReceived(ArrayList<CryptoComparePairs> cryptoComparePairsArrayList) {
        // The list is delivered only while a dialog with the shared tag is attached; otherwise it
        // is dropped.
        showExchangesList(cryptoComparePairsArrayList);
    }

    @Override
    public void onDefaultCandleSpinnerSelected(String currency) {
        setUpCandleSpinner(currency);
    }

    @Override
    public void onCustomCandleSpinnerSelected(String currency, ArrayList<String> customCurrencies) {
        setUpCustomCandleSpinner(currency, customCurrencies);
    }

    @Override
    public void onSavedCandleSelectedCurrency(String pos, ArrayList<String> customCurrencies) {
        // The saved value is located in the custom list, so that list must be the one installed by
        // setUpCustomCandleSpinner.
        spinnerChartCandle.setSelection(CurrencyUtils.findPosition(customCurrencies, pos));
    }

    @Override
    public void onSavedExchangeRetrieved(String exchange) {
        tvCandleExchange.setText(exchange);
    }

    @Override
    public void onExchangesListRequestStarted() {
        initExchangeFragment();
    }

    @Override
    public void onFreeExchangeListDialog() {
        // With a null listener, the negative button only closes the dialog.
        showFreeExchangesDialog(null);
    }

    @Override
    public void onFreeExchangeSavedDialog() {
        // Here the negative button resets the candle exchange to an "Average" entry through the
        // same presenter path that a pick from the exchange list uses.
        showFreeExchangesDialog(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                CryptoComparePairs cryptoComparePairs = new CryptoComparePairs();
                cryptoComparePairs.setExchangeId("Average");
                chartPresenter.onExchangeSelectorChange(cryptoComparePairs);
            }
        });
    }

    @Override
    public void onLineChartCBStatusReceived(boolean showUsd, boolean showBtc) {
        // setChecked calls onCheckedChanged only when the state really changes, and that call
        // notifies the presenter and edits the line chart as if the user had tapped.
        cbUsd.setChecked(showUsd);
        cbBtc.setChecked(showBtc);
    }

    @Override
    public void setShowAxisLines(boolean showHorizontalLines, boolean showVertical) {
        // Only stored; they take effect on the next showChart call, not on a chart already drawn.
        showGridLineAverage = showHorizontalLines;
        showVerticalLines = showVertical;
    }

    @Override
    public void setIsDarkTheme(boolean isDarkTheme) {

    }

    /**
     * Restores the shared currency array on the candle spinner, replacing any custom list, and
     * selects the given currency in it.
     */
    private void setUpCandleSpinner(String currency) {
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getContext(),
                R.array.chart_currencies_array, R.layout.simple_spinner_black);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerChartCandle.setAdapter(adapter);
        spinnerChartCandle.setSelection(CurrencyUtils.findCurrencyChartPosition(currency, getContext()));
    }

    /**
     * Installs a caller-supplied currency list; positions are then looked up in that list, not in
     * the resource array.
     */
    private void setUpCustomCandleSpinner(String currency, ArrayList<String> arrayList) {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), R.layout.simple_spinner_black, arrayList);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerChartCandle.setAdapter(adapter);
        spinnerChartCandle.setSelection(CurrencyUtils.findPosition(arrayList, currency));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.chart_markets_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * onStop can run after state is saved, when a plain dismiss would throw;
     * dismissAllowingStateLoss closes the dialog anyway.
     */
    @Override
    public void onStop() {
        ExchangesDialogFragment exchangesDialogFragment = (ExchangesDialogFragment) getChildFragmentManager()
                .findFragmentByTag("exchanges_dialog_fragment");
        if (exchangesDialogFragment != null) {
            exchangesDialogFragment.dismissAllowingStateLoss();
        }
        super.onStop();
    }

    /**
     * Uses the same tag that onStop and showExchangesList look up. The pick listener forwards the
     * chosen pair to the presenter.
     */
    private void initExchangeFragment() {
        FragmentManager fm = getChildFragmentManager();
        ExchangesDialogFragment exchangesDialogFragment = new ExchangesDialogFragment();
        exchangesDialogFragment.setInterface(new ExchangesDialogFragment.OnItemClicked() {
            @Override
            public void itemSelected(CryptoComparePairs item) {
                chartPresenter.onExchangeSelectorChange(item);
            }
        });
        exchangesDialogFragment.show(fm, "exchanges_dialog_fragment");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Opens full screen with the same coin object this fragment was given; the item is still
        // passed on to super.
        if (item.getItemId() == R.id.action_full_screen) {
            CoinPaEntity coinPaEntity = (CoinPaEntity) getArguments().getSerializable("coinsObject");
            Intent intent = new Intent(getContext(), FullScreenChartActivity.class);
            intent.putExtra("coinsObject", coinPaEntity);
            startActivity(intent);
        }
        return super.onOptionsItemSelected(item);
    }

    private void showExchangesList(ArrayList<CryptoComparePairs> list) {
        ExchangesDialogFragment exchangesDialogFragment = (ExchangesDialogFragment) getChildFragmentManager()
                .findFragmentByTag("exchanges_dialog_fragment");
        if (exchangesDialogFragment == null) {
            return;
        }
        exchangesDialogFragment.addExchangesList(list);
    }

    private String getSymbolCurrency(String currency) {
        return CurrencyUtils.getCurrencySymbol(currency);
    }

    @Override
    public void onPause() {
        chartPresenter.onPause();
        super.onPause();
    }

    /**
     * Shows the BTC label and asks the presenter for the missing series, which comes back through
     * onLineDatasetReceived, and then highlights the given x index.
     */
    private void lineChartCBChecked(boolean isBtc, int xIndex) {
        tvPriceBtc.setVisibility(View.VISIBLE);
        if (lineChartUtils == null) return;
        addDataSet(isBtc);
        lineChartUtils.highlightValue(xIndex, true);
    }

    /**
     * Hides the BTC label, removes the dataset at the given index (0 fiat, 1 BTC) and highlights
     * index 0.
     */
    private void lineChartCBUnChecked(int index, boolean showAverageLine) {
        tvPriceBtc.setVisibility(View.GONE);
        if (lineChartUtils == null) return;
        lineChartUtils.removeDataSet(index);
        lineChartUtils.highlightValue(0, showAverageLine);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView.getId() == R.id.cbUsd) {
            if (isChecked) {
                lineChartCBChecked(false, 1);
                chartPresenter.onLineChartCBChanged("check_box_usd", true);
                if (lineChartUtils == null) return;
                lineChartUtils.setEnableYLeftAxis(true);
                lineChartUtils.showRightGridLines(false);
            } else {
                if (!cbBtc.isChecked()) {
                    // Reached when USD is being unchecked while BTC is already off; the check is
                    // restored instead of leaving an empty chart.
                    cbUsd.setChecked(true);
                    return;
                }
                chartPresenter.onLineChartCBChanged("check_box_usd", false);
                // Fiat is index 0. With it gone, the left axis is disabled, and the right axis
                // shows grid lines only if the stored horizontal-line setting allows it.
                lineChartCBUnChecked(0, true);
                if (lineChartUtils == null) return;
                lineChartUtils.setEnableYLeftAxis(false);
                lineChartUtils.showRightGridLines(showGridLineAverage);
            }
        } else if (buttonView.getId() == R.id.cbBtc) {
            if (isChecked) {
                lineChartCBChecked(true, 0);
                chartPresenter.onLineChartCBChanged("check_box_btc", true);
                if (lineChartUtils == null) return;
                lineChartUtils.setEnableYRightAxis(true);
            } else {
                if (!cbUsd.isChecked()) {
                    cbBtc.setChecked(true);
                    return;
                }
                // BTC is index 1; only the right axis is disabled, and the left axis keeps its
                // grid setting.
                lineChartCBUnChecked(1, false);
                chartPresenter.onLineChartCBChanged("check_box_btc", false);
                if (lineChartUtils == null) return;
                lineChartUtils.setEnableYRightAxis(false);
            }
        }
    }

    private void addDataSet(boolean btcCheckBox) {
        // Only tells the presenter which series is needed; the dataset is added later in
        // onLineDatasetReceived.
        chartPresenter.onCheckBoxLineChartChanged(btcCheckBox);
    }

    private void showFreeExchangesDialog(DialogInterface.OnClickListener clickListener) {

        // The positive button starts loading the rewarded ad; the negative button runs the
        // listener supplied by the caller.
        MyAlertDialog myAlertDialog = new MyAlertDialog(getContext(), R.string.free_custom_exchange_title,
                R.string.free_custom_exchange_msg);

        myAlertDialog.setPossiteButton(R.string.free_custome_exchange_see_ad, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                showRewardedAd();
            }
        });

        myAlertDialog.setNegativeButton(R.string.low_review_score_cancel_btn, clickListener);

        myAlertDialog.showAlertDialog();
    }

    private void showRewardedAd() {
        // The progress card stays visible until the ad either loads or fails to load.
        progress.setVisibility(View.VISIBLE);
        initAd();
    }

    private void initAd() {
        // A new ad instance is obtained on each request; the listener is set before loading so the
        // load callbacks reach this fragment.
        myRewardedVideo = MobileAds.getRewardedVideoAdInstance(getActivity());
        myRewardedVideo.setRewardedVideoAdListener(this);
        myRewardedVideo.loadAd(getString(R.string.rewarded_ad_unit_id_chart), AdsUtils.initAd());
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        progress.setVisibility(View.GONE);
        // Hides the loading card before showing the ad; showAd shows it only when the instance
        // exists and reports a loaded ad.
        showAd();
    }
    private void showAd() {
        if (myRewardedVideo == null) {
            return;
        }
        if (myRewardedVideo.isLoaded()) {
            myRewardedVideo.show(); //Show ad

        }
    }

    @Override
    public void onRewardedVideoAdOpened() {

    }

    @Override
    public void onRewardedVideoStarted() {

    }

    @Override
    public void onRewardedVideoAdClosed() {

    }

    @Override
    public void onRewardedVideoCompleted() {

    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
        // Only the reward callback tells the presenter; opening, starting, closing or completing
        // the video have no effect here.
        chartPresenter.onFreeUserSawAd();
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {

    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {
        // On failure the user gets a retry message and the loading card is hidden, and nothing is
        // sent to the presenter.
        GeneralUtils.showToast(getContext(), R.string.try_again_later);
        progress.setVisibility(View.GONE);
    }

    @Override
    public void onDestroyView() {
        // Detaches the ad listener so later ad callbacks do not touch views that are gone, then
        // ends the presenter lifecycle begun in initPresenter.
        if (myRewardedVideo != null) {
            myRewardedVideo.setRewardedVideoAdListener(null);
        }
        chartPresenter.onDestroy();
        super.onDestroyView();
    }
}
