/*
 * Maps each maker name to its series, with the map sitting under data.seriesTreeInfo.
 */
package com.lanreto.mall.model.entity;

import java.util.List;
import java.util.Map;

/**
 * The answer of wx/selectSerials: a brand's series grouped by maker.
 */
public class CarSeriesInfo {
    public Data data;

    public static class Data {
        public Map<String, List<CarSeries>> seriesTreeInfo;
    }
}
