/*
 * Stores portfolio trades in one SQLite table. Each pair has individual transaction rows
 * (is_resumen=0) and a summary row (is_resumen=1) whose quantity, cost, holdings and profit are
 * folded from those transactions. Save methods compute a trade's own profit, or fold the new trade
 * straight into the existing summary. Delete and edit paths instead rebuild the summary from
 * scratch in updateResumenPair: it loads the pair's rows, gives each one signed summary units with
 * a transforTo... method, and accumulates them into the first row. Amounts are stored as text and
 * parsed as doubles for every calculation. Add/deduct rows point to another row through child_id.
 */
package com.garvarex.saul.coinmarketcap.databases;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.garvarex.saul.coinmarketcap.maintenance.entity.MaintenanceDbEntity;
import com.garvarex.saul.coinmarketcap.portfolio.addtransactionactivity.entities.AddDeductPropertiesEntity;
import com.garvarex.saul.coinmarketcap.portfolio.entity.PortfolioEntity;

import java.util.ArrayList;

public class PortfolioDB extends SQLiteOpenHelper {

    /**
     * Serves as both the database file name and the name of its only table.
     */
    public static final String PORTFOLIO_DB = "portfolio_db";

    /**
     * Schema version is fixed at 1 and no cursor factory is given, so onUpgrade is only reached if
     * this number is raised.
     */
    public PortfolioDB(Context context) {
        super(context, PORTFOLIO_DB, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // _id uses AUTOINCREMENT, so ids rise and are not reused; getLastChildId depends on that.
        // Flags are INTEGER 0/1. Every quantity, price, cost and profit is TEXT and is parsed with
        // Double.parseDouble where it is used. One table holds both transaction and summary rows,
        // told apart by is_resumen.
        sqLiteDatabase.execSQL("CREATE TABLE " + PORTFOLIO_DB + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "pos_row INTEGER, coin_id TEXT, pair TEXT, coin TEXT, currency TEXT, exchange TEXT, is_buy INTEGER, is_deducted INTEGER, " +
                "is_buy_deducted INTEGER, trade_day INTEGER, trade_month INTEGER, trade_year INTEGER, " +
                "is_fiat INTEGER, child_id INTEGER, is_resumen INTEGER, quantity_coin TEXT, notes TEXT, is_fee INTEGER, fee_percen TEXT, fee_value TEXT, " +
                "total_coin_received TEXT, price_current TEXT, holdings_usd TEXT, holdings_btc TEXT, currency_rate TEXT, total_cost TEXT, " +
                "total_cost_btc TEXT, profits TEXT, profits_btc TEXT, profits_change TEXT, profits_change_btc TEXT, price TEXT, price_btc TEXT)");

    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

    }

    /**
     * The pair and coin id must be read before deleteById, because the row cannot be found
     * afterwards. The id must name a non-summary row; otherwise getPairById returns nulls and
     * calculateCoinId throws NullPointerException on dataPair[0].
     */
    public void deleteTransactionById(int idTrans){

        String[] dataPair = getPairById(idTrans);
        deleteById(idTrans);

        String coinId = calculateCoinId(dataPair);
        updateResumenPair(dataPair[0], coinId);
    }

    // Keeps the stored coin id only if it matches the base coin of the pair
    private String calculateCoinId(String[] dataPair) {

        // dataPair[0] is the pair text and dataPair[1] the stored coin_id, both from getPairById.
        // The position of "/" separates the base coin from the quote currency.
        int index = dataPair[0].indexOf("/");

        if(index == -1){

            // A pair without "/" keeps its stored id, whatever it is.
            return dataPair[1];
        }
        else{

            String coin = dataPair[0].substring(0, index);

            // The coin id is compared only up to its first "-", or whole when it has none.
            // Example: pair "ABC/USD" with coin id "abc-coin" compares "abc" with "abc" and keeps
            // the id.
            int dash = dataPair[1].indexOf("-");
            String idPrefix = dash == -1 ? dataPair[1] : dataPair[1].substring(0, dash);

            // Only the base coin is lowercased; the id prefix is compared as stored. So "ABC/USD"
            // with "ABC-coin" compares "abc" to "ABC" and returns null.
            if(coin.toLowerCase().equals(idPrefix)){

                return dataPair[1];
            }
            else{

                // A null id makes getTransactionsByPair drop its coin_id filter, so the rebuild
                // then covers every transaction of the pair.
                return null;
            }
        }
    }

    private String calculateCoinId(String pair, String coinId) {

        return null;
    }

    /**
     * Deletes exactly one row by primary key, whether it is a transaction or a summary. A row
     * linked through child_id is left in place.
     */
    private void deleteById(int idTrans) {

        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();

        sqLiteDatabase.execSQL("DELETE FROM " + PORTFOLIO_DB + " WHERE _id=" + idTrans);
        sqLiteDatabase.close();
    }

    /**
     * Returns {pair, coin_id} of a transaction row. Both entries stay null when no row with
     * is_resumen=0 has this id, and callers test that through element 0.
     */
    private String[] getPairById(int trans) {

        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        String[] array = new String[2];

        Cursor cursor = sqLiteDatabase.rawQuery("SELECT pair, coin_id FROM " + PORTFOLIO_DB +
                " WHERE is_resumen=0 AND _id='" + trans + "'", null);

        // _id is the primary key, so at most one row matches.
        if(cursor.moveToNext()){

            array[0] = cursor.getString(0);
            array[1] = cursor.getString(1);
        }

        cursor.close();
        sqLiteDatabase.close();

        return array;
    }

    /**
     * Profit, percent change and holdings are filled in on the entity before insertion, so the
     * stored row carries them. The pair's summary row is not touched here.
     */
    public void saveNewTransaction(PortfolioEntity portfolioItem){

        //aqui calcular las cosas
        calculateIndividualProfit(portfolioItem);

        insertTransaction(portfolioItem);
    }

    /**
     * Fiat rows are inserted exactly as given; no profit calculation applies to them.
     */
    public void saveNewFiat(PortfolioEntity portfolioEntity) {

        insertTransaction(portfolioEntity);
    }

    /**
     * Folds an add/deduct entry into its pair's existing summary. The entity passed in is
     * rewritten into signed summary units, so the caller sees changed quantity, cost, price and
     * holdings afterwards.
     */
    public void saveNewDeductAddResumen(PortfolioEntity portfolioEntity){

        portfolioEntity.setResumen(true);
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();

        // Looks up the summary by pair only, ignoring coin_id, and takes the first matching
        // summary row.
        PortfolioEntity resumenEntity = checkExistenceOfPairResumen(portfolioEntity.getPair(), sqLiteDatabase, 1);

        // When the pair has no summary yet, nothing is written. The trade and fiat variants below
        // insert a new summary instead.
        if(resumenEntity != null){

            transforToDeductAddResumen(portfolioEntity, resumenEntity);

            if(portfolioEntity.isFiat()){

                calculateFiatResumen(resumenEntity, portfolioEntity);
            }
            else{

                calculateResumenProfit(resumenEntity, portfolioEntity);
            }

            // Only the six value columns written by updateResumenById change on the summary row.
            updateResumenById(resumenEntity, sqLiteDatabase);
        }

        sqLiteDatabase.close();
    }

    /**
     * Converts an add/deduct entry into the summary's units. Its cost is the summary's average
     * cost times the signed quantity. Example: summary quantity 4 and total cost -200, entry
     * quantity 1 flagged buy gives quantity -1, so cost = -200 * -1 / 4 = 50. Without the buy
     * flag, the cost is -50.
     */
    private void transforToDeductAddResumen(PortfolioEntity portfolioEntity, PortfolioEntity resumenEntity) {

        double quantity = Double.parseDouble(portfolioEntity.getQuantity());

        if(portfolioEntity.isBuy()){

            // A row flagged buy is counted as coins leaving the summary, so its quantity becomes
            // negative.
            quantity = quantity * -1;

            portfolioEntity.setQuantity("-" + portfolioEntity.getQuantity());
            // The holdings prefix set here is overwritten at the end of this method by the
            // computed holdings value.
            portfolioEntity.setHoldingsUsd("-" + portfolioEntity.getHoldingsUsd());
        }

        double quantityCurrent = Double.parseDouble(resumenEntity.getQuantity());
        double costExec = Double.parseDouble(resumenEntity.getTotalCost());
        // A summary quantity of zero makes this division give Infinity or NaN, because it is
        // double arithmetic. That value is then stored as text.
        double cost = (costExec * quantity) / quantityCurrent;
        // Uses the entry's own current price. This line must stay ahead of the next statement,
        // which replaces that price with the summary's.
        double holdingsUsd = quantity * Double.parseDouble(portfolioEntity.getPriceCurrent());

        portfolioEntity.setTotalCost(String.valueOf(cost));
        portfolioEntity.setPriceCurrent(resumenEntity.getPriceCurrent());
        portfolioEntity.setHoldingsUsd(String.valueOf(holdingsUsd));
    }

    /**
     * Adds a fiat deposit or withdrawal to the summary for its pair and coin id. If no summary
     * exists, it inserts the signed entry as the new summary row.
     */
    public void saveNewFiatResumen(PortfolioEntity portfolioEntity){

        portfolioEntity.setResumen(true);
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();

        // The lookup runs before the transform. String.valueOf turns a null coin id into the text
        // "null", which only matches rows stored with that text.
        PortfolioEntity resumenEntity = checkExistenceOfPairResumen(portfolioEntity.getPair(), portfolioEntity.getCoinId(), sqLiteDatabase, 1);

        // Mutates the entity in place. When it is inserted below, the new summary row already
        // holds the signed values.
        transforToFiatResumen(portfolioEntity);

        if(resumenEntity == null){

            insertTransaction(portfolioEntity);
        }
        else{

            calculateFiatResumen(resumenEntity, portfolioEntity);
            updateResumenById(resumenEntity, sqLiteDatabase);
        }

        sqLiteDatabase.close();
    }

    /**
     * Fiat summaries only add quantities. Example: 100 held plus a withdrawal stored as -30 gives
     * 70, and holdings are set to the same 70.
     */
    private void calculateFiatResumen(PortfolioEntity resumenEntity, PortfolioEntity portfolioEntity) {

        double quantity = Double.parseDouble(resumenEntity.getQuantity());
        double quantityNew = Double.parseDouble(portfolioEntity.getQuantity());
        double totalQuantity = quantity + quantityNew;

        resumenEntity.setQuantity(String.valueOf(totalQuantity));
        resumenEntity.setHoldingsUsd(String.valueOf(totalQuantity));
    }

    /**
     * Folds a coin trade into its pair's summary for the same coin id. If none exists, the signed
     * trade itself is inserted as the summary, with the resumen flag set above.
     */
    public void saveNewTransactionResumen(PortfolioEntity portfolioEntity){

        portfolioEntity.setResumen(true);
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();

        PortfolioEntity resumenEntity = checkExistenceOfPairResumen(portfolioEntity.getPair(), portfolioEntity.getCoinId(), sqLiteDatabase, 1);

        // The transform happens before both branches, so an inserted summary and a folded one use
        // the same sign convention.
        transforToResumen(portfolioEntity);

        if(resumenEntity == null){

            insertTransaction(portfolioEntity);
        }
        else{

            calculateResumenProfit(resumenEntity, portfolioEntity);
            updateResumenById(resumenEntity, sqLiteDatabase);
        }

        sqLiteDatabase.close();
    }

    /**
     * Writes only quantity, current price, holdings, profit, percent change and total cost,
     * matched by _id. currency_rate and the BTC columns keep their old values.
     */
    private void updateResumenById(PortfolioEntity resumenEntityNew, SQLiteDatabase sqLiteDatabase) {

        sqLiteDatabase.execSQL("UPDATE " + PORTFOLIO_DB + " SET quantity_coin=?, price_current=?, holdings_usd=?, profits=?," +
                " profits_change=?, total_cost=? WHERE _id=?", new Object[]{
                String.valueOf(resumenEntityNew.getQuantity()),
                String.valueOf(resumenEntityNew.getPriceCurrent()),
                String.valueOf(resumenEntityNew.getHoldingsUsd()),
                String.valueOf(resumenEntityNew.getProfits()),
                String.valueOf(resumenEntityNew.getProfitsChange()),
                String.valueOf(resumenEntityNew.getTotalCost()),
                resumenEntityNew.getId()});
    }

    /**
     * Signs a coin trade for summing: coins in are positive and money spent is negative. Example:
     * a buy of 2 coins costing 100 with 1.98 received becomes quantity "1.98" and cost "-100". A
     * sell of 1 coin receiving 60 becomes cost "60" and quantity "-1". The sign is applied by
     * prefixing text, so the incoming values must be unsigned; a value already starting with "-"
     * would not parse.
     */
    private void transforToResumen(PortfolioEntity portfolioEntity) {

        if(portfolioEntity.isBuy()){

            // On a buy, the coins actually received after fees replace the ordered quantity.
            portfolioEntity.setQuantity(portfolioEntity.getTotalCoinReceived());
            portfolioEntity.setTotalCost("-" + portfolioEntity.getTotalCost());
        }
        else{

            // On a sell, the amount received becomes a positive cost, which offsets earlier
            // negative buy costs in calculateResumenProfit.
            portfolioEntity.setTotalCost(portfolioEntity.getTotalCoinReceived());
            portfolioEntity.setQuantity("-" + portfolioEntity.getQuantity());
            portfolioEntity.setHoldingsUsd("-" + portfolioEntity.getHoldingsUsd());
        }
    }

    /**
     * Fiat rows use the reverse convention from coin trades: a buy only negates its cost, while a
     * sell negates both holdings and quantity.
     */
    private void transforToFiatResumen(PortfolioEntity portfolioEntity) {

        if(portfolioEntity.isBuy()){

            portfolioEntity.setTotalCost("-" + portfolioEntity.getTotalCost());
        }
        else{

            portfolioEntity.setHoldingsUsd("-" + portfolioEntity.getHoldingsUsd());
            portfolioEntity.setQuantity("-" + portfolioEntity.getQuantity());
        }
    }

    /**
     * Computes a single trade's profit against the current price. Example of a buy: price 10,
     * quantity 5, cost 40 gives value 50, profit 10 and change 25%. The result goes into the
     * entity's profits, profits_change and holdings fields.
     */
    private void calculateIndividualProfit(PortfolioEntity portfolioEntity) {

        double priceCurrent = Double.parseDouble(portfolioEntity.getPriceCurrent());

        double quantityCoin = Double.parseDouble(portfolioEntity.getQuantity());
        double cost = Double.parseDouble(portfolioEntity.getTotalCost());

        // With a fee, a buy is valued on the coins actually received, and a sell uses the amount
        // received as its cost base.
        if(portfolioEntity.isFee()){

            if(portfolioEntity.isBuy()){

                quantityCoin = Double.parseDouble(portfolioEntity.getTotalCoinReceived());
            }
            else{

                cost = Double.parseDouble(portfolioEntity.getTotalCoinReceived());
            }
        }

        double totalValue = priceCurrent * quantityCoin;
        double profit = totalValue - cost;

        // For a sell, profit becomes cost minus current value. Example: 5 coins now worth 50 that
        // were sold for 60 give 50 - 60 = -10, flipped to 10.
        if(!portfolioEntity.isBuy()){

            profit = profit * -1;
        }

        // Percent change is relative to cost. A zero cost gives Infinity or NaN, which is stored
        // as text.
        double profitPercen = (profit / cost) * 100;

        portfolioEntity.setProfits(String.valueOf(profit));
        portfolioEntity.setProfitsChange(String.valueOf(profitPercen));
        portfolioEntity.setHoldingsUsd(String.valueOf(totalValue));
    }

    /**
     * Removes every row, transactions and summaries alike.
     */
    public void deleteAll() {

        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        sqLiteDatabase.execSQL("DELETE FROM " + PORTFOLIO_DB);

        sqLiteDatabase.close();
    }

    /**
     * The deducted flag is checked before the fiat flag, so a deducted fiat row still goes through
     * the add/deduct transform. Every combination of the two flags reaches exactly one branch.
     */
    private void selectTypeOfResumenTransform(PortfolioEntity entity, PortfolioEntity resumenEntity) {

        if(!entity.isFiat() && !entity.isDeducted()){

            transforToResumen(entity);
        }
        else if(entity.isFiat() && !entity.isDeducted()){

            transforToFiatResumen(entity);
        }
        else if(entity.isDeducted()){

            transforToDeductAddResumen(entity, resumenEntity);
        }
    }

    /**
     * Fiat rows only add quantities. Every other row, deducted ones included, is folded with the
     * full cost and profit calculation.
     */
    private void selectTypeOfResumen(PortfolioEntity resumenEntity, PortfolioEntity entity) {

        if(entity.isFiat()){

            calculateFiatResumen(resumenEntity, entity);
        }
        else{

            calculateResumenProfit(resumenEntity, entity);
        }
    }

    /**
     * Matches the summary by pair and coin_id instead of _id, because the accumulator from
     * updateResumenPair carries a transaction row's _id, not the summary's. It also writes
     * currency_rate and holdings_btc, which come from that first transaction row.
     */
    private void updateResumenByPair(PortfolioEntity resumenEntityNew, SQLiteDatabase sqLiteDatabase) {

        sqLiteDatabase.execSQL("UPDATE " + PORTFOLIO_DB + " SET quantity_coin=?, price_current=?, holdings_usd=?," +
                " profits=?, profits_change=?, total_cost=?, currency_rate=?, holdings_btc=?" +
                " WHERE pair=? AND is_resumen=1 AND coin_id=?", new Object[]{
                String.valueOf(resumenEntityNew.getQuantity()),
                String.valueOf(resumenEntityNew.getPriceCurrent()),
                String.valueOf(resumenEntityNew.getHoldingsUsd()),
                String.valueOf(resumenEntityNew.getProfits()),
                String.valueOf(resumenEntityNew.getProfitsChange()),
                String.valueOf(resumenEntityNew.getTotalCost()),
                String.valueOf(resumenEntityNew.getCurrencyRate()),
                String.valueOf(resumenEntityNew.getHoldingsBtc()),
                String.valueOf(resumenEntityNew.getPair()),
                String.valueOf(resumenEntityNew.getCoinId())});

    }

    /**
     * Rebuilds a pair's summary from its stored transactions instead of adjusting it step by step.
     * That is why deletes and edits use it.
     */
    private void updateResumenPair(String pair, String coinId){

        ArrayList<PortfolioEntity> transactions = getTransactionsByPair(pair, coinId);

        // With no transactions left, every summary row with this pair is removed, whatever its
        // coin id.
        if(transactions.size() == 0){

            deleteResumenByPair(pair);
        }
        else{

            SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
            // The first loaded row is reused as the accumulator. If it is the only row, its stored
            // profit fields pass through unchanged.
            PortfolioEntity resumenEntity = transactions.get(0);

            // The first row is transformed against itself. For a deducted row, the cost share is
            // its own cost times q/q, so its cost is unchanged. Regular rows come first in the
            // list, so this case only occurs when a pair has nothing but add/deduct rows.
            selectTypeOfResumenTransform(resumenEntity, resumenEntity);

            // Regular rows come before deducted ones, so each deducted cost share is taken from an
            // accumulator that already includes all regular trades.
            for(int i = 1; i < transactions.size(); i++){

                PortfolioEntity entity = transactions.get(i);

                selectTypeOfResumenTransform(entity, resumenEntity);

                // Each non-fiat fold replaces the accumulator's current price with this row's, so
                // the last folded row's price ends up on the summary.
                selectTypeOfResumen(resumenEntity, entity);
            }

            // The summary is written once, after all rows have been folded.
            updateResumenByPair(resumenEntity, sqLiteDatabase);
            sqLiteDatabase.close();
        }
    }

    /**
     * Matches on pair only. Summary rows of the same pair under different coin ids are all deleted
     * together.
     */
    public void deleteResumenByPair(String pair) {

        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        sqLiteDatabase.execSQL("DELETE FROM " + PORTFOLIO_DB + " WHERE pair=? AND is_resumen=1",
                new Object[]{String.valueOf(pair)});
        sqLiteDatabase.close();
    }

    /**
     * Returns every summary row ordered by pos_row, the order saved by updatePosRowResumen. Fields
     * not in the SELECT stay at PortfolioEntity's defaults.
     */
    public ArrayList<PortfolioEntity> getAllResumens(){

        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        ArrayList<PortfolioEntity> list = new ArrayList<>();

        Cursor cursor = sqLiteDatabase.rawQuery("SELECT _id, pair, coin, currency, quantity_coin, total_cost, profits," +
                " profits_change, price_current, holdings_usd, is_fiat, currency_rate, coin_id, holdings_btc FROM " + PORTFOLIO_DB +
                " WHERE is_resumen=1 ORDER BY pos_row", null);

        while (cursor.moveToNext()){

            PortfolioEntity portfolioEntity = new PortfolioEntity();

            portfolioEntity.setId(cursor.getInt(0));
            portfolioEntity.setPair(cursor.getString(1));
            portfolioEntity.setCoin(cursor.getString(2));
            portfolioEntity.setCurrency(cursor.getString(3));
            portfolioEntity.setQuantity(cursor.getString(4));
            portfolioEntity.setTotalCost(cursor.getString(5));
            portfolioEntity.setProfits(cursor.getString(6));
            portfolioEntity.setProfitsChange(cursor.getString(7));
            portfolioEntity.setPriceCurrent(cursor.getString(8));
            portfolioEntity.setHoldingsUsd(cursor.getString(9));
            portfolioEntity.setFiat(cursor.getInt(10));
            portfolioEntity.setCurrencyRate(cursor.getString(11));
            portfolioEntity.setCoinId(cursor.getString(12));
            portfolioEntity.setHoldingsBtc(cursor.getString(13));

            list.add(portfolioEntity);
        }

        cursor.close();
        sqLiteDatabase.close();

        return list;
    }

    /**
     * Returns a pair's regular transactions, optionally filtered by coin id, followed by all of
     * its add/deduct rows.
     */
    public ArrayList<PortfolioEntity> getTransactionsByPair(String pair, String coinId){

        ArrayList<PortfolioEntity> list = new ArrayList<>();
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();

        String query = "SELECT _id, pair, coin, currency, exchange, is_buy, is_deducted, is_buy_deducted, trade_day, trade_month," +
                " trade_year, child_id, quantity_coin, notes, is_fee, fee_percen, fee_value, total_coin_received, total_cost," +
                " profits, profits_change, price, is_fiat, price_current, holdings_usd, currency_rate, holdings_btc, coin_id" +
                " FROM " + PORTFOLIO_DB + " WHERE is_resumen=0 AND pair=? AND is_deducted=0";

        String[] args;

        // With a null coinId, only the pair filters the rows. calculateCoinId returns null when
        // the stored id does not match the pair's base coin.
        if(coinId != null){

            query = query + " AND coin_id = ?";
            args = new String[]{String.valueOf(pair), coinId};
        }
        else{

            args = new String[]{String.valueOf(pair)};
        }

        Cursor cursor = sqLiteDatabase.rawQuery(query, args);

        while (cursor.moveToNext()){

            PortfolioEntity portfolioEntity = new PortfolioEntity();

            portfolioEntity.setId(cursor.getInt(0));
            portfolioEntity.setPair(cursor.getString(1));
            portfolioEntity.setCoin(cursor.getString(2));
            portfolioEntity.setCurrency(cursor.getString(3));
            portfolioEntity.setExchange(cursor.getString(4));
            portfolioEntity.setBuy(cursor.getInt(5));
            portfolioEntity.setDeducted(cursor.getInt(6));
            portfolioEntity.setBuyDeducted(cursor.getInt(7));
            portfolioEntity.setTradeDay(cursor.getInt(8));
            portfolioEntity.setTradeMonth(cursor.getInt(9));
            portfolioEntity.setTradeYear(cursor.getInt(10));
            portfolioEntity.setChildId(cursor.getInt(11));
            portfolioEntity.setQuantity(cursor.getString(12));
            portfolioEntity.setNotes(cursor.getString(13));
            portfolioEntity.setFee(cursor.getInt(14));
            portfolioEntity.setFeePercen(cursor.getString(15));
            portfolioEntity.setFeeValue(cursor.getString(16));
            portfolioEntity.setTotalCoinReceived(cursor.getString(17));
            portfolioEntity.setTotalCost(cursor.getString(18));
            portfolioEntity.setProfits(cursor.getString(19));
            portfolioEntity.setProfitsChange(cursor.getString(20));
            portfolioEntity.setPrice(cursor.getString(21));
            portfolioEntity.setFiat(cursor.getInt(22));
            portfolioEntity.setPriceCurrent(cursor.getString(23));
            portfolioEntity.setHoldingsUsd(cursor.getString(24));
            portfolioEntity.setCurrencyRate(cursor.getString(25));
            portfolioEntity.setHoldingsBtc(cursor.getString(26));
            portfolioEntity.setCoinId(cursor.getString(27));

            list.add(portfolioEntity);
        }

        // Add/deduct rows are matched by pair only, never by coin_id, and always come after the
        // regular rows. The helper reuses this open database, so this call must stay before the
        // close.
        list.addAll(getAddDeductTransactionsByPair(pair, sqLiteDatabase));

        cursor.close();
        sqLiteDatabase.close();

        return list;
    }

    /**
     * The caller owns the database; only the cursor is closed here.
     */
    private ArrayList<PortfolioEntity> getAddDeductTransactionsByPair(String pair, SQLiteDatabase sqLiteDatabase) {

        ArrayList<PortfolioEntity> list = new ArrayList<>();

        String query = "SELECT _id, pair, coin, currency, exchange, is_buy, is_deducted, is_buy_deducted, trade_day, trade_month," +
                " trade_year, child_id, quantity_coin, notes, is_fee, fee_percen, fee_value, total_coin_received, total_cost," +
                " profits, profits_change, price, is_fiat, price_current, holdings_usd, currency_rate, holdings_btc, coin_id" +
                " FROM " + PORTFOLIO_DB + " WHERE is_resumen=0 AND pair=? AND is_deducted=1";

        Cursor cursor = sqLiteDatabase.rawQuery(query, new String[]{String.valueOf(pair)});

        while (cursor.moveToNext()){

            PortfolioEntity portfolioEntity = new PortfolioEntity();

            portfolioEntity.setId(cursor.getInt(0));
            portfolioEntity.setPair(cursor.getString(1));
            portfolioEntity.setCoin(cursor.getString(2));
            portfolioEntity.setCurrency(cursor.getString(3));
            portfolioEntity.setExchange(cursor.getString(4));
            portfolioEntity.setBuy(cursor.getInt(5));
            portfolioEntity.setDeducted(cursor.getInt(6));
            portfolioEntity.setBuyDeducted(cursor.getInt(7));
            portfolioEntity.setTradeDay(cursor.getInt(8));
            portfolioEntity.setTradeMonth(cursor.getInt(9));
            portfolioEntity.setTradeYear(cursor.getInt(10));
            portfolioEntity.setChildId(cursor.getInt(11));
            portfolioEntity.setQuantity(cursor.getString(12));
            portfolioEntity.setNotes(cursor.getString(13));
            portfolioEntity.setFee(cursor.getInt(14));
            portfolioEntity.setFeePercen(cursor.getString(15));
            portfolioEntity.setFeeValue(cursor.getString(16));
            portfolioEntity.setTotalCoinReceived(cursor.getString(17));
            portfolioEntity.setTotalCost(cursor.getString(18));
            portfolioEntity.setProfits(cursor.getString(19));
            portfolioEntity.setProfitsChange(cursor.getString(20));
            portfolioEntity.setPrice(cursor.getString(21));
            portfolioEntity.setFiat(cursor.getInt(22));
            portfolioEntity.setPriceCurrent(cursor.getString(23));
            portfolioEntity.setHoldingsUsd(cursor.getString(24));
            portfolioEntity.setCurrencyRate(cursor.getString(25));
            portfolioEntity.setHoldingsBtc(cursor.getString(26));
            portfolioEntity.setCoinId(cursor.getString(27));

            list.add(portfolioEntity);
        }

        cursor.close();

        return list;
    }

    /**
     * Reads every row with every column, including _id, pos_row and is_resumen. This is the same
     * layout restorePortfolio writes back, so a round trip recreates the table.
     */
    public ArrayList<PortfolioEntity> getAllTransactionsFirebase() {

        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        ArrayList<PortfolioEntity> list = new ArrayList<>();

        Cursor cursor = sqLiteDatabase.rawQuery("SELECT _id, pos_row, coin_id, pair, coin, currency, exchange," +
                " is_buy, is_deducted, is_buy_deducted, trade_day, trade_month, trade_year, is_fiat, child_id," +
                " is_resumen, quantity_coin, notes, is_fee, fee_percen, fee_value, total_coin_received," +
                " price_current, holdings_usd, holdings_btc, currency_rate, total_cost, total_cost_btc," +
                " profits, profits_btc, profits_change, profits_change_btc, price, price_btc FROM " + PORTFOLIO_DB, null);

        while (cursor.moveToNext()){

            PortfolioEntity portfolioEntity = new PortfolioEntity();

            portfolioEntity.setId(cursor.getInt(0));
            portfolioEntity.setPosRow(cursor.getInt(1));
            portfolioEntity.setCoinId(cursor.getString(2));
            portfolioEntity.setPair(cursor.getString(3));
            portfolioEntity.setCoin(cursor.getString(4));
            portfolioEntity.setCurrency(cursor.getString(5));
            portfolioEntity.setExchange(cursor.getString(6));
            portfolioEntity.setBuy(cursor.getInt(7));
            portfolioEntity.setDeducted(cursor.getInt(8));
            portfolioEntity.setBuyDeducted(cursor.getInt(9));
            portfolioEntity.setTradeDay(cursor.getInt(10));
            portfolioEntity.setTradeMonth(cursor.getInt(11));
            portfolioEntity.setTradeYear(cursor.getInt(12));
            portfolioEntity.setFiat(cursor.getInt(13));
            portfolioEntity.setChildId(cursor.getInt(14));
            portfolioEntity.setResumen(cursor.getInt(15));
            portfolioEntity.setQuantity(cursor.getString(16));
            portfolioEntity.setNotes(cursor.getString(17));
            portfolioEntity.setFee(cursor.getInt(18));
            portfolioEntity.setFeePercen(cursor.getString(19));
            portfolioEntity.setFeeValue(cursor.getString(20));
            portfolioEntity.setTotalCoinReceived(cursor.getString(21));
            portfolioEntity.setPriceCurrent(cursor.getString(22));
            portfolioEntity.setHoldingsUsd(cursor.getString(23));
            portfolioEntity.setHoldingsBtc(cursor.getString(24));
            portfolioEntity.setCurrencyRate(cursor.getString(25));
            portfolioEntity.setTotalCost(cursor.getString(26));
            portfolioEntity.setTotalCostBtc(cursor.getString(27));
            portfolioEntity.setProfits(cursor.getString(28));
            portfolioEntity.setProfitsBtc(cursor.getString(29));
            portfolioEntity.setProfitsChange(cursor.getString(30));
            portfolioEntity.setProfitsChangeBtc(cursor.getString(31));
            portfolioEntity.setPrice(cursor.getString(32));
            portfolioEntity.setPriceBtc(cursor.getString(33));

            list.add(portfolioEntity);
        }

        cursor.close();
        sqLiteDatabase.close();

        return list;
    }

    /**
     * Empties the table and then reinserts the given rows. No database transaction spans the two
     * steps.
     */
    public void restorePortfolioFB(ArrayList<PortfolioEntity> items) {

        deleteAll();
        restorePortfolio(items);
    }

    private void restorePortfolio(ArrayList<PortfolioEntity> list) {

        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();

        for(PortfolioEntity portfolioEntity : list){

            // _id is inserted explicitly, so child_id links keep pointing at the same rows. The
            // positional VALUES list follows the column order in onCreate. A duplicate _id makes
            // execSQL throw, and the rows inserted before it stay.
            sqLiteDatabase.execSQL("INSERT INTO " + PORTFOLIO_DB + " VALUES ( ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, " +
                    "?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", new Object[]{
                    portfolioEntity.getId(),
                    portfolioEntity.getPosRow(),
                    String.valueOf(portfolioEntity.getCoinId()),
                    String.valueOf(portfolioEntity.getPair()),
                    String.valueOf(portfolioEntity.getCoin()),
                    String.valueOf(portfolioEntity.getCurrency()),
                    String.valueOf(portfolioEntity.getExchange()),
                    portfolioEntity.getBuy(),
                    portfolioEntity.getDeducted(),
                    portfolioEntity.getBuyDeducted(),
                    portfolioEntity.getTradeDay(),
                    portfolioEntity.getTradeMonth(),
                    portfolioEntity.getTradeYear(),
                    portfolioEntity.getFiat(),
                    portfolioEntity.getChildId(),
                    portfolioEntity.getResumen(),
                    String.valueOf(portfolioEntity.getQuantity()),
                    String.valueOf(portfolioEntity.getNotes()),
                    portfolioEntity.getFee(),
                    String.valueOf(portfolioEntity.getFeePercen()),
                    String.valueOf(portfolioEntity.getFeeValue()),
                    String.valueOf(portfolioEntity.getTotalCoinReceived()),
                    String.valueOf(portfolioEntity.getPriceCurrent()),
                    String.valueOf(portfolioEntity.getHoldingsUsd()),
                    String.valueOf(portfolioEntity.getHoldingsBtc()),
                    String.valueOf(portfolioEntity.getCurrencyRate()),
                    String.valueOf(portfolioEntity.getTotalCost()),
                    String.valueOf(portfolioEntity.getTotalCostBtc()),
                    String.valueOf(portfolioEntity.getProfits()),
                    String.valueOf(portfolioEntity.getProfitsBtc()),
                    String.valueOf(portfolioEntity.getProfitsChange()),
                    String.valueOf(portfolioEntity.getProfitsChangeBtc()),
                    String.valueOf(portfolioEntity.getPrice()),
                    String.valueOf(portfolioEntity.getPriceBtc())});
        }

        sqLiteDatabase.close();
    }

    /**
     * Recomputes the trade's profit from its current values before rewriting the row. The summary
     * is left for a separate updateResumenPair call.
     */
    public void updateTransactionById(PortfolioEntity portfolioEntity) {

        //aqui calcular las cosas tambien
        calculateIndividualProfit(portfolioEntity);

        updateCoinByid(portfolioEntity);
    }

    /**
     * Fiat rows are rewritten as given, with no profit calculation.
     */
    public void updateFiatTransaction(PortfolioEntity portfolioEntity) {

        updateCoinByid(portfolioEntity);
    }

    /**
     * The row is matched by the entity's _id, not by its child_id value.
     */
    public void updateAddDeductOpeartionByChildId(PortfolioEntity portfolioEntity) {

        updateReductAddByChildId(portfolioEntity);
    }

    /**
     * Rewrites a row by _id. pos_row, coin_id, pair, coin, is_fiat, is_resumen, total_cost_btc,
     * profits_change_btc and price_btc are left unchanged. String.valueOf turns null text fields
     * into "null".
     */
    private void updateCoinByid(PortfolioEntity portfolioEntity) {

        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();

        sqLiteDatabase.execSQL("UPDATE " + PORTFOLIO_DB + " SET quantity_coin=?, price_current=?, holdings_usd=?, profits=?," +
                " profits_change=?, total_cost=?, exchange=?, is_buy=?, is_deducted=?, is_buy_deducted=?, trade_day=?," +
                " trade_month=?, trade_year=?, child_id=?, is_fee=?, notes=?, fee_percen=?, fee_value=?, total_coin_received=?," +
                " price=?, currency_rate=?, currency=?, holdings_btc=?, profits_btc=? WHERE _id=?", new Object[]{
                String.valueOf(portfolioEntity.getQuantity()),
                String.valueOf(portfolioEntity.getPriceCurrent()),
                String.valueOf(portfolioEntity.getHoldingsUsd()),
                String.valueOf(portfolioEntity.getProfits()),
                String.valueOf(portfolioEntity.getProfitsChange()),
                String.valueOf(portfolioEntity.getTotalCost()),
                String.valueOf(portfolioEntity.getExchange()),
                portfolioEntity.getBuy(),
                portfolioEntity.getDeducted(),
                portfolioEntity.getBuyDeducted(),
                portfolioEntity.getTradeDay(),
                portfolioEntity.getTradeMonth(),
                portfolioEntity.getTradeYear(),
                portfolioEntity.getChildId(),
                portfolioEntity.getFee(),
                String.valueOf(portfolioEntity.getNotes()),
                String.valueOf(portfolioEntity.getFeePercen()),
                String.valueOf(portfolioEntity.getFeeValue()),
                String.valueOf(portfolioEntity.getTotalCoinReceived()),
                String.valueOf(portfolioEntity.getPrice()),
                String.valueOf(portfolioEntity.getCurrencyRate()),
                String.valueOf(portfolioEntity.getCurrency()),
                String.valueOf(portfolioEntity.getHoldingsBtc()),
                String.valueOf(portfolioEntity.getProfitsBtc()),
                portfolioEntity.getId()});

        sqLiteDatabase.close();
    }

    /**
     * Updates an add/deduct row by _id. Fee, profit, child_id, currency and BTC columns keep their
     * old values.
     */
    private void updateReductAddByChildId(PortfolioEntity portfolioEntity) {

        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();

        sqLiteDatabase.execSQL("UPDATE " + PORTFOLIO_DB + " SET quantity_coin=?, price_current=?, holdings_usd=?, total_cost=?," +
                " exchange=?, is_buy=?, is_deducted=?, is_buy_deducted=?, trade_day=?, trade_month=?, trade_year=?, notes=?," +
                " total_coin_received=? WHERE _id=?", new Object[]{
                String.valueOf(portfolioEntity.getQuantity()),
                String.valueOf(portfolioEntity.getPriceCurrent()),
                String.valueOf(portfolioEntity.getHoldingsUsd()),
                String.valueOf(portfolioEntity.getTotalCost()),
                String.valueOf(portfolioEntity.getExchange()),
                portfolioEntity.getBuy(),
                portfolioEntity.getDeducted(),
                portfolioEntity.getBuyDeducted(),
                portfolioEntity.getTradeDay(),
                portfolioEntity.getTradeMonth(),
                portfolioEntity.getTradeYear(),
                String.valueOf(portfolioEntity.getNotes()),
                String.valueOf(portfolioEntity.getTotalCoinReceived()),
                portfolioEntity.getId()});

        sqLiteDatabase.close();
    }

    /**
     * Returns the first transaction row with this pair, ignoring coin_id, or null when there is
     * none.
     */
    public PortfolioEntity getGlobalPorta(String pair) {

        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();

        String query = "SELECT _id, pair, coin, currency, quantity_coin, total_cost, profits, profits_change," +
                " price_current, holdings_usd, holdings_btc, profits_btc FROM " + PORTFOLIO_DB +
                " WHERE is_resumen=0 AND pair=?";

        Cursor cursor = sqLiteDatabase.rawQuery(query, new String[]{String.valueOf(pair)});

        PortfolioEntity portfolioEntity = new PortfolioEntity();

        if(cursor.moveToNext()){

            portfolioEntity.setId(cursor.getInt(0));
            portfolioEntity.setPair(cursor.getString(1));
            portfolioEntity.setCoin(cursor.getString(2));
            portfolioEntity.setCurrency(cursor.getString(3));
            portfolioEntity.setQuantity(cursor.getString(4));
            portfolioEntity.setTotalCost(cursor.getString(5));
            portfolioEntity.setProfits(cursor.getString(6));
            portfolioEntity.setProfitsChange(cursor.getString(7));
            portfolioEntity.setPriceCurrent(cursor.getString(8));
            portfolioEntity.setHoldingsUsd(cursor.getString(9));
            portfolioEntity.setHoldingsBtc(cursor.getString(10));
            portfolioEntity.setProfitsBtc(cursor.getString(11));
        }
        else{

            portfolioEntity = null;
        }

        cursor.close();
        sqLiteDatabase.close();

        return portfolioEntity;
    }

    /**
     * Maintains a per-pair row that carries is_resumen=0. If none exists, the entity is inserted
     * as is; otherwise its display values are copied onto the stored row.
     */
    public void updateGlobalResumen(PortfolioEntity entity) {

        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();

        // Passing 0 makes the lookup search transaction rows, not summary rows.
        PortfolioEntity portfolioEntity = checkExistenceOfPairResumen(entity.getPair(), entity.getCoinId(), sqLiteDatabase, 0);

        if(portfolioEntity == null){

            insertTransaction(entity);
        }
        else{

            portfolioEntity.setHoldingsUsd(entity.getHoldingsUsd());
            portfolioEntity.setProfits(entity.getProfits());
            portfolioEntity.setProfitsChange(entity.getProfitsChange());
            portfolioEntity.setCurrency(entity.getCurrency());
            portfolioEntity.setHoldingsBtc(entity.getHoldingsBtc());
            portfolioEntity.setProfitsBtc(entity.getProfitsBtc());

            // The loaded entity only holds the nine columns that checkExistenceOfPairResumen
            // reads. Every other column written by updateCoinByid takes whatever a fresh
            // PortfolioEntity holds.
            updateCoinByid(portfolioEntity);
        }

        sqLiteDatabase.close();
    }

    /**
     * Returns the summary for an exact pair and coin id, or null. A null coinId is sent as the
     * text "null".
     */
    public PortfolioEntity getResumenByPair(String pairItem, String coinId) {

        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();

        String query = "SELECT _id, pair, coin, currency, quantity_coin, total_cost, profits," +
                " profits_change, price_current, holdings_usd, currency_rate, coin_id FROM " + PORTFOLIO_DB +
                " WHERE is_resumen=1 AND pair=? AND coin_id=?";

        Cursor cursor = sqLiteDatabase.rawQuery(query, new String[]{String.valueOf(pairItem), String.valueOf(coinId)});

        PortfolioEntity portfolioEntity = new PortfolioEntity();

        if(cursor.moveToNext()){

            portfolioEntity.setId(cursor.getInt(0));
            portfolioEntity.setPair(cursor.getString(1));
            portfolioEntity.setCoin(cursor.getString(2));
            portfolioEntity.setCurrency(cursor.getString(3));
            portfolioEntity.setQuantity(cursor.getString(4));
            portfolioEntity.setTotalCost(cursor.getString(5));
            portfolioEntity.setProfits(cursor.getString(6));
            portfolioEntity.setProfitsChange(cursor.getString(7));
            portfolioEntity.setPriceCurrent(cursor.getString(8));
            portfolioEntity.setHoldingsUsd(cursor.getString(9));
            portfolioEntity.setCurrencyRate(cursor.getString(10));
            portfolioEntity.setCoinId(cursor.getString(11));
        }
        else{

            portfolioEntity = null;
        }

        cursor.close();
        sqLiteDatabase.close();

        return portfolioEntity;
    }

    /**
     * Returns one entry, marked as present, for each summary row of this coin, across all its
     * pairs.
     */
    public ArrayList<AddDeductPropertiesEntity> getAddDeductExistence(String coin) {

        ArrayList<AddDeductPropertiesEntity> list = new ArrayList<>();
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();

        Cursor cursor = sqLiteDatabase.rawQuery("SELECT pair FROM " + PORTFOLIO_DB +
                " WHERE is_resumen=1 AND coin=?", new String[]{String.valueOf(coin)});

        while(cursor.moveToNext()){

            AddDeductPropertiesEntity entity = new AddDeductPropertiesEntity();
            entity.setTherePair(true);
            entity.setPair(cursor.getString(0));
            list.add(entity);
        }

        cursor.close();
        sqLiteDatabase.close();

        return list;
    }

    /**
     * null for _id lets AUTOINCREMENT assign the key. The values follow the column order in
     * onCreate. String.valueOf turns any null text field into the text "null", so these columns do
     * not receive SQL NULL from here.
     */
    private void insertTransaction(PortfolioEntity portfolioEntity) {

        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();

        sqLiteDatabase.execSQL("INSERT INTO " + PORTFOLIO_DB + " VALUES ( null, ?, ?, ?, ?, ?, ?, ?, ?, ?, " +
                "?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", new Object[]{
                portfolioEntity.getPosRow(),
                String.valueOf(portfolioEntity.getCoinId()),
                String.valueOf(portfolioEntity.getPair()),
                String.valueOf(portfolioEntity.getCoin()),
                String.valueOf(portfolioEntity.getCurrency()),
                String.valueOf(portfolioEntity.getExchange()),
                portfolioEntity.getBuy(),
                portfolioEntity.getDeducted(),
                portfolioEntity.getBuyDeducted(),
                portfolioEntity.getTradeDay(),
                portfolioEntity.getTradeMonth(),
                portfolioEntity.getTradeYear(),
                portfolioEntity.getFiat(),
                portfolioEntity.getChildId(),
                portfolioEntity.getResumen(),
                String.valueOf(portfolioEntity.getQuantity()),
                String.valueOf(portfolioEntity.getNotes()),
                portfolioEntity.getFee(),
                String.valueOf(portfolioEntity.getFeePercen()),
                String.valueOf(portfolioEntity.getFeeValue()),
                String.valueOf(portfolioEntity.getTotalCoinReceived()),
                String.valueOf(portfolioEntity.getPriceCurrent()),
                String.valueOf(portfolioEntity.getHoldingsUsd()),
                String.valueOf(portfolioEntity.getHoldingsBtc()),
                String.valueOf(portfolioEntity.getCurrencyRate()),
                String.valueOf(portfolioEntity.getTotalCost()),
                String.valueOf(portfolioEntity.getTotalCostBtc()),
                String.valueOf(portfolioEntity.getProfits()),
                String.valueOf(portfolioEntity.getProfitsBtc()),
                String.valueOf(portfolioEntity.getProfitsChange()),
                String.valueOf(portfolioEntity.getProfitsChangeBtc()),
                String.valueOf(portfolioEntity.getPrice()),
                String.valueOf(portfolioEntity.getPriceBtc())});

        sqLiteDatabase.close();
    }

    /**
     * Returns the new row's _id, which the caller can store as child_id on the linked row.
     */
    public int saveNewAddDeductOperation(PortfolioEntity portfolioEntity) {

        insertTransaction(portfolioEntity);

        return getLastChildId();
    }

    /**
     * Returns the largest _id in the table, which AUTOINCREMENT makes the newest row. The value -1
     * only comes back from an empty table.
     */
    private int getLastChildId() {

        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        int child = -1;

        Cursor cursor = sqLiteDatabase.rawQuery("SELECT _id FROM " + PORTFOLIO_DB +
                " ORDER BY _id DESC LIMIT 1", null);

        if(cursor.moveToNext()){

            child = cursor.getInt(0);
        }

        cursor.close();
        sqLiteDatabase.close();

        return child;
    }

    /**
     * Adds a signed trade to the summary totals. Example: summary quantity 2, cost -100; new buy
     * quantity 1, cost -60, price 70. Total quantity 3, holdings 210, total cost -160, profit 50,
     * change 31.25%. The trade's current price becomes the summary's current price.
     */
    private void calculateResumenProfit(PortfolioEntity resumenEntity, PortfolioEntity portfolioEntity) {

        double quantityCurrent = Double.parseDouble(resumenEntity.getQuantity());
        double quantityNew = Double.parseDouble(portfolioEntity.getQuantity());
        double quantityTotal = quantityCurrent + quantityNew;

        double priceCurrent = Double.parseDouble(portfolioEntity.getPriceCurrent());
        double holdingsUsd = priceCurrent * quantityTotal;

        double totalCostCurrent = Double.parseDouble(resumenEntity.getTotalCost());
        double totalCostNew = Double.parseDouble(portfolioEntity.getTotalCost());
        double totalCost = totalCostCurrent + totalCostNew;

        // Costs are negative for buys and positive for sells, so adding them to holdings gives the
        // net profit.
        double profit = holdingsUsd + totalCost;
        // Math.abs keeps the percent's sign equal to the profit's sign. A total cost of zero gives
        // Infinity or NaN.
        double profitPercen = (profit / Math.abs(totalCost)) * 100;

        resumenEntity.setQuantity(String.valueOf(quantityTotal));
        resumenEntity.setPriceCurrent(String.valueOf(priceCurrent));
        resumenEntity.setHoldingsUsd(String.valueOf(holdingsUsd));
        resumenEntity.setTotalCost(String.valueOf(totalCost));
        resumenEntity.setProfits(String.valueOf(profit));
        resumenEntity.setProfitsChange(String.valueOf(profitPercen));
    }


    /**
     * resum selects summary rows (1) or transaction rows (0). This overload matches the pair only.
     */
    private PortfolioEntity checkExistenceOfPairResumen(String pair, SQLiteDatabase sqLiteDatabase, int resum) {

        String query = "SELECT _id, pair, coin, currency, quantity_coin, total_cost, profits," +
                " profits_change, price_current FROM " + PORTFOLIO_DB +
                " WHERE is_resumen="+ resum + " AND pair=?";

        return checkExistenceOfPairResumen(query, new String[]{String.valueOf(pair)}, sqLiteDatabase);
    }

    /**
     * Same as above, but also requires coin_id. A null id is compared as the text "null".
     */
    private PortfolioEntity checkExistenceOfPairResumen(String pair, String coinId, SQLiteDatabase sqLiteDatabase, int resum) {

        String query = "SELECT _id, pair, coin, currency, quantity_coin, total_cost, profits," +
                " profits_change, price_current FROM " + PORTFOLIO_DB +
                " WHERE is_resumen="+ resum + " AND pair=? AND coin_id=?";

        return checkExistenceOfPairResumen(query, new String[]{String.valueOf(pair), String.valueOf(coinId)}, sqLiteDatabase);
    }

    private PortfolioEntity checkExistenceOfPairResumen(String query, SQLiteDatabase sqLiteDatabase) {

        return checkExistenceOfPairResumen(query, null, sqLiteDatabase);
    }

    /**
     * Reads only the first matching row into nine fields and closes the cursor on both paths. The
     * database stays open for the caller.
     */
    private PortfolioEntity checkExistenceOfPairResumen(String query, String[] args, SQLiteDatabase sqLiteDatabase) {

        Cursor cursor = sqLiteDatabase.rawQuery(query, args);

        if(cursor.moveToNext()){

            PortfolioEntity portfolioEntity = new PortfolioEntity();

            portfolioEntity.setId(cursor.getInt(0));
            portfolioEntity.setPair(cursor.getString(1));
            portfolioEntity.setCoin(cursor.getString(2));
            portfolioEntity.setCurrency(cursor.getString(3));
            portfolioEntity.setQuantity(cursor.getString(4));
            portfolioEntity.setTotalCost(cursor.getString(5));
            portfolioEntity.setProfits(cursor.getString(6));
            portfolioEntity.setProfitsChange(cursor.getString(7));
            portfolioEntity.setPriceCurrent(cursor.getString(8));

            cursor.close();

            return portfolioEntity;
        }

        cursor.close();

        return null;
    }

    /**
     * Lists non-fiat rows, both transactions and summaries, as (_id, coin id, base coin) for
     * coin-id maintenance.
     */
    public ArrayList<MaintenanceDbEntity> getAllTransactionsMaintenance() {

        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        ArrayList<MaintenanceDbEntity> list = new ArrayList<>();

        Cursor cursor = sqLiteDatabase.rawQuery("SELECT _id, coin_id, pair FROM " + PORTFOLIO_DB + " WHERE is_fiat=0", null);

        while (cursor.moveToNext()){

            String idCoin = cursor.getString(1);

            // Rows whose coin id is the text "global" are left out of maintenance.
            if(!idCoin.equals("global")){

                String pair = cursor.getString(2);

                int index = pair.indexOf("/");

                // Keeps only the base coin: "ABC/USD" becomes "ABC", and a pair without "/" is
                // kept whole.
                if(index != -1){

                    pair = pair.substring(0, index);
                }

                list.add(new MaintenanceDbEntity(cursor.getInt(0), idCoin, pair));
            }
        }

        cursor.close();
        sqLiteDatabase.close();

        return list;
    }

    /**
     * Writes each entry's coin id back to the row with its _id, all through one open database.
     */
    public void updateCoinByidMaintenance(ArrayList<MaintenanceDbEntity> mntArrayList) {

        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();

        for(MaintenanceDbEntity maintenanceDbEntity : mntArrayList) {

            sqLiteDatabase.execSQL("UPDATE " + PORTFOLIO_DB + " SET coin_id=? WHERE _id=?", new Object[]{
                    String.valueOf(maintenanceDbEntity.getIdCoin()),
                    maintenanceDbEntity.getIdDB()});
        }

        sqLiteDatabase.close();
    }

    /**
     * Puts the stored pair of the entity's row onto the entity itself, then rebuilds that pair's
     * summary. The id must exist as a transaction row, or calculateCoinId throws on the null pair.
     */
    public void updateReductAddPairResumen(PortfolioEntity portfolioEntity) {

        String[] dataPair = getPairById(portfolioEntity.getId());

        portfolioEntity.setPair(dataPair[0]);

        String coinId = calculateCoinId(dataPair);
        updateResumenPair(dataPair[0], coinId);
    }

    /**
     * Uses the entity's coin id as given. The calculateCoinId check used by the id-based paths is
     * skipped.
     */
    public void updateResumenPair(PortfolioEntity pairResumen) {

        updateResumenPair(pairResumen.getPair(), pairResumen.getCoinId());
    }

    /**
     * Updates holdings on every summary row of the pair, whatever its coin id.
     */
    public void updateResumenFiat(PortfolioEntity portfolioEntity) {

        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();

        sqLiteDatabase.execSQL("UPDATE " + PORTFOLIO_DB + " SET holdings_usd=?, holdings_btc=? WHERE pair=? AND is_resumen=1",
                new Object[]{
                String.valueOf(portfolioEntity.getHoldingsUsd()),
                String.valueOf(portfolioEntity.getHoldingsBtc()),
                String.valueOf(portfolioEntity.getPair())});

        sqLiteDatabase.close();
    }

    /**
     * Each entity's pos_row is written to the row with its _id. getAllResumens sorts by this
     * column.
     */
    public void updatePosRowResumen(ArrayList<PortfolioEntity> dataArray) {

        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();

        for(int i = 0; i < dataArray.size(); i++){

            PortfolioEntity portfolioEntity = dataArray.get(i);

            sqLiteDatabase.execSQL("UPDATE " + PORTFOLIO_DB + " SET pos_row=" + portfolioEntity.getPosRow() +
                    " WHERE _id=" + portfolioEntity.getId());
        }

        sqLiteDatabase.close();
    }

    /**
     * Deletes a summary, its pair's transactions, and every row those transactions link to through
     * child_id. Each linked row's own pair summary is rebuilt afterwards.
     */
    public void deleteResumenAndTransactions(PortfolioEntity pairResumen) {

        ArrayList<PortfolioEntity> transactionsArray = getTransactionsByPair(pairResumen.getPair(), pairResumen.getCoinId());

        for(int i = 0; i < transactionsArray.size(); i++){

            // The link is read before the row is deleted, because the entity is already in memory.
            int child = transactionsArray.get(i).getChildId();

            deleteById(transactionsArray.get(i).getId());

            // A child_id of -1 means the row has no linked row.
            if(child != -1){

                String[] dataPair = getPairById(child);

                // The linked row is already gone, for example when it was deleted earlier in this
                // loop, or it is a summary row. In either case there is nothing left to delete or
                // rebuild.
                if(dataPair[0] == null){

                    continue;
                }

                deleteById(child);

                String coinId = calculateCoinId(dataPair);
                // The linked row's pair lost an add/deduct entry, so its summary is rebuilt from
                // the rows that remain.
                updateResumenPair(dataPair[0], coinId);
            }
        }

        // The summary itself is removed last, by its own _id, after every transaction of the pair
        // is gone.
        deleteById(pairResumen.getId());
    }
}
