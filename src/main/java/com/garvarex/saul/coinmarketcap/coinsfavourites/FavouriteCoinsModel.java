/*
 * Loads the user's favourite coins from the local database, fetches their quotes off the main
 * thread and reports the outcome as a FavCoinsEvents post on the shared event bus. getFavCoins
 * reads the stored ids and either posts type 2 at once when there are none, or starts a
 * FavCoinsAsync task for the chosen currency. The task fetches up to four coins one at a time and
 * orders them by rank, or filters one bulk list when there are more. onPostExecute then posts type
 * 1 with the coins, or type 0 when the result is null or empty.
 */
package com.garvarex.saul.coinmarketcap.coinsfavourites;

import android.os.AsyncTask;

import com.garvarex.saul.coinmarketcap.Coins.entity.CoinPaEntity;
import com.garvarex.saul.coinmarketcap.Lib.CoinPaRequester;
import com.garvarex.saul.coinmarketcap.Lib.GreenRobotEventBus;
import com.garvarex.saul.coinmarketcap.Lib.currencyrates.Rates;
import com.garvarex.saul.coinmarketcap.coinsfavourites.events.FavCoinsEvents;
import com.garvarex.saul.coinmarketcap.databases.FavCoinsDB;
import com.garvarex.saul.coinmarketcap.globaldata.entity.GlobalDataEntity;
import com.garvarex.saul.coinmarketcap.maintenance.entity.CoinpaprikaSimpleEntity;

import java.util.ArrayList;

public class FavouriteCoinsModel implements FavouriteCoinsModelI {

    private FavCoinsDB favCoinsDB;
    int[] matrix;

    public FavouriteCoinsModel(FavCoinsDB favCoinsDB) {
        this.favCoinsDB = favCoinsDB;
    }

    @Override
    public void getFavCoins(String currency) {
        ArrayList<String> favCoinsList = favCoinsDB.getAllFavCoins();
        if (favCoinsList.size() > 0) {
            // Each call builds a new task, since an AsyncTask instance can be executed only once.
            new FavCoinsAsync(favCoinsList).execute(currency);
        } else {
            // 2: no favourite coins stored
            postEvent(2, null);
        }
    }

    /**
     * Wraps the type code and list (null for types 0 and 2) in one event and posts it on the bus
     * singleton the presenter subscribes to.
     */
    private void postEvent(int type, ArrayList<CoinPaEntity> coins) {
        FavCoinsEvents event = new FavCoinsEvents();
        event.setEventType(type);
        event.setCoinsArray(coins);
        GreenRobotEventBus.getInstance().post(event);
    }

    /**
     * In-place ascending quicksort of a[low..high] with the middle element as pivot; it returns
     * the same array. Example: {5,1,3} from 0 to 2 picks pivot 1 and swaps 5 and 1 to give
     * {1,5,3}, then recurses on the range 1..2 to reach {1,3,5}.
     */
    public int[] quicksort(int[] a, int low, int high) {
        matrix = new int[a.length];
        int i = low, j = high;
        // Get the pivot element from the middle of the list
        int pivot = a[(low + high) / 2];

        // Divide into two lists
        while (i <= j) {
            // If the current value from the left list is smaller then the pivot
            // element then get the next element from the left list
            while (a[i] < pivot) {
                i++;
            }
            // If the current value from the right list is larger then the pivot
            // element then get the next element from the right list
            while (a[j] > pivot) {
                j--;
            }

            // If we have found a values in the left list which is smaller then
            // the pivot element and if we have found a value in the right list
            // which is larger then the pivot element then we exchange the
            // values.
            // As we are done we can increase i and j
            if (i <= j) {
                int temp = a[i];
                a[i] = a[j];
                a[j] = temp;
                i++;
                j--;
            }
        }
        // Recursion
        if (i >= j) {
            if (low < j)
                quicksort(a, low, j);
            if (i < high)
                quicksort(a, i, high);
        }
        matrix = a;
        return a;
    }

    public class FavCoinsAsync extends AsyncTask<String, Void, ArrayList<CoinPaEntity>> implements CoinPaRequester.Callback {

        private CoinPaRequester requester;
        ArrayList<String> favCoinsArray;

        public FavCoinsAsync(ArrayList<String> favCoinsArray) {
            this.favCoinsArray = favCoinsArray;
            this.requester = new CoinPaRequester(this);
        }

        @Override
        protected ArrayList<CoinPaEntity> doInBackground(String... params) {

            ArrayList<CoinPaEntity> allCoins = new ArrayList<>();
            // More than four favourites use one bulk request filtered locally instead of one
            // request per coin; that path keeps the favourites' order rather than rank order.
            if (favCoinsArray.size() > 4) {
                return requestAllFavCoins(params[0]);
            }
            // Sized for every favourite, but a failed fetch adds nothing, so only the first
            // allCoins.size() slots are filled; only that prefix is sorted and read.
            int[] rankNumbersList = new int[favCoinsArray.size()];
            for (int i = 0; i < favCoinsArray.size(); ++i) {
                String currentCoinStringId = favCoinsArray.get(i);
                // Each coin is quoted in the chosen currency plus a second one: BTC normally, or
                // USD when the chosen currency is BTC. So "EUR" requests "EUR,BTC" and "BTC"
                // requests "BTC,USD".
                String secondCurrency = "BTC";
                if (params[0].equals(secondCurrency)) {
                    secondCurrency = "USD";
                }
                CoinPaEntity coin = requester.requestSpecificCoinSync(currentCoinStringId, params[0] + ',' + secondCurrency);
                if (coin != null) {
                    allCoins.add(coin);
                    rankNumbersList[allCoins.size() - 1] = coin.getRank();
                }
            }
            // No coin was fetched; the empty list makes onPostExecute report an error (type 0).
            if (allCoins.size() < 1) {
                return allCoins;
            }
            int[] sortedArray = quicksort(rankNumbersList, 0, allCoins.size() - 1);
            ArrayList<CoinPaEntity> sortedCoins = new ArrayList<>();
            // Matches each sorted rank back to a coin. The contains check skips coins already
            // placed, so two coins with the same rank are both kept. Example: ranks {7,2} sort to
            // {2,7}, giving the rank 2 coin, then the rank 7 coin.
            for (int i = 0; i < allCoins.size(); ++i) {
                int rankNumber = sortedArray[i];
                for (int j = 0; j < allCoins.size(); ++j) {
                    CoinPaEntity coinPaEntity = allCoins.get(j);
                    if (coinPaEntity.getRank() == rankNumber && !sortedCoins.contains(coinPaEntity)) {
                        sortedCoins.add(coinPaEntity);
                        break;
                    }
                }
            }
            return sortedCoins;
        }

        @Override
        protected void onPostExecute(ArrayList<CoinPaEntity> coins) {
            super.onPostExecute(coins);
            // 0: error, 1: coins loaded
            if (coins == null || coins.size() == 0) {
                postEvent(0, null);
            } else {
                postEvent(1, coins);
            }
        }

        /**
         * Fetches the full list once and keeps, in favourites order, the first coin whose id
         * equals each favourite id; ids not in the list are dropped. Returns null when the bulk
         * request does, which onPostExecute reports as type 0.
         */
        private ArrayList<CoinPaEntity> requestAllFavCoins(String currency) {

            ArrayList<CoinPaEntity> arrayToReturn = new ArrayList<>();
            ArrayList<CoinPaEntity> allCoinsList = requester.requetAllCoinsSync(currency);
            if (allCoinsList == null) {
                return null;
            }
            for (int i = 0; i < favCoinsArray.size(); i++) {
                String currentStringId = favCoinsArray.get(i);
                for (int j = 0; j < allCoinsList.size(); ++j) {
                    CoinPaEntity coin = allCoinsList.get(j);
                    if (currentStringId.equals(coin.getId())) {
                        arrayToReturn.add(allCoinsList.get(j));
                        break;
                    }
                }
            }
            return arrayToReturn;
        }


        /**
         * The callbacks are empty because this task takes its results from the return values of
         * the synchronous requester calls in doInBackground.
         */
        @Override
        public void onTickerListListener(ArrayList<CoinpaprikaSimpleEntity> allTickers) {

        }

        @Override
        public void onAllCoinsListener(ArrayList<CoinPaEntity> coins) {

        }

        @Override
        public void onSpecificCoinListener(CoinPaEntity coin) {

        }

        @Override
        public void onGlobalDataListener(GlobalDataEntity globalData) {

        }

        @Override
        public void onNewCurrencyRatesListener(Rates rates, boolean isUserSettingVisible) {

        }

        @Override
        public void onConvertedPricesListener() {
        }
    }
}
