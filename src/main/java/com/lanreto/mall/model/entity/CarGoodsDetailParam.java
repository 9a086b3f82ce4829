/*
 * A name and value pair, both kept as the server's text.
 */
package com.lanreto.mall.model.entity;

/**
 * One row of a car's parameter tab.
 */
public class CarGoodsDetailParam {
    public String name;
    public String value;
}
