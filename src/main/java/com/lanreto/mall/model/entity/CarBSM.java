/*
 * Carries the car the user picked from one screen to the next, and Serializable lets it travel as
 * an Intent extra. All fields are public and any of them may stay null. The six-argument
 * constructor takes the model ids before the series ids.
 */
package com.lanreto.mall.model.entity;

import java.io.Serializable;

/**
 * A picked car: brand, series and model ids and names, handed between screens.
 */
public class CarBSM implements Serializable {
    public String brandId;
    public String brandName;
    public String carSeriesId;
    public String carSeriesName;
    public String carModelId;
    public String carModelName;

    /**
     * Sets nothing, so every field stays null until a caller fills in the ones it knows.
     */
    public CarBSM() {
    }

    /**
     * The model comes before the series, as an offer's car is passed in.
     */
    public CarBSM(String brandId, String brandName, String carModelId, String carModelName,
                  String carSeriesId, String carSeriesName) {
        this.brandId = brandId;
        this.brandName = brandName;
        this.carModelId = carModelId;
        this.carModelName = carModelName;
        this.carSeriesId = carSeriesId;
        this.carSeriesName = carSeriesName;
    }
}
