/*
 * Holds one hot brand of the brand picker as plain public fields.
 */
package com.lanreto.mall.model.entity;

/**
 * A hot brand; id is the brand's catalogid.
 */
public class BrandCheck {
    public String id;
    public String brandName;
    public String picUrl;
}
