/*
 * Has the same shape as PersonalShopInfo, but its fields are public and it holds SeriesInfo cars
 * instead of hot cars and series ranges.
 */
package com.lanreto.mall.model.entity;

import java.util.List;

/**
 * The answer of wx/shopView for one series: the seller, asks in the last days, one page of the
 * series' cars, and whether the user follows the shop.
 */
public class PersonalModelShopInfo {
    public SalerInfo tbMallSaler;
    public int count;
    public List<SeriesInfo> seriesInfo;
    public boolean followFlag;
}
