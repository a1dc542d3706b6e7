package com.garvarex.saul.coinmarketcap.globaldata.chartfragment;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.garvarex.saul.coinmarketcap.BaseApplication;
import com.garvarex.saul.coinmarketcap.Lib.EventBus;
import com.garvarex.saul.coinmarketcap.Lib.GreenRobotEventBus;
import com.garvarex.saul.coinmarketcap.Lib.currencyrates.Rates;
import com.garvarex.saul.coinmarketcap.Lib.utils.GeneralUtils;
import com.garvarex.saul.coinmarketcap.Lib.utils.InternetUtils;
import com.garvarex.saul.coinmarketcap.Lib.utils.PreferenceUtils;
import com.garvarex.saul.coinmarketcap.R;
import com.garvarex.saul.coinmarketcap.globaldata.chartfragment.entity.GlobalDataChartEntity;
import com.garvarex.saul.coinmarketcap.globaldata.chartfragment.entity.GlobalDataChartFormattedEntity;
import com.garvarex.saul.coinmarketcap.globaldata.chartfragment.entity.GlobalDataChartValuesEntity;
import com.garvarex.saul.coinmarketcap.globaldata.chartfragment.event.GlobalDataChartEvent;
import com.garvarex.saul.coinmarketcap.globaldata.chartfragment.helper.GlobalDataChartHelper;
import com.garvarex.saul.coinmarketcap.globaldata.chartfragment.service.GlobalDataChartService;
import com.garvarex.saul.coinmarketcap.globaldata.chartfragment.ui.GlobalDataChartView;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;

/**
 * Presenter for the global market-cap chart. The service answers in USD; for any other currency
 * the rates are requested once and the series multiplied by the currency's rate. The chart is
 * posted as a GlobalDataChartEvent and shown from onEventMainThread.
 */
public class GlobalDataChartPresenter implements GlobalDataChartPresenterI, GlobalDataChartService.GlobalChartListener {

    private GlobalDataChartView globalDataChartView;
    private InternetUtils internetUtils;
    private PreferenceUtils preferences;
    private EventBus eventBus;

    private String currency = "USD";
    private int period;
    private Rates rates;
    /**
     * USD history waiting for the rates to arrive.
     */
    private GlobalDataChartEntity pendingEntity;

    public GlobalDataChartPresenter(GlobalDataChartView globalDataChartView, InternetUtils internetUtils,
                                    PreferenceUtils preferences) {
        this.globalDataChartView = globalDataChartView;
        this.internetUtils = internetUtils;
        this.preferences = preferences;
        eventBus = GreenRobotEventBus.getInstance();
    }

    /**
     * Period 0 asks for the whole history; any other asks for the last period days until now.
     */
    private void requestChart() {
        if (!internetUtils.isNetworkAvailable()) {
            globalDataChartView.onErrorOcurred(R.string.no_internet, R.string.no_data_chart);
            return;
        }
        globalDataChartView.onLoading(true);
        long now = GeneralUtils.getCurrentTimestamp();
        GlobalDataChartService.requestMarketCap(period == 0, this,
                GlobalDataChartHelper.getPeriods(period, now), now);
    }

    private void postEvent(int eventType, GlobalDataChartFormattedEntity chartFormatted) {
        GlobalDataChartEvent event = new GlobalDataChartEvent();
        event.setEventType(eventType);
        event.setChartFormatted(chartFormatted);
        eventBus.post(event);
    }

    /**
     * Market cap as the line and volume as the bars, both multiplied by rate.
     */
    private GlobalDataChartFormattedEntity formatChart(GlobalDataChartEntity entity, double rate) {
        ArrayList<Entry> marketCap = new ArrayList<>();
        for (GlobalDataChartValuesEntity value : entity.getMarketCap()) {
            marketCap.add(new Entry(value.getTimeStamp(), (float) (value.getValue() * rate), null));
        }
        ArrayList<BarEntry> volume = new ArrayList<>();
        for (GlobalDataChartValuesEntity value : entity.getVolume()) {
            volume.add(new BarEntry(value.getTimeStamp(), (float) (value.getValue() * rate)));
        }
        ArrayList<ILineDataSet> lines = new ArrayList<>();
        lines.add(new LineDataSet(marketCap, BaseApplication.getContext().getString(R.string.global_market_cap)));

        CombinedData combinedData = new CombinedData();
        combinedData.setData(new LineData(lines));
        combinedData.setData(new BarData(new BarDataSet(volume, BaseApplication.getContext().getString(R.string.global_volume))));
        return new GlobalDataChartFormattedEntity(combinedData, period);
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
    @Subscribe
    public void onEventMainThread(GlobalDataChartEvent event) {
        globalDataChartView.onLoading(false);
        if (event.getEventType() == GlobalDataChartEvent.ON_FAILED_TO_LOAD_DATA)
            globalDataChartView.onErrorOcurred(R.string.try_again_later, R.string.no_data_chart);
        else
            globalDataChartView.onChartReceived(event.getChartFormatted());
    }

    @Override
    public void onCurrencyInitializer() {
        currency = preferences.getString(PreferenceUtils.GLOBAL_DATA_CHART_CURRENCY, "USD");
        globalDataChartView.onCurrencyReceived(currency);
    }

    @Override
    public void onPeriodSelected(int period) {
        this.period = period;
        requestChart();
    }

    /**
     * The spinner also reports the currency set by onCurrencyReceived; only a new one is saved and
     * requested.
     */
    @Override
    public void onSpinnerItemSelected(String currency) {
        if (currency.equals(this.currency))
            return;
        this.currency = currency;
        preferences.setString(PreferenceUtils.GLOBAL_DATA_CHART_CURRENCY, currency);
        requestChart();
    }

    @Override
    public void onReceivedData(GlobalDataChartEntity entity) {
        if (currency.equals("USD")) {
            postEvent(GlobalDataChartEvent.ON_SUCCESS_TO_LOAD_DATA, formatChart(entity, 1));
        } else if (rates != null) {
            postEvent(GlobalDataChartEvent.ON_SUCCESS_TO_LOAD_DATA_CONVERTED,
                    formatChart(entity, rates.getPriceUsd(currency)));
        } else {
            pendingEntity = entity;
            GlobalDataChartService.requestNewCurrencyRates(this);
        }
    }

    @Override
    public void onFailedData() {
        postEvent(GlobalDataChartEvent.ON_FAILED_TO_LOAD_DATA, null);
    }

    @Override
    public void onReceivedDataConverter(Rates entity) {
        rates = entity;
        postEvent(GlobalDataChartEvent.ON_SUCCESS_TO_LOAD_DATA_CONVERTED,
                formatChart(pendingEntity, rates.getPriceUsd(currency)));
    }

    @Override
    public void onFailedDataConverver() {
        postEvent(GlobalDataChartEvent.ON_FAILED_TO_LOAD_DATA, null);
    }
}
