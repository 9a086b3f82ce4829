/*
 * Only the result list is read, and each of its entries is one SalerResult.
 */
package com.lanreto.mall.model.entity;

import java.util.List;

/**
 * One seller of the list: that seller's car sources, the first shown.
 */
public class CarSourceVOX {
    public List<SalerResult> result;
}
