/*
 * Holds four lists of Car, one for each home tab, plus the CubesData seller cards of the city.
 */
package com.lanreto.mall.model.entity;

import java.util.List;

/**
 * The answer of wx/index: the four car groups of the home tabs and the city's sellers.
 */
public class HomeInfo {
    public List<Car> hotSaleList;
    public List<Car> newEnergyList;
    public List<Car> lowFirstPayList;
    public List<Car> lowRateList;
    public List<CubesData> cubes;
}
