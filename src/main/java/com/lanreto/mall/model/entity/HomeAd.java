/*
 * Holds the banner list, in which each Banner pairs an image path with an optional car id.
 */
package com.lanreto.mall.model.entity;

import java.util.List;

/**
 * The home banners (wx/getMallIndexBanner).
 */
public class HomeAd {
    public List<Banner> banners;

    /**
     * pic is an image path for ImageUrlHelper; carId, when not empty, is the car a tap opens.
     */
    public static class Banner {
        public String pic;
        public String carId;
    }
}
