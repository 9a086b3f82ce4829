/*
 * One followed shop row, with the seller id, seller name, shop name and picture.
 */
package com.lanreto.mall.model.entity;

/**
 * A followed shop (wx_user/myCareShops): its seller and shop name.
 */
public class TbMallCare {
    public String salerId;
    public String name;
    public String comName;
    public String pic;
}
