/*
 * Feeds one brand to the indexable list, which reads catalogname to group the brand and writes
 * back the pinyin it computes.
 */
package com.lanreto.mall.model.entity;

import me.yokeyword.indexablerv.IndexableEntity;

/**
 * One brand of the indexed brand list, indexed by its name.
 */
public class CarBrand implements IndexableEntity {
    public String catalogid;
    public String catalogname;
    public String photo;
    public String pinyin;

    @Override
    public String getFieldIndexBy() {
        return catalogname;
    }

    @Override
    public void setFieldIndexBy(String indexField) {
        // Writing the index field replaces catalogname, the same field getFieldIndexBy returns.
        catalogname = indexField;
    }

    @Override
    public void setFieldPinyinIndexBy(String pinyin) {
        this.pinyin = pinyin;
    }
}
