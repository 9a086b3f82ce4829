/*
 * Exposes the general shop answer as read-only: the fields are private and have only getters, so
 * nothing outside this class can change them once they are filled. The follow state is read
 * through getFollowFlag, not an is-getter. seriesInfo holds SeriesInfoX price ranges, not single
 * cars.
 */
package com.lanreto.mall.model.entity;

import java.util.List;

/**
 * The answer of wx/shopView (type "0"): the seller, asks in the last days, hot cars, one page of
 * series, and whether the user follows the shop.
 */
public class PersonalShopInfo {
    private SalerInfo tbMallSaler;
    private int count;
    private List<HotSale> hotSale;
    private List<SeriesInfoX> seriesInfo;
    private boolean followFlag;

    public SalerInfo getTbMallSaler() {
        return tbMallSaler;
    }

    public int getCount() {
        return count;
    }

    public List<HotSale> getHotSale() {
        return hotSale;
    }

    public List<SeriesInfoX> getSeriesInfo() {
        return seriesInfo;
    }

    public boolean getFollowFlag() {
        return followFlag;
    }
}
