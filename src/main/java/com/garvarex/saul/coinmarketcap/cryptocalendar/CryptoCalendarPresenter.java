/*
 * Connects the crypto calendar view to CryptoCalendarModel: a user action checks for a network,
 * starts a model request and shows progress. Results come back as CryptoCalendarEvent objects on
 * the event bus, and onEventMainThread routes them to the view by type code. Categories and coins
 * are cached in cryptoEvents after their first successful load, so later selections reuse them
 * without a request. onCreate must register the presenter before any request whose reply it should
 * receive, and onDestroy unregisters it. As the date picker's listener, it collects two dates in
 * turn and then requests the events for that period.
 */
package com.garvarex.saul.coinmarketcap.cryptocalendar;

import com.garvarex.saul.coinmarketcap.Lib.DatePickerFragment;
import com.garvarex.saul.coinmarketcap.Lib.EventBus;
import com.garvarex.saul.coinmarketcap.Lib.GreenRobotEventBus;
import com.garvarex.saul.coinmarketcap.Lib.utils.InternetUtils;
import com.garvarex.saul.coinmarketcap.R;
import com.garvarex.saul.coinmarketcap.cryptocalendar.event.CryptoCalendarEvent;
import com.garvarex.saul.coinmarketcap.cryptocalendar.ui.CryptoCalendarView;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;

public class CryptoCalendarPresenter implements CryptoCalendarPresenterI, DatePickerFragment.DateChangeListener {
    private InternetUtils internetUtils;
    private CryptoCalendarView cryptoCalendarView;
    private CryptoCalendarModelI cryptoCalendarModel;
    /**
     * True while the next picked date is the start of the period; onTradeDateChange flips it after
     * each pick.
     */
    private boolean displaySecondCalendar = true;
    private EventBus eventBus;
    /**
     * Used only as a cache of the latest categories, coins and calendar, never posted; a null
     * array here means that data has not been loaded yet.
     */
    private CryptoCalendarEvent cryptoEvents;
    /**
     * Months are stored 1-based; a day of 0 means that date has not been picked yet, and the year
     * and month are set together with the day.
     */
    private int day1 = 0, month1 = 1, year1 = 2018, day2 = 0, month2 = 1, year2 = 2018;

    public CryptoCalendarPresenter(CryptoCalendarView cryptoCalendarView, InternetUtils internetUtils) {
        super();
        this.cryptoCalendarView = cryptoCalendarView;
        this.internetUtils = internetUtils;
        cryptoCalendarModel = new CryptoCalendarModel();
        eventBus = GreenRobotEventBus.getInstance();
        cryptoEvents = new CryptoCalendarEvent();
    }

    private void calculateCurrentDate() {
        DatePickerFragment.setCurrentDate();
    }

    /**
     * Without a network the view gets the no-internet message and no request is made; otherwise
     * progress starts after the request is sent.
     */
    private void onPeriodChosen(String date1, String date2) {
        if (internetUtils.isNetworkAvailable()) {
            cryptoCalendarModel.requestPerPeriod(date1, date2);
            showProgress(true);
        } else {
            cryptoCalendarView.onRequestFailed(R.string.no_internet);
        }
    }

    private void requestCategories() {
        cryptoCalendarModel.requestCategories();
    }

    private void requestCoins() {
        cryptoCalendarModel.requestCoins();
    }

    private void showCategories() {
        cryptoCalendarView.onCategoriesSuccess(cryptoEvents.getCategoryArray());
    }

    private void showCoins() {
        cryptoCalendarView.onCoinsSuccess(cryptoEvents.getCoinsArray());
    }

    private void showProgress(boolean displayProgress) {
        if (displayProgress) {
            cryptoCalendarView.onRequestStarted();
        } else {
            cryptoCalendarView.onRequestFinished();
        }
    }

    @Override
    public void onCategoriesChosen(ArrayList<Integer> categoriesId) {
        if (internetUtils.isNetworkAvailable()) {
            cryptoCalendarModel.requestPerCategories(categoriesId);
            showProgress(true);
        } else {
            cryptoCalendarView.onRequestFailed(R.string.no_internet);
        }
    }

    @Override
    public void onCategorySelected() {
        // Loads the categories from the network only until a load succeeds; after that they come
        // from the cache.
        if (cryptoEvents.getCategoryArray() == null) {
            if (internetUtils.isNetworkAvailable()) {
                requestCategories();
                showProgress(true);
            } else {
                cryptoCalendarView.onRequestFailed(R.string.no_internet);
            }
        } else {
            showCategories();
        }
    }

    @Override
    public void onCoinsChoseen(String coinId) {
        if (internetUtils.isNetworkAvailable()) {
            cryptoCalendarModel.requestPerCoin(coinId);
            showProgress(true);
        } else {
            cryptoCalendarView.onRequestFailed(R.string.no_internet);
        }
    }

    @Override
    public void onCoinsSelected() {
        if (cryptoEvents.getCoinsArray() == null) {
            if (internetUtils.isNetworkAvailable()) {
                requestCoins();
                showProgress(true);
            } else {
                cryptoCalendarView.onRequestFailed(R.string.no_internet);
            }
        } else {
            showCoins();
        }
    }

    @Override
    public void onCreate() {
        // Must run before any request, since the bus delivers only to subscribers registered when
        // the event is posted.
        eventBus.register(this);
    }

    @Override
    public void onCryptoCalendarSelected() {
        if (internetUtils.isNetworkAvailable()) {
            cryptoCalendarModel.requestCryptoCalendar();
            showProgress(true);
        } else {
            cryptoCalendarView.onRequestFailed(R.string.no_internet);
        }
    }

    @Override
    public void onDestroy() {
        eventBus.unregister(this);
    }

    @Override
    @Subscribe
    public void onEventMainThread(CryptoCalendarEvent cryptoEvent) {
        // With no view there is nothing to update, so the event is dropped.
        if (cryptoCalendarView == null) {
            return;
        }

        // The codes match the model: 0, 2 and 4 are failures of the event, category and coin
        // requests, and 1, 3 and 5 are their successes; any other code is ignored.
        switch (cryptoEvent.getType()) {
            case 0:
                cryptoCalendarView.onRequestFailed(R.string.try_again_later);
                break;
            case 1:
                // The calendar is cached as well as shown.
                cryptoEvents.setCalendarArray(cryptoEvent.getCalendarArray());
                cryptoCalendarView.onCalendarReceived(cryptoEvent.getCalendarArray());
                showProgress(false);
                break;
            case 2:
                cryptoCalendarView.onRequestFailed(R.string.try_again_later);
                break;
            case 3:
                cryptoEvents.setCategoryArray(cryptoEvent.getCategoryArray());
                showCategories();
                showProgress(false);
                break;
            case 4:
                cryptoCalendarView.onRequestFailed(R.string.try_again_later);
                break;
            case 5:
                cryptoEvents.setCoinsArray(cryptoEvent.getCoinsArray());
                cryptoCalendarView.onRequestFinished();
                showCoins();
                showProgress(false);
                break;
        }
    }

    @Override
    public void onFirstCalendarDateRequested() {
        // A day1 of 0 means no start date yet, so the picker opens on the current date; otherwise
        // it reopens on the stored date, and month1 - 1 undoes the +1 applied when the date was
        // stored.
        if (day1 == 0) {
            calculateCurrentDate();
        } else {
            DatePickerFragment.setCustomDate(year1, month1 - 1, day1);
        }
    }

    @Override
    public void onTradeDateChange(int year, int month, int day) {
        // Two picks make a period. For example, picks (2018, 0, 5) then (2018, 1, 10) store month1
        // = 1, day1 = 5 and month2 = 2, day2 = 10, then build both dates as year-month-day strings
        // through addZero and request the events for that range.
        if (displaySecondCalendar) {
            day1 = day;
            month1 = month + 1;
            year1 = year;
            displaySecondCalendar = false;
            // Before the second picker opens, it is preset to the previous end date if one exists.
            if (day2 != 0) {
                DatePickerFragment.setCustomDate(year2, month2 - 1, day2);
            }
            cryptoCalendarView.onSecondCalendarRequested();
        } else {
            day2 = day;
            month2 = month + 1;
            year2 = year;
            displaySecondCalendar = true;
            // Both strings go to the model, which keeps them for later coin and category filters.
            String date1 = year1 + "-" + DatePickerFragment.addZero(month1) + "-"
                    + DatePickerFragment.addZero(day1);
            String date2 = year2 + "-" + DatePickerFragment.addZero(month2) + "-"
                    + DatePickerFragment.addZero(day2);
            String completePeriodInText = date1 + " - " + date2;
            cryptoCalendarView.onNewPeriodCreated(completePeriodInText);
            onPeriodChosen(date1, date2);
        }
    }

    @Override
    public DatePickerFragment.DateChangeListener getDateChangeListener() {
        // Returns this presenter as the listener for date picks, so picks arrive at
        // onTradeDateChange.
        return this;
    }
}
