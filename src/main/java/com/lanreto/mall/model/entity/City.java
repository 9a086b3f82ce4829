/*
 * One city of a province, with its id and display name.
 */
package com.lanreto.mall.model.entity;

public class City {
    public String id;
    public String name;
}
