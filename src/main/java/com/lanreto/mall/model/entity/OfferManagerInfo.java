/*
 * Wraps one page of OfferPriceCar entries under carSourceList.
 */
package com.lanreto.mall.model.entity;

import java.util.List;

/**
 * The answer of wx_user/carSourceList: one page of the seller's offers.
 */
public class OfferManagerInfo {
    public List<OfferPriceCar> carSourceList;
}
