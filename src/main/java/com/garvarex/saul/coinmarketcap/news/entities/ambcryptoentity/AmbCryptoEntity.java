/*
 * Plain holder for one post's title and URL, kept as private fields.
 */
package com.garvarex.saul.coinmarketcap.news.entities.ambcryptoentity;

public class AmbCryptoEntity {

    private String postTitle;
    private String postUrl;

}
