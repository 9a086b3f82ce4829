/*
 * mid identifies the model, and year and showYear drive the adapter's year head.
 */
package com.lanreto.mall.model.entity;

/**
 * One model; showYear is set on the screen for the first model of a year.
 */
public class CarModelX {
    public String mid;
    public String model;
    public String year;
    public boolean showYear;
}
