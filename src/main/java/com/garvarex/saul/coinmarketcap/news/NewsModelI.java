/*
 * Contract for loading news and feed sources and stopping paid-news updates.
 */
package com.garvarex.saul.coinmarketcap.news;

public interface NewsModelI {

    void    requestCryptoCompareNews(String sources);
    void    requestSources();
    void    startNewsRequest(String language);
    void    unsuscribeToPaidNews();
}
