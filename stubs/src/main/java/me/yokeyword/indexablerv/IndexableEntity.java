// Stand-in for IndexableRecyclerView (me.yokeyword.indexablerv), which no registry serves: only the members this app calls.
package me.yokeyword.indexablerv;

/**
 * An item of an indexed list: getFieldIndexBy gives the text it is indexed by; the layout hands
 * back that text's pinyin through setFieldPinyinIndexBy.
 */
public interface IndexableEntity {
    String getFieldIndexBy();

    void setFieldIndexBy(String indexField);

    void setFieldPinyinIndexBy(String pinyin);
}
