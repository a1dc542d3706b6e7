// Stand-in API server: the list of route groups, one line per group.
package com.garvarex.saul.coinmarketcap.standin;

final class Routes {

    private Routes() { }

    static void registerAll() {
        ExchangesRoutes.register();
        CryptoCalendarRoutes.register();
        BeamRoutes.register();
        CoinpaprikaRoutes.register();
        CoinDetailsRoutes.register();
        ChartRoutes.register();
        IcoRoutes.register();
        NewsRoutes.register();
        FcmRoutes.register();
        CoinmapRoutes.register();
        GlobalDataRoutes.register();
    }
}
