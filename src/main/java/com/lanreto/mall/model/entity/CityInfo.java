/*
 * Lists the cities of the province whose id was sent.
 */
package com.lanreto.mall.model.entity;

import java.util.List;

/**
 * The answer of wx/selectCitys: the cities of one province.
 */
public class CityInfo {
    public List<City> citys;
}
