/*
 * One series row of a shop; the range lists keep prices as text, so formatting them needs parsing
 * first.
 */
package com.lanreto.mall.model.entity;

import java.util.List;

/**
 * A series a shop sells, with its guide and sale price ranges [min, max] in 万.
 */
public class SeriesInfoX {
    public String serialId;
    public String serialName;
    public String serialPic;
    public List<String> guidePriceArea;
    public List<String> priceArea;
}
