/*
 * Each key is a model year and maps to that year's models, which sit under data.carInfoList.
 */
package com.lanreto.mall.model.entity;

import java.util.List;
import java.util.Map;

/**
 * The answer of wx/selectModels: a series' models grouped by model year.
 */
public class CarModelInfo {
    public Data data;

    public static class Data {
        public Map<String, List<CarModelX>> carInfoList;
    }
}
