/*
 * Carries brand, series and model ids and names, province and city ids and names, both prices and
 * content. OfferCarHolder hands one of these on for editing.
 */
package com.lanreto.mall.model.entity;

/**
 * One of the seller's offers; catalogname is the model name. Prices in 万.
 */
public class OfferPriceCar {
    public String id;
    public String serialPic;
    public String guidePrice;
    public String nowPrice;
    public String brandId;
    public String brandName;
    public String modelId;
    public String catalogname;
    public String serialId;
    public String serialName;
    public String provId;
    public String prov;
    public String cityId;
    public String city;
    public String content;
}
