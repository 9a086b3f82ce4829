/*
 * SearchAdapter shows photo and catalogname and passes id on when a row is tapped.
 */
package com.lanreto.mall.model.entity;

/**
 * A series found by name (wx/searchSeries); id is the series id.
 */
public class SearchInfo {
    public String id;
    public String catalogname;
    public String photo;
}
