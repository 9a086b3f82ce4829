/*
 * Data for one series row; wayname is the maker name that the adapter's group head shows.
 */
package com.lanreto.mall.model.entity;

/**
 * One series; onsale "3" is hidden. firstIWay is set on the screen for the first series of a maker.
 */
public class CarSeries {
    public String catalogid;
    public String catalogname;
    public String onsale;
    public String wayname;
    public boolean firstIWay;
}
