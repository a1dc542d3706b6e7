/*
 * Runs off the main thread to bring locally stored coin ids in line with the coinpaprika coin
 * list. doInBackground fetches the list once, then passes it in turn to favourites, alerts,
 * portfolio and widgets. For each stored row, checkIds first maps a few old ids to new ones.
 * changeId then matches the row by full id or by the part after the first hyphen, and for every
 * table except favourites also by ticker symbol. Matched rows, some with rewritten ids, are
 * written back. Unmatched ids are collected, and only favourites and alerts delete their unmatched
 * rows. The combined list, or null when nothing ran, reaches CallBack on the main thread.
 */
package com.garvarex.saul.coinmarketcap.maintenance.service;

import debug.DebugLog;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.garvarex.saul.coinmarketcap.RestApi.Adapter.RestApiAdapter;
import com.garvarex.saul.coinmarketcap.databases.AlertsDB;
import com.garvarex.saul.coinmarketcap.databases.FavCoinsDB;
import com.garvarex.saul.coinmarketcap.databases.PortfolioDB;
import com.garvarex.saul.coinmarketcap.databases.WidgetDB;
import com.garvarex.saul.coinmarketcap.maintenance.entity.CoinpaprikaSimpleEntity;
import com.garvarex.saul.coinmarketcap.maintenance.entity.MaintenanceDbEntity;

import retrofit2.Call;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Takes no parameters and reports no progress. The result is the list of unmatched ids, or null if
 * the fetch failed or the context was gone.
 */
public class MaintenanceService extends AsyncTask<Void, Void, ArrayList<String>> {

    /**
     * The context is held weakly so the task does not keep it alive. Each change method reads it
     * again when it opens its database.
     */
    private WeakReference<Context> weakReference;
    /**
     * Receives the result from onPostExecute on the main thread, so it may touch the UI.
     */
    private CallBack callBack;

    public MaintenanceService(WeakReference<Context> weakReference, CallBack callBack) {
        this.weakReference = weakReference;
        this.callBack = callBack;
    }

    /**
     * Alerts get two tries, by coin id and then by ticker, and unmatched alerts are deleted by
     * database row id before the survivors are written back.
     */
    private ArrayList<String> changeAlertsIds(ArrayList<CoinpaprikaSimpleEntity> tickersList) {
        AlertsDB alertsDB = new AlertsDB(weakReference.get());
        ArrayList<MaintenanceDbEntity> dbEntities = alertsDB.getAllAlertsMaintenance();
        ArrayList<String> coinsNotFound = new ArrayList<>();
        // dbEntities is changed during the loop, so the bound is read from size() on every pass.
        for (int i = 0; i < dbEntities.size(); i++) {
            MaintenanceDbEntity entity = dbEntities.get(i);
            // The mapped id is used only for matching and reporting; the entity keeps its stored
            // id unless changeId rewrites it.
            String id = checkIds(entity.getIdCoin());
            if (!changeId(tickersList, id, entity, false)) {
                // The second try passes the stored ticker as the id, so changeId compares it with
                // each item's symbol. equals is case-sensitive.
                if (!changeId(tickersList, entity.getTicker(), entity, true)) {
                    String message = "coin not found = " + id;
                    DebugLog.log();
                    // The reported id is the one after checkIds mapping, for example "xrp" for a
                    // stored "ripple".
                    coinsNotFound.add(id);
                    alertsDB.deleteAlertById(entity.getIdDB());
                    // The entity sits at index i, and it is the same object, so this removes that
                    // element. The next element moves down into index i.
                    dbEntities.remove(entity);
                    // Steps back so the element that moved into index i is checked on the next
                    // pass instead of being skipped.
                    i--;
                }
            }
        }
        // Only rows that matched remain here. Rows matched by suffix or symbol now carry the
        // list's full id.
        alertsDB.updateAlertByIdMaintenance(dbEntities);
        return coinsNotFound;
    }

    /**
     * Favourites get only the id/suffix try, with no ticker fallback. Unmatched favourites are
     * deleted through the coin id as stored.
     */
    private ArrayList<String> changeFavouriteIds(ArrayList<CoinpaprikaSimpleEntity> tickersList) {
        FavCoinsDB db = new FavCoinsDB(weakReference.get());
        ArrayList<MaintenanceDbEntity> dbEntities = db.getAllFavCoinsMaintenance();
        ArrayList<String> coinsNotFound = new ArrayList<>();
        for (int i = 0; i < dbEntities.size(); i++) {
            MaintenanceDbEntity entity = dbEntities.get(i);
            String id = checkIds(entity.getIdCoin());
            if (!changeId(tickersList, id, entity, false)) {
                String message = "coin not found = " + id;
                DebugLog.log();
                coinsNotFound.add(id);
                // Deletes by the stored id, before mapping. A stored "ripple" is deleted as
                // "ripple" but reported as "xrp".
                db.deleteCoin(entity.getIdCoin());
                dbEntities.remove(entity);
                i--;
            }
        }
        // Writes back the matched favourites, including any whose id changeId replaced.
        db.updateFavByIdMaintenance(dbEntities);
        return coinsNotFound;
    }

    /*
    true = ok
    false = id could not be found
     */
    private boolean changeId(ArrayList<CoinpaprikaSimpleEntity> tickersList, String id, MaintenanceDbEntity entity, boolean isKeywordTicker) {
        // Items are checked in list order and the first item that hits wins. An earlier item whose
        // suffix or symbol matches therefore beats a later item whose full id matches exactly.
        for (CoinpaprikaSimpleEntity tickerItem : tickersList) {
            if (id.equals(tickerItem.getId())) {
                return true;
            } else {
                // In id mode the keyword is everything after the first hyphen, so "btc-bitcoin"
                // gives "bitcoin". If there is no hyphen, indexOf returns -1 and substring(0)
                // yields the whole id.
                String keyword = isKeywordTicker ? tickerItem.getSymbol() : tickerItem.getId().substring(tickerItem.getId().indexOf("-") + 1);
                if (id.equals(keyword)) {
                    // Only a suffix or symbol match rewrites the entity. For example, a stored
                    // "bitcoin" matching "btc-bitcoin" becomes "btc-bitcoin". An exact match
                    // leaves the entity as it was.
                    entity.setIdCoin(tickerItem.getId());
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The portfolio's second try compares the ticker with the symbol, as alerts and widgets
     * do. Unmatched transactions are only left out of the update list; no
     * delete call is made here.
     */
    private ArrayList<String> changePortfolioIds(ArrayList<CoinpaprikaSimpleEntity> tickersList) {
        PortfolioDB portfolioDB = new PortfolioDB(weakReference.get());
        ArrayList<MaintenanceDbEntity> dbEntities = portfolioDB.getAllTransactionsMaintenance();
        ArrayList<String> coinsNotFound = new ArrayList<>();
        for (int i = 0; i < dbEntities.size(); i++) {
            MaintenanceDbEntity entity = dbEntities.get(i);
            String id = checkIds(entity.getIdCoin());
            if (!changeId(tickersList, id, entity, false)) {
                if (!changeId(tickersList, entity.getTicker(), entity, true)) {
                    String message = "coin not found = " + id;
                    DebugLog.log();
                    coinsNotFound.add(id);
                    dbEntities.remove(entity);
                    i--;
                }
            }
        }
        // Transactions that found no match are simply not in this list, so the update call does
        // not rewrite them.
        portfolioDB.updateCoinByidMaintenance(dbEntities);
        return coinsNotFound;
    }

    /**
     * Widgets are matched like portfolio rows: by id, then by ticker. Unmatched widgets are only
     * dropped from the list passed to the update.
     */
    private ArrayList<String> changeWidgetsIds(ArrayList<CoinpaprikaSimpleEntity> tickersList) {
        WidgetDB widgetDB = new WidgetDB(weakReference.get());
        ArrayList<MaintenanceDbEntity> dbEntities = widgetDB.getAllWidgetsMaintenance();
        ArrayList<String> coinsNotFound = new ArrayList<>();
        for (int i = 0; i < dbEntities.size(); i++) {
            MaintenanceDbEntity entity = dbEntities.get(i);
            String id = checkIds(entity.getIdCoin());
            if (!changeId(tickersList, id, entity, false)) {
                if (!changeId(tickersList, entity.getTicker(), entity, true)) {
                    String message = "coin not found = " + id;
                    DebugLog.log();
                    coinsNotFound.add(id);
                    dbEntities.remove(entity);
                    i--;
                }
            }
        }
        // The update is keyed by each entity's database row id.
        widgetDB.updateWidgetByDatabaseId(dbEntities);
        return coinsNotFound;
    }

    /**
     * Maps a fixed set of stored ids to replacement ids before matching, for example "zencash" to
     * "horizen". id must not be null, since a switch on a null String throws NullPointerException.
     */
    private String checkIds(String id) {
        String returnValue;
        switch (id) {

            case "ripple":
                returnValue = "xrp";
                break;
            case "byteball":
                returnValue = "byteball-bytes";
                break;
            case "hypercash":
                returnValue = "hypercash";
                break;
            case "eccoin":
                returnValue = "ecc";
                break;
            case "dav-coin":
                returnValue = "dav-token";
                break;
            case "bytecoin-bcn":
                returnValue = "bytecoin";
                break;
            case "metaverse":
                returnValue = "metaverse-etp";
                break;
            case "golem-network-tokens":
                returnValue = "golem";
                break;
            case "iostoken":
                returnValue = "iost";
                break;
            case "polymath-network":
                returnValue = "polymath";
                break;
            case "zencash":
                returnValue = "horizen";
                break;
            case "crypto-com":
                returnValue = "mco";
                break;
            case "nebulas-token":
                returnValue = "nebulas";
                break;
            case "rlc":
                returnValue = "iexec-rlc";
                break;
            case "santiment":
                returnValue = "santiment-network-token";
                break;
            case "amber":
                returnValue = "ambrosus";
                break;
            case "spectre-dividend":
                returnValue = "spectreai-dividend-token";
                break;
            case "c20":
                returnValue = "crypto20";
                break;
            case "nav-coin":
                returnValue = "navcoin";
                break;
            case "medx":
                returnValue = "medibloc-erc20";
                break;
            case "gnosis-gno":
                returnValue = "gnosis";
                break;
            case "zip":
                returnValue = "zipper";
                break;
            case "red-pulse":
                returnValue = "red-pulse-phoenix";
                break;
            case "lockchain":
                returnValue = "locktrip";
                break;
            case "adx-net":
                returnValue = "adex";
                break;
            case "moss-coin":
                returnValue = "mossland";
                break;
            case "swarm-fund":
                returnValue = "swarm";
                break;
            case "hydrogen":
                returnValue = "hydro";
                break;
            case "qlink":
                returnValue = "qlc-chain";
                break;
            case "medibloc":
                returnValue = "medibloc-qrc20";
                break;
            case "game":
                returnValue = "gamecom";
                break;
            case "insolar":
                returnValue = "ins-ecosystem";
                break;
            case "legolas-exchange":
                returnValue = "lgo-exchange";
                break;
            case "library-credit":
                returnValue = "lbry-credits";
                break;
            case "scroll":
                returnValue = "scrl";
                break;
            case "liquidity-network":
                returnValue = "lqd";
                break;
            case "blockmason":
                returnValue = "blockmason-credit-protocol";
                break;
            case "kickico":
                returnValue = "kickcoin";
                break;
            case "cofound-it":
                returnValue = "cofoundit";
                break;
            case "hiveterminal-token":
                returnValue = "hive-project";
                break;
            case "doc-com-token":
                returnValue = "docademic";
                break;
            case "bloomtoken":
                returnValue = "bloom";
                break;
            case "playgroundz":
                returnValue = "internet-of-games";
                break;
            case "mark-space":
                returnValue = "markspace";
                break;
            case "darcio-ecosystem-coin":
                returnValue = "darico-ecosystem-coin";
                break;
            case "agrello-delta":
                returnValue = "agrello";
                break;
            case "bit-tube":
                returnValue = "bittube";
                break;
            case "peerplays-ppy":
                returnValue = "peerplays";
                break;
            case "html-coin":
                returnValue = "htmlcoin";
                break;
            case "decent-bet":
                returnValue = "decentbet";
                break;
            case "b2bcoin":
                returnValue = "tradove-b2bcoin";
                break;
            case "primalbase":
                returnValue = "primalbase-token";
                break;
            case "pal-network":
                returnValue = "policypal-network";
                break;
            case "aidoc":
                returnValue = "ai-doctor";
                break;
            case "ucash":
                returnValue = "universal-cash";
                break;
            case "iocoin":
                returnValue = "io-coin";
                break;
            case "guppy":
                returnValue = "matchpool";
                break;
            case "medical-chain":
                returnValue = "medicalchain";
                break;
            case "pandacoin-pnd":
                returnValue = "pandacoin";
                break;
            case "local-coin-swap":
                returnValue = "localcoinswap";
                break;
            case "spectre-utility":
                returnValue = "spectreai-utility-token";
                break;
            case "blocktrade-token":
                returnValue = "blocktrade";
                break;
            case "gems-protocol":
                returnValue = "gems";
                break;
            case "shield-xsh":
                returnValue = "shield";
                break;
            case "debitum-network":
                returnValue = "debitum";
                break;
            case "cononchain":
                returnValue = "canonchain";
                break;
            case "dubaicoin-dbix":
                returnValue = "dubaicoin";
                break;
            case "ixledger":
                returnValue = "ixt";
                break;
            case "formosa-financial":
                returnValue = "formosa";
                break;
            case "morpheus-network":
                returnValue = "morpheusnetwork";
                break;
            case "effect-ai":
                returnValue = "effectai";
                break;
            case "trust":
                returnValue = "wetrust";
                break;
            case "friends":
                returnValue = "friendz";
                break;
            case "heat-ledger":
                returnValue = "heat";
                break;
            case "korecoin":
                returnValue = "kore";
                break;
            case "insurepal":
                returnValue = "vouchforme";
                break;
            case "0xbtc":
                returnValue = "0xbitcoin";
                break;
            case "on-live":
                returnValue = "onlive";
                break;
            case "belacoin":
                returnValue = "bela";
                break;
            case "ethereum-blue":
                returnValue = "blue-protocol";
                break;
            case "divi-exchange-token":
                returnValue = "divi";
                break;
            case "tgame":
                returnValue = "truegame";
                break;
            case "1337coin":
                returnValue = "elite";
                break;
            case "memetic":
                returnValue = "memetic-pepecoin";
                break;
            case "giant-coin":
                returnValue = "giant";
                break;
            case "denarius-dnr":
                returnValue = "denarius";
                break;
            case "encryptotel":
                returnValue = "encryptotel-waves";
                break;
            case "level-up":
                returnValue = "level-up-coin";
                break;
            case "eboostcoin":
                returnValue = "eboost";
                break;
            case "fsbt-api-token":
                returnValue = "forty-seven-bank";
                break;
            case "russian-mining-coin":
                returnValue = "russian-miner-coin";
                break;
            case "ace":
                returnValue = "ace-tokenstars";
                break;
            case "exmr":
                returnValue = "ethereum-monero";
                break;
            case "voisecom":
                returnValue = "voise";
                break;
            case "filecoin":
                returnValue = "filecoin-futures";
                break;
            // Any id not listed is returned unchanged, so most rows are matched by their stored
            // id.
            default:
                returnValue = id;
                break;
        }
        return returnValue;
    }

    /**
     * Fetches the whole ticker list synchronously, which is allowed because this runs from
     * doInBackground. Returns null on a network failure or when the list is null or empty, since
     * get(0) then throws. That null makes doInBackground stop before any table is touched.
     */
    private ArrayList<CoinpaprikaSimpleEntity> getTickersList() {
        // Builds a Retrofit call with a Gson converter against the coinpaprika base URL. execute()
        // below runs it on the current thread.
        Call<ArrayList<CoinpaprikaSimpleEntity>> call = new RestApiAdapter()
                .establecerConexion(new Gson(), "https://api.coinpaprika.com/v1/").getTickersListCoinPa();
        try {
            ArrayList<CoinpaprikaSimpleEntity> entityArrayList = call.execute().body();
            String message = "coin id = " + entityArrayList.get(0).getId();
            DebugLog.log();
            return entityArrayList;
        } catch (IOException | NullPointerException | IndexOutOfBoundsException e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
            return null;
        }
    }

    /**
     * Does the same for the CoinGecko list. Only IOException and NullPointerException are turned
     * into null here, and nothing is reported to Crashlytics. Any other exception reaches the
     * caller.
     */
    private ArrayList<CoinpaprikaSimpleEntity> getTickersListGecko() {
        Call<ArrayList<CoinpaprikaSimpleEntity>> call = new RestApiAdapter()
                .establecerConexion(new Gson(), "https://api.coingecko.com/api/v3/").getTickersListCoingecko();
        try {
            ArrayList<CoinpaprikaSimpleEntity> entityArrayList = call.execute().body();
            String message = "coingecko id = " + entityArrayList.get(0).getId();
            DebugLog.log();
            return entityArrayList;
        } catch (IOException | NullPointerException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected ArrayList<String> doInBackground(Void... voids) {
        ArrayList<CoinpaprikaSimpleEntity> entityArrayList = getTickersList();
        // The context is checked after the network call because it can be released while the
        // request runs.
        if (entityArrayList == null || weakReference.get() == null) {
            return null;
        }
        ArrayList<String> missingCoinsTotal = new ArrayList<>();

        // Tables are processed in this fixed order, and the lists are joined in the same order. A
        // coin missing from several tables appears once for each table.
        missingCoinsTotal.addAll(changeFavouriteIds(entityArrayList));
        missingCoinsTotal.addAll(changeAlertsIds(entityArrayList));
        missingCoinsTotal.addAll(changePortfolioIds(entityArrayList));
        missingCoinsTotal.addAll(changeWidgetsIds(entityArrayList));
        return missingCoinsTotal;
    }

    @Override
    protected void onPostExecute(ArrayList<String> coinsNotFound) {
        super.onPostExecute(coinsNotFound);
        callBack.onMaintenanceFinished(coinsNotFound);
    }

    /**
     * missingCoins is null when the run stopped before touching any table. Otherwise it holds the
     * unmatched ids and may be empty.
     */
    public interface CallBack {
        void onMaintenanceFinished(ArrayList<String> missingCoins);
    }

}
