/*
 * Keeps the snake_case keys as sent (serial_pic, now_price, guide_price), all as text.
 */
package com.lanreto.mall.model.entity;

/**
 * A car of one series in a shop; id opens its detail, catalogname is the model. Prices in 万.
 */
public class SeriesInfo {
    public String id;
    public String serial_pic;
    public String catalogname;
    public String now_price;
    public String guide_price;
}
