package com.lanreto.mall.model.entity;

import java.util.List;

/**
 * The answer of wx/selectProvince.
 */
public class ProvinceInfo {
    public List<Province> provinces;
}
