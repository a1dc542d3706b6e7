// Stand-in API server: the shared data set (coins with prices and histories, fiat rates, exchanges
// and their pairs) from which the routes compute their answers.
package com.garvarex.saul.coinmarketcap.standin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class StandInData {

    /** One coin as the stand-in knows it; prices in USD. */
    public static final class Coin {
        public final String paprikaId;
        public final String geckoId;
        public final String symbol;
        public final String name;
        public final int rank;
        public double priceUsd;
        public final double volume24hUsd;
        public final double circulatingSupply;
        public final double maxSupply;
        public final double change1h;
        public final double change24h;
        public final double change7d;

        Coin(String paprikaId, String geckoId, String symbol, String name, int rank, double priceUsd,
             double volume24hUsd, double circulatingSupply, double maxSupply,
             double change1h, double change24h, double change7d) {
            this.paprikaId = paprikaId;
            this.geckoId = geckoId;
            this.symbol = symbol;
            this.name = name;
            this.rank = rank;
            this.priceUsd = priceUsd;
            this.volume24hUsd = volume24hUsd;
            this.circulatingSupply = circulatingSupply;
            this.maxSupply = maxSupply;
            this.change1h = change1h;
            this.change24h = change24h;
            this.change7d = change7d;
        }

        public double marketCapUsd() {
            return priceUsd * circulatingSupply;
        }

        /**
         * The USD price at a unix time (seconds): a smooth walk that ends at today's price, so every
         * history and candle is computed from it.
         */
        public double priceAt(long unixSeconds) {
            double daysAgo = (NOW - unixSeconds) / 86400.0;
            if (daysAgo <= 0) {
                return priceUsd;
            }
            double wave = Math.sin(daysAgo / 3.0 + rank) * 0.04 + Math.sin(daysAgo / 29.0) * 0.1;
            return priceUsd * (1 - Math.min(daysAgo, 2000) * 0.0004 + wave);
        }
    }

    /**
     * One exchange: its coingecko id, coinmarketcap id, name (at cryptocompare), coingecko name,
     * country, trading incentive, price offset and pairs, each {base, target, volume in base units}.
     */
    static final class Exchange {
        final String id;
        final int cmcId;
        final String name;
        final String geckoName;
        final String country;
        final boolean tradingIncentive;
        final double priceFactor;
        final List<String[]> pairs = new ArrayList<>();

        Exchange(String id, int cmcId, String name, String geckoName, String country, boolean tradingIncentive,
                 double priceFactor, String... pairs) {
            this.id = id;
            this.cmcId = cmcId;
            this.name = name;
            this.geckoName = geckoName;
            this.country = country;
            this.tradingIncentive = tradingIncentive;
            this.priceFactor = priceFactor;
            for (String p : pairs) {
                this.pairs.add(p.split("[/:]"));
            }
        }

        /** The quotes this exchange has for a coin. */
        List<String> targetsFor(Coin coin) {
            List<String> list = new ArrayList<>();
            for (String[] p : pairs) {
                if (p[0].equals(coin.symbol)) {
                    list.add(p[1]);
                }
            }
            return list;
        }
    }

    /** The server's clock: answers are computed against the real time. */
    public static final long NOW = System.currentTimeMillis() / 1000;

    public static final List<Coin> COINS = Arrays.asList(
            new Coin("btc-bitcoin", "bitcoin", "BTC", "Bitcoin", 1, 42000.0, 2.1e10, 19_500_000, 21_000_000, 0.2, 1.5, -3.0),
            new Coin("eth-ethereum", "ethereum", "ETH", "Ethereum", 2, 2500.0, 1.1e10, 120_000_000, 0, -0.1, 2.5, 4.0),
            new Coin("xrp-xrp", "ripple", "XRP", "XRP", 3, 0.6, 1.5e9, 53_000_000_000.0, 100_000_000_000.0, 0.05, -1.2, 0.8),
            new Coin("ltc-litecoin", "litecoin", "LTC", "Litecoin", 4, 70.0, 4.0e8, 74_000_000, 84_000_000, 0.0, -0.5, -6.0),
            new Coin("doge-dogecoin", "dogecoin", "DOGE", "Dogecoin", 5, 0.08, 3.0e8, 142_000_000_000.0, 0, 0.3, 5.0, 12.0));

    static final List<Exchange> EXCHANGES = Arrays.asList(
            new Exchange("binance", 270, "Binance", "Binance", "Cayman Islands", false, 1.001,
                    "BTC/USDT:9000", "ETH/USDT:50000", "ETH/BTC:20000", "DOGE/USDT:400000000", "XRP/BTC:50000000"),
            new Exchange("gdax", 89, "Coinbase", "Coinbase Exchange", "United States", false, 1.002,
                    "BTC/USD:2500", "ETH/USD:30000", "ETH/BTC:10000", "LTC/USD:50000"),
            new Exchange("kraken", 24, "Kraken", "Kraken", "United States", false, 0.999,
                    "BTC/USD:3000", "BTC/EUR:1500", "ETH/USD:20000", "LTC/EUR:40000"),
            new Exchange("bitstamp", 70, "Bitstamp", "Bitstamp", "Luxembourg", false, 1.0,
                    "BTC/USD:1500", "XRP/USD:30000000", "LTC/BTC:10000"),
            new Exchange("bitfinex", 37, "Bitfinex", "Bitfinex", "British Virgin Islands", false, 0.998,
                    "BTC/USD:2000", "ETH/USD:8000", "XRP/USD:20000000"),
            new Exchange("zb", 151, "ZB.COM", "ZB.COM", "China", true, 1.0, "BTC/USDT:800", "ETH/BTC:3000"));

    /** Units of each currency per 1 USD. */
    public static final Map<String, Double> USD_RATES = new LinkedHashMap<>();

    static {
        Object[] rates = {"USD", 1.0, "EUR", 0.92, "MXN", 17.1, "CNY", 7.2, "AUD", 1.52, "BRL", 4.95,
                "CAD", 1.35, "CHF", 0.88, "CLP", 880.0, "CZK", 22.6, "DKK", 6.86, "GBP", 0.79, "HKD", 7.82,
                "HUF", 355.0, "IDR", 15600.0, "ILS", 3.7, "INR", 83.2, "JPY", 148.0, "KRW", 1320.0,
                "MYR", 4.7, "NOK", 10.6, "NZD", 1.63, "PHP", 55.8, "PKR", 280.0, "PLN", 4.0, "RUB", 91.0,
                "SEK", 10.4, "SGD", 1.34, "THB", 35.5, "TRY", 30.5, "TWD", 31.4, "ZAR", 18.7};
        for (int i = 0; i < rates.length; i += 2) {
            USD_RATES.put((String) rates[i], (Double) rates[i + 1]);
        }
    }

    private StandInData() { }

    public static Coin bySymbol(String symbol) {
        for (Coin c : COINS) {
            if (c.symbol.equalsIgnoreCase(symbol)) {
                return c;
            }
        }
        return null;
    }

    public static Coin byPaprikaId(String id) {
        for (Coin c : COINS) {
            if (c.paprikaId.equals(id)) {
                return c;
            }
        }
        return null;
    }

    /** The exchange of that (cryptocompare) name, or null. */
    static Exchange exchange(String name) {
        for (Exchange e : EXCHANGES) {
            if (e.name.equalsIgnoreCase(name)) {
                return e;
            }
        }
        return null;
    }

    /**
     * Units of the quote per 1 USD at a unix time (seconds): a fiat rate, USDT as a dollar, or a
     * coin (BTC, ETH, ...) by its price then; null when unknown.
     */
    public static Double usdTo(String quote, long unixSeconds) {
        Double rate = quote.equalsIgnoreCase("USDT") ? Double.valueOf(1.0) : USD_RATES.get(quote.toUpperCase());
        if (rate != null) {
            return rate;
        }
        Coin coin = bySymbol(quote);
        return coin == null ? null : 1.0 / coin.priceAt(unixSeconds);
    }
}
