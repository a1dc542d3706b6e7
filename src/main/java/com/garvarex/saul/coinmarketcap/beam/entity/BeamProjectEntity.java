/*
 * Carries a project's name and image, which the adapter shows as each card's title and icon.
 */
package com.garvarex.saul.coinmarketcap.beam.entity;

public class BeamProjectEntity {
    private String name;
    private BeamImageEntity image;

    public BeamImageEntity getImage() {
        return image;
    }

    public String getName(){
        return name;
    }
}
