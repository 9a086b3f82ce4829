/*
 * Plain data for one car card of a home tab, with every price kept as the server's text.
 */
package com.lanreto.mall.model.entity;

/**
 * A car on offer in a home tab; id opens its detail. Prices in 万.
 */
public class Car {
    public String id;
    public String serialPic;
    public String catalogname;
    public String nowPrice;
    public String guidePrice;
}
