/*
 * One car source row; saler_id is the key for that seller's ask count in countMap.
 */
package com.lanreto.mall.model.entity;

/**
 * A car source of a seller: source_belong is the seller's name, dealer_name the shop's.
 */
public class SalerResult {
    public String saler_id;
    public String pic;
    public String source_belong;
    public String dealer_name;
    public String phone;
}
