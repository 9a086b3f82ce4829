/*
 * The brand letter tree sits under data, and the hot brands sit beside it.
 */
package com.lanreto.mall.model.entity;

import java.util.List;

/**
 * The answer of wx/selCarBrandIndex: all brands by index letter, and the hot brands.
 */
public class CarBrandData {
    public CarBrandInfo data;
    public List<BrandCheck> brandCheck;
}
