/*
 * Shows the global market cap and volume chart with period buttons and a currency spinner. User
 * choices go to a presenter, which loads the data and answers through the GlobalDataChartView
 * methods. onCreateView wires things in a fixed order: views, presenter, listeners, spinner
 * adapter, then the first request. Touching the chart turns off paging of an outer pager and
 * scrolling of the surrounding scroll view while a finger is down, and picking a point fills the
 * market cap, volume and date texts.
 */
package com.garvarex.saul.coinmarketcap.globaldata.chartfragment.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.github.mikephil.charting.charts.CombinedChart;
import com.garvarex.saul.coinmarketcap.CoinDetails.myscrollview.MyScrollView;
import com.garvarex.saul.coinmarketcap.CoinDetails.myviewpager.MyViewPager;
import com.garvarex.saul.coinmarketcap.Lib.ConversionCientifica;
import com.garvarex.saul.coinmarketcap.Lib.utils.ChartUtils;
import com.garvarex.saul.coinmarketcap.Lib.utils.ColorUtils;
import com.garvarex.saul.coinmarketcap.Lib.utils.CurrencyUtils;
import com.garvarex.saul.coinmarketcap.Lib.utils.GeneralUtils;
import com.garvarex.saul.coinmarketcap.Lib.utils.InternetUtils;
import com.garvarex.saul.coinmarketcap.Lib.utils.PreferenceUtils;
import com.garvarex.saul.coinmarketcap.R;
import com.garvarex.saul.coinmarketcap.globaldata.chartfragment.GlobalDataChartPresenter;
import com.garvarex.saul.coinmarketcap.globaldata.chartfragment.GlobalDataChartPresenterI;
import com.garvarex.saul.coinmarketcap.globaldata.chartfragment.entity.GlobalDataChartFormattedEntity;

/**
 * The class is its own listener for period clicks, spinner choices, chart touches and chart value
 * picks, so every callback lands here.
 */
public class GlobalDataChartFragment extends Fragment implements GlobalDataChartView, ChartUtils.ChartListener, View.OnClickListener, AdapterView.OnItemSelectedListener, View.OnTouchListener {


    // widgets
    private CombinedChart chart;
   private TextView tvMarketCap;
   private TextView tvVolumen;
   private TextView tvDate;
   private TextView tvPeriod1D;
   private TextView tvPeriod7D;
   private TextView tvPeriod1M;
   private TextView tvPeriod6M;
   private TextView tvPeriod3M;
   private TextView tvPeriod1Y;
   private TextView tvPeriodAll;
   private TextView tvNoDataChart;
   /**
    * The period label that is currently highlighted; it is null until the first click and is reset
    * to transparent before the next label is highlighted.
    */
   private TextView tvChangeColor;
   private ProgressBar pbProgressBar;
   private Spinner spinnerChart;
    private MyScrollView scrollView;


    /**
     * Set from outside through setPagerListener; while it is null, onTouch does nothing and
     * returns false.
     */
    private MyViewPager.OnViewClicked pagerListener;


    private GlobalDataChartPresenterI presenter;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(
                R.layout.fragment_global_data_chart, container, false);

        // initViews must run before setuplisteners and any presenter callback, because both use
        // these fields. The spinner adapter is set before startRequest, so onCurrencyReceived and
        // getSymbolCurrency have items to work with.
        initViews(view);
        initPresenter();
        setuplisteners();
        setUpSpiner();
        startRequest();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Lets the presenter release what it holds once the view is gone; presenter is non-null
        // here because onCreateView created it.
        presenter.onDestroy();

    }

    private void initViews(View view) {
        chart = view.findViewById(R.id.chart);
        tvMarketCap =  view.findViewById(R.id.tvMarketCap);
        tvVolumen =  view.findViewById(R.id.tvVolumen);
        tvDate =  view.findViewById(R.id.tvDate);
        tvPeriod1D =  view.findViewById(R.id.tvPeriod1D);
        tvPeriod7D =  view.findViewById(R.id.tvPeriod7D);
        tvPeriod1M =  view.findViewById(R.id.tvPeriod1M);
        tvPeriod3M =  view.findViewById(R.id.tvPeriod3M);
        tvPeriod6M =  view.findViewById(R.id.tvPeriod6M);
        tvPeriod1Y =  view.findViewById(R.id.tvPeriod1Y);
        tvPeriodAll =  view.findViewById(R.id.tvPeriodAll);
        tvNoDataChart = view.findViewById(R.id.tvNoDataChart);
        pbProgressBar =  view.findViewById(R.id.pbProgressBar);
        spinnerChart =  view.findViewById(R.id.spinnerChart);
        scrollView =  view.findViewById(R.id.scrollView);

    }

    private void initPresenter() {
        presenter = new GlobalDataChartPresenter(this,
                new InternetUtils(getContext()),
                new PreferenceUtils(getContext()));
        presenter.onCreate();
    }

    private void setuplisteners() {
        tvPeriod1D.setOnClickListener(this);
        tvPeriod7D.setOnClickListener(this);
        tvPeriod1M.setOnClickListener(this);
        tvPeriod3M.setOnClickListener(this);
        tvPeriod6M.setOnClickListener(this);
        tvPeriod1Y.setOnClickListener(this);
        tvPeriodAll.setOnClickListener(this);
        spinnerChart.setOnItemSelectedListener(this);
        chart.setOnTouchListener(this);

    }

    /**
     * Spinner items come from the chart_currencies_array resource, and getSymbolCurrency maps
     * their text to a currency symbol.
     */
    private void setUpSpiner() {
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getContext(),
                R.array.chart_currencies_array, R.layout.simple_spinner_black);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerChart.setAdapter(adapter);
    }

    private void startRequest() {
        presenter.onCurrencyInitializer();
        // Simulates a tap on the All button, so the first load goes through onClick with period 0
        // and highlights that button.
        tvPeriodAll.callOnClick();
    }

    @Override
    public void onClick(View v) {
        // Clears the old highlight before a new one is set; the null check covers the very first
        // click.
        if (tvChangeColor != null)
            tvChangeColor.setBackgroundColor(Color.TRANSPARENT);
        // Each button maps to a period in days (1, 7, 30, 90, 180, 365, or 0 for all history), the
        // same values GlobalDataChartHelper switches on.
        switch (v.getId()) {
            case R.id.tvPeriod1D:
                setBackgroundTextView(tvPeriod1D);
                presenter.onPeriodSelected(1);
                break;
            case R.id.tvPeriod7D:
                setBackgroundTextView(tvPeriod7D);
                presenter.onPeriodSelected(7);
                break;
            case R.id.tvPeriod1M:
                setBackgroundTextView(tvPeriod1M);
                presenter.onPeriodSelected(30);
                break;
            case R.id.tvPeriod3M:
                setBackgroundTextView(tvPeriod3M);
                presenter.onPeriodSelected(90);
                break;
            case R.id.tvPeriod6M:
                setBackgroundTextView(tvPeriod6M);
                presenter.onPeriodSelected(180);
                break;
            case R.id.tvPeriod1Y:
                setBackgroundTextView(tvPeriod1Y);
                presenter.onPeriodSelected(365);
                break;
            case R.id.tvPeriodAll:
                setBackgroundTextView(tvPeriodAll);
                presenter.onPeriodSelected(0);

                break;

        }

    }

    private void setBackgroundTextView(TextView tv) {
        tvChangeColor = tv;
        tvChangeColor.setBackgroundResource(ColorUtils.getBorderColorBackground());
    }

    private String getSymbolCurrency() {
        // The symbol follows the spinner's current text, so both axis labels and value texts
        // change with the chosen currency.
        return CurrencyUtils.getCurrencySymbol(spinnerChart
                .getSelectedItem().toString());
    }

    @Override
    public void onChartReceived(GlobalDataChartFormattedEntity entity) {

        // A new ChartUtils is built for each result and configured step by step. setData and show
        // come only after the formatters and listener are set, and highlightLastItem runs last so
        // the last entry starts out selected.
        ChartUtils chartUtils = new ChartUtils(chart, entity.getCombinedData());
        chartUtils.init();
        chartUtils.enableCustomMarker();
        chartUtils.setDrawOrder(chart);
        chartUtils.setLineDataSetProperties(entity.getCombinedData());
        chartUtils.setBarDataSetProperties(entity.getCombinedData());
        chartUtils.setLegend();
        chartUtils.setXAxisProperties(false);
        chartUtils.setYaxisProperties(chart.getAxisLeft(), true);
        chartUtils.disableYRightAxis();
        chartUtils.setLineXFormatter(entity.getPeriodFormat());
        chartUtils.setLineYFormatter(getSymbolCurrency());
        chartUtils.setListener(this);
        chartUtils.setData(chart, entity.getCombinedData());
        chartUtils.show();
        chartUtils.highlightLastItem(entity.getCombinedData());

    }

    @Override
    public void onLoading(boolean visibility) {
        // While loading, the chart is made INVISIBLE rather than GONE, so it keeps its space in
        // the layout; the no-data text is hidden in both states.
        pbProgressBar.setVisibility(visibility ? View.VISIBLE : View.GONE);
        chart.setVisibility(visibility ? View.INVISIBLE : View.VISIBLE);
        tvNoDataChart.setVisibility(View.GONE);
    }

    @Override
    public void onErrorOcurred(int message, int cardMessage) {
        // Both arguments are string resource ids: one for a toast, and one for the text shown in
        // place of the chart.
        GeneralUtils.showToast(getContext(), message);
        tvNoDataChart.setText(cardMessage);

        tvNoDataChart.setVisibility(View.VISIBLE);
        chart.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onCurrencyReceived(String currencyType) {
        int currencyPosition = CurrencyUtils.findCurrencyChartPosition(currencyType, getContext());
        // Moves the spinner to the position found for the given currency; the false argument asks
        // for no selection animation.
        spinnerChart.setSelection(currencyPosition, false);
    }

    @Override
    public void onValueSelectedCandle(float yellowLine, float redLine, float open, float close, String message) {
        /// no se utiliza en graficas globales crytomoneda
    }

    @Override
    public void onValueSelectedLine(float y, float x, String description) {
    }

    @Override
    public void onValueSelected(float high, float low, String timestamp) {
        // high fills the market cap text and low the volume text, both formatted with the
        // currently selected currency symbol.
        tvMarketCap.setText(ConversionCientifica.converNumber(high, "", getSymbolCurrency()));
        tvVolumen.setText(ConversionCientifica.converNumber(low, "", getSymbolCurrency()));
        tvDate.setText(timestamp);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Passes the chosen spinner text to the presenter.
        presenter.onSpinnerItemSelected(parent.getSelectedItem().toString());
    }

    /**
     * While a finger is down on the chart, paging and scrolling are switched off so drags stay on
     * the chart. They come back on ACTION_UP or ACTION_CANCEL. Returning false lets the chart
     * still handle the touch itself.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {

            // Without both the pager listener and the scroll view there is nothing to lock, so the
            // touch goes straight to the chart.
            if (pagerListener == null || scrollView == null)
            return false;

        final int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Disallow ScrollView to intercept touch events.
                pagerListener.setViewPagerPagingEnabled(false);
                scrollView.setScrollingEnabled(false);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // allow ScrollView to intercept touch events.
                pagerListener.setViewPagerPagingEnabled(true);
                scrollView.setScrollingEnabled(true);
                break;
        }

        // performClick runs for every event of the gesture, down, move and up alike.
        v.performClick();
        return false;


    }

    /**
     * The host must call this for onTouch to lock the pager and scroll view.
     */
    public void setPagerListener(MyViewPager.OnViewClicked pagerListener) {
        this.pagerListener = pagerListener;
    }
}
