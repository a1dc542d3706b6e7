// Stand-in API server: the exchanges that list the stand-in's coins and each coin's mining facts,
// for the coin details and chart routes.
package com.garvarex.saul.coinmarketcap.standin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

final class CoinDetailsData {

    /** An exchange: its names at cryptocompare and coingecko, its price offset and volume share. */
    static final class Exchange {
        final String name;
        final String geckoId;
        final String geckoName;
        final double priceFactor;
        final double volumeShare;
        final List<String> targets;

        Exchange(String name, String geckoId, String geckoName, double priceFactor, double volumeShare, String... targets) {
            this.name = name;
            this.geckoId = geckoId;
            this.geckoName = geckoName;
            this.priceFactor = priceFactor;
            this.volumeShare = volumeShare;
            this.targets = Arrays.asList(targets);
        }

        /** The quotes this exchange has for a coin: its targets but the coin itself. */
        List<String> targetsFor(StandInData.Coin coin) {
            List<String> list = new ArrayList<>(targets);
            list.remove(coin.symbol);
            return list;
        }
    }

    static final List<Exchange> EXCHANGES = Arrays.asList(
            new Exchange("Binance", "binance", "Binance", 1.001, 0.4, "USDT", "BTC", "EUR"),
            new Exchange("Coinbase", "gdax", "Coinbase Exchange", 1.002, 0.25, "USD", "EUR", "BTC"),
            new Exchange("Kraken", "kraken", "Kraken", 0.999, 0.15, "USD", "EUR", "BTC"),
            new Exchange("Bitstamp", "bitstamp", "Bitstamp", 1.0, 0.1, "USD", "EUR"),
            new Exchange("Bitfinex", "bitfinex", "Bitfinex", 0.998, 0.1, "USD", "BTC"));

    /** Mining facts by symbol: algorithm, proof type, start date, block time (s), block reward. */
    static final Object[][] MINING = {
            {"BTC", "SHA-256", "PoW", "2009-01-03", 600, 6.25},
            {"ETH", "Ethash", "PoS", "2015-07-30", 12, 2.0},
            {"XRP", "N/A", "N/A", "2012-06-02", 4, 0.0},
            {"LTC", "Scrypt", "PoW", "2011-10-07", 150, 12.5},
            {"DOGE", "Scrypt", "PoW", "2013-12-06", 60, 10000.0}};

    private CoinDetailsData() { }

    static Exchange exchange(String name) {
        for (Exchange e : EXCHANGES) {
            if (e.name.equalsIgnoreCase(name)) {
                return e;
            }
        }
        return null;
    }

    static Object[] mining(String symbol) {
        for (Object[] m : MINING) {
            if (m[0].equals(symbol)) {
                return m;
            }
        }
        return null;
    }

    /** Cryptocompare's numeric coin id. */
    static int cryptocompareId(StandInData.Coin coin) {
        return 1000 + coin.rank;
    }

    /** Units of a quote per 1 USD at a time: fiat by rate, a coin (or USDT) by its price then. */
    static Double usdTo(String quote, long unixSeconds) {
        if (quote.equalsIgnoreCase("USDT")) {
            return 1.0;
        }
        StandInData.Coin coin = StandInData.bySymbol(quote);
        return coin != null ? Double.valueOf(1.0 / coin.priceAt(unixSeconds)) : StandInData.USD_RATES.get(quote.toUpperCase());
    }
}
