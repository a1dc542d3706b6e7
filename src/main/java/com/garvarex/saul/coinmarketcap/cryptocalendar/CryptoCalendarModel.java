/*
 * Fetches crypto calendar data (categories, coins and events) through CryptoCalendarService and
 * reports each outcome by posting a CryptoCalendarEvent on the shared GreenRobotEventBus instead
 * of returning it. Each callback turns a usable body into a success event and any failure,
 * including a missing body or list, into a failure event with its own type code: 2 and 3 for
 * categories, 4 and 5 for coins, 0 and 1 for events. The filtered requests read and update the
 * remembered coin, category list and date range. Each filter call sends its new value together
 * with the values set by earlier calls.
 */
package com.garvarex.saul.coinmarketcap.cryptocalendar;

import debug.DebugLog;

import com.garvarex.saul.coinmarketcap.Lib.GreenRobotEventBus;
import com.garvarex.saul.coinmarketcap.cryptocalendar.entity.CryptoCalendarCategoryEntity;
import com.garvarex.saul.coinmarketcap.cryptocalendar.entity.CryptoCalendarCategoryEntityWrapper;
import com.garvarex.saul.coinmarketcap.cryptocalendar.entity.CryptoCalendarCoinsEntity;
import com.garvarex.saul.coinmarketcap.cryptocalendar.entity.CryptoCalendarCoinsEntityWrapper;
import com.garvarex.saul.coinmarketcap.cryptocalendar.entity.CryptoCalendarEntity;
import com.garvarex.saul.coinmarketcap.cryptocalendar.entity.CryptoCalendarEntityWrapper;
import com.garvarex.saul.coinmarketcap.cryptocalendar.event.CryptoCalendarEvent;
import com.garvarex.saul.coinmarketcap.cryptocalendar.helper.CryptoCalendarHelper;
import com.garvarex.saul.coinmarketcap.cryptocalendar.service.CryptoCalendarService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;

/**
 * Holds the last chosen filters between calls but keeps no results itself, since data leaves only
 * through the event bus.
 */
public class CryptoCalendarModel implements CryptoCalendarModelI {
    /**
     * Both dates stay null until requestPerPeriod sets them; requestDate1 and requestDate2 send an
     * empty string in their place.
     */
    private String date2;
    private String date1;
    /**
     * Null until requestPerCoin runs; requestCoinId sends an empty string in its place.
     */
    private String coinId;
    /**
     * Replaced as a whole by requestPerCategories; an empty list or one holding 0 means no
     * category filter (see requestCategoriesString).
     */
    private ArrayList<Integer> categoriesId = new ArrayList<>();


    /**
     * Fills only the category array; the receiver chooses which array to read by the type code.
     */
    private void createCategoryEvent(int type, ArrayList<CryptoCalendarCategoryEntity> categoryEntityArrayList) {
        CryptoCalendarEvent event = new CryptoCalendarEvent();
        event.setCategoryArray(categoryEntityArrayList);
        event.setType(type);
        postEvent(event);
    }

    private void createCoinsEvent(int type, ArrayList<CryptoCalendarCoinsEntity> coinsEntityArrayList) {
        CryptoCalendarEvent event = new CryptoCalendarEvent();
        event.setCoinsArray(coinsEntityArrayList);
        event.setType(type);
        postEvent(event);
    }

    private void createEvent(int type, ArrayList<CryptoCalendarEntity> calendarArray) {
        CryptoCalendarEvent event = new CryptoCalendarEvent();
        event.setCalendarArray(calendarArray);
        event.setType(type);
        postEvent(event);
    }

    /**
     * Failure events carry only a type code, with no data array.
     */
    private void createFailedEvent(int type) {
        CryptoCalendarEvent failedEvent = new CryptoCalendarEvent();
        failedEvent.setType(type);
        postEvent(failedEvent);
    }

    /**
     * Every event goes to the one bus instance the presenter registers on, so a result reaches
     * only subscribers registered at the moment it is posted.
     */
    private void postEvent(CryptoCalendarEvent event) {
        GreenRobotEventBus.getInstance()
                .post(event);
    }

    private void requestAllCategories() {
        CryptoCalendarService.requestAllCategories(new Callback<CryptoCalendarCategoryEntityWrapper>() {
            @Override
            public void onFailure(Call<CryptoCalendarCategoryEntityWrapper> call, Throwable t) {
                DebugLog.log();
                createFailedEvent(2);
                t.printStackTrace();
            }

            @Override
            public void onResponse(Call<CryptoCalendarCategoryEntityWrapper> call, Response<CryptoCalendarCategoryEntityWrapper> response) {
                // response.body() is null for unsuccessful HTTP responses, which throws at
                // getCategories(), and a null list throws at size(); both are sent to onFailure,
                // so the presenter sees the same failure type as for a network error.
                try {
                    ArrayList<CryptoCalendarCategoryEntity> categories = response.body().getCategories();
                    String message = "categories size = " + categories.size();
                    DebugLog.log();
                    // Type 3 is the categories success code, which the presenter caches and shows.
                    createCategoryEvent(3, categories);
                } catch (NullPointerException e) {
                    this.onFailure(call, e);
                }

            }
        });
    }

    private void requestAllCoins() {
        CryptoCalendarService.requestAllCoins(new Callback<CryptoCalendarCoinsEntityWrapper>() {
            @Override
            public void onFailure(Call<CryptoCalendarCoinsEntityWrapper> call, Throwable t) {
                DebugLog.log();
                // Type 4 marks a failed coins request.
                createFailedEvent(4);
                t.printStackTrace();
            }

            @Override
            public void onResponse(Call<CryptoCalendarCoinsEntityWrapper> call, Response<CryptoCalendarCoinsEntityWrapper> response) {
                // Same null handling as the categories request; a missing body or list becomes a
                // type 4 failure, and success posts type 5.
                try {
                    ArrayList<CryptoCalendarCoinsEntity> coins = response.body().getCoins();
                    String message = "all_coins size = " + coins.size();
                    DebugLog.log();
                    createCoinsEvent(5, coins);
                } catch (NullPointerException e) {
                    this.onFailure(call, e);
                }

            }
        });
    }

    private void requestAllEvents() {
        CryptoCalendarService.requestAllEvents(new Callback<CryptoCalendarEntityWrapper>() {
            @Override
            public void onFailure(Call<CryptoCalendarEntityWrapper> call, Throwable t) {
                DebugLog.log();
                // Type 0 is shared with the filtered request, so the receiver cannot tell which of
                // the two event requests failed.
                createFailedEvent(0);
                t.printStackTrace();
            }

            @Override
            public void onResponse(Call<CryptoCalendarEntityWrapper> call, Response<CryptoCalendarEntityWrapper> response) {
                // Success posts type 1, the same code the filtered request uses, so both replace
                // the calendar in the presenter the same way.
                try {
                    ArrayList<CryptoCalendarEntity> calendarArray = response.body().getEvents();
                    String message = "calendar size = " + calendarArray.size();
                    DebugLog.log();
                    createEvent(1, calendarArray);
                } catch (NullPointerException e) {
                    this.onFailure(call, e);
                }

            }
        });
    }

    /**
     * Example: [] or [0, 7] gives an empty string, which the code uses as no category filter; [2,
     * 7] is passed to CryptoCalendarHelper to build the string sent to the service.
     */
    private String requestCategoriesString() {
        String categories;
        if (categoriesId.contains(0) || categoriesId.size() == 0) {
            categories = "";
        } else {
            categories = CryptoCalendarHelper.transformCategoriesToStringNumbers(categoriesId);
        }
        return categories;
    }

    private String requestCoinId() {
        return coinId == null ? "" : coinId;
    }

    private String requestDate1() {
        return date1 == null ? "" : date1;
    }

    private String requestDate2() {
        return date2 == null ? "" : date2;
    }

    /**
     * Uses the event codes 0 and 1, like requestAllEvents, so a filtered result is handled exactly
     * like the full calendar.
     */
    private void requestEventsPerCoinAndCategoriesAndPeriod(String coinId, String categoryId, String date1, String date2) {
        CryptoCalendarService.requestPerCoinAndCategoriesAndPeriod(coinId, categoryId, date1, date2, new Callback<CryptoCalendarEntityWrapper>() {
            @Override
            public void onFailure(Call<CryptoCalendarEntityWrapper> call, Throwable t) {
                DebugLog.log();
                createFailedEvent(0);
                t.printStackTrace();
            }

            @Override
            public void onResponse(Call<CryptoCalendarEntityWrapper> call, Response<CryptoCalendarEntityWrapper> response) {
                try {
                    ArrayList<CryptoCalendarEntity> calendarArray = response.body().getEvents();
                    String message = "calendar size = " + calendarArray.size();
                    DebugLog.log();
                    createEvent(1, calendarArray);
                } catch (NullPointerException e) {
                    this.onFailure(call, e);
                }
            }
        });
    }

    @Override
    public void requestCategories() {
        requestAllCategories();
    }

    @Override
    public void requestCoins() {
        requestAllCoins();
    }

    @Override
    public void requestCryptoCalendar() {
        requestAllEvents();
    }

    @Override
    public void requestPerCategories(ArrayList<Integer> categories) {
        // Clearing before addAll replaces the previous selection instead of merging with it; the
        // elements go into this model's own list, so later changes to the caller's list do not
        // affect it.
        categoriesId.clear();
        categoriesId.addAll(categories);
        // The coin and period stored by earlier calls are sent along with the new categories.
        String date1 = requestDate1();
        String date2 = requestDate2();
        String coinID = requestCoinId();
        String categoriesString = requestCategoriesString();
        requestEventsPerCoinAndCategoriesAndPeriod(coinID, categoriesString, date1, date2);
    }

    @Override
    public void requestPerCoin(String coinId) {
        // The coin is stored first, so later category or period requests include it.
        this.coinId = coinId;
        String date1 = requestDate1();
        String date2 = requestDate2();
        String categoryString = requestCategoriesString();
        requestEventsPerCoinAndCategoriesAndPeriod(coinId, categoryString, date1, date2);
    }

    @Override
    public void requestPerPeriod(String date1, String date2) {
        // Stored for later coin and category requests; this request sends the arguments as given.
        this.date1 = date1;
        this.date2 = date2;
        String coinId = requestCoinId();
        String categoryString = requestCategoriesString();
        requestEventsPerCoinAndCategoriesAndPeriod(coinId, categoryString, date1, date2);
    }
}
