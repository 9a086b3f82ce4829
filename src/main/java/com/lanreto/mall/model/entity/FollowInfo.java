/*
 * Wraps one page of TbMallCare entries under tbMallCares.
 */
package com.lanreto.mall.model.entity;

import java.util.List;

/**
 * The answer of wx_user/myCareShops: one page of followed shops.
 */
public class FollowInfo {
    public List<TbMallCare> tbMallCares;
}
