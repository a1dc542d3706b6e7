/*
 * Address and contact details for one venue. Gson fills most fields by field name and maps
 * created_on, houseno and postcode explicitly. The class is Serializable, but BitcoinMapEntity
 * holds it in a transient field, so it is dropped whenever that entity is serialized.
 */
package com.garvarex.saul.coinmarketcap.bitcoinmap.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BitcoinVenueEntity implements Serializable {

    private String city;
    private String description;
    private String email;
    private String facebook;
    private String phone;
    private String street;
    private String twitter;
    private String website;
    private int id;
    @SerializedName("created_on")
    private long createdOn;
    @SerializedName("houseno")
    private String houseNumber;
    @SerializedName("postcode")
    private String postCode;

    public String getCity() {
        return city;
    }

    public long getCreatedOn() {
        return createdOn;
    }

    public String getDescription() {
        return description;
    }

    public String getEmail() {
        return email;
    }

    public String getFacebook() {
        return facebook;
    }

    public String getHouseNumber() {
        return houseNumber;
    }

    public int getId() {
        return id;
    }

    public String getPhone() {
        return phone;
    }

    public String getPostCode() {
        return postCode;
    }

    public String getStreet() {
        return street;
    }

    public String getTwitter() {
        return twitter;
    }

    public String getWebsite() {
        return website;
    }
}
