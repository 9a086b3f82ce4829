/*
 * One hot car card of a shop page; its name is read from catlogname.
 */
package com.lanreto.mall.model.entity;

/**
 * A hot car of a shop; id opens its detail. Prices in 万.
 */
public class HotSale {
    public String id;
    public String serialPic;
    public String catlogname;
    public String nowPrice;
    public String guidePrice;
}
