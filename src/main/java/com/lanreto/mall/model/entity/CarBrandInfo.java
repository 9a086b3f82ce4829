/*
 * Each key is an index letter and maps to that letter's brands.
 */
package com.lanreto.mall.model.entity;

import java.util.List;
import java.util.Map;

/**
 * Brands grouped under their index letter.
 */
public class CarBrandInfo {
    public Map<String, List<CarBrand>> brandTreeInfo;
}
