/*
 * One seller card; the fields keep the server's snake_case keys, such as head_pic and nick_name.
 */
package com.lanreto.mall.model.entity;

/**
 * A seller on the home tab: ctitle is the phone to dial, link the seller id of the shop.
 */
public class CubesData {
    public String head_pic;
    public String nick_name;
    public String content;
    public String ctitle;
    public String link;
}
