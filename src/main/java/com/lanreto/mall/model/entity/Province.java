/*
 * Feeds one province to the indexable list, which groups the province by catalogname and writes
 * back its pinyin. ProvinceSelectActivity passes id and catalogname on to the city screen.
 */
package com.lanreto.mall.model.entity;

import me.yokeyword.indexablerv.IndexableEntity;

/**
 * One province of the indexed list, indexed by its name; id goes to wx/selectCitys as provId.
 */
public class Province implements IndexableEntity {
    public String id;
    public String catalogname;
    public String pinyin;

    @Override
    public String getFieldIndexBy() {
        return catalogname;
    }

    @Override
    public void setFieldIndexBy(String indexField) {
        // Writing the index field replaces catalogname, which is the display name too.
        catalogname = indexField;
    }

    @Override
    public void setFieldPinyinIndexBy(String pinyin) {
        this.pinyin = pinyin;
    }
}
