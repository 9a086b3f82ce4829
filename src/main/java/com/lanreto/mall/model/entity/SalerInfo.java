/*
 * Seller record read by the login, user centre and shop answers; isCheck and every other value is
 * compared as text, never as a number.
 */
package com.lanreto.mall.model.entity;

/**
 * A seller ("tbMallSaler" wherever it appears; TbMallSaler is the same class). isCheck "2" means
 * verified. Every value is text as the server sends it.
 */
public class SalerInfo {
    public String id;
    public String name;
    public String idCard;
    public String phone;
    public String idCardFront;
    public String idCardBack;
    public String isCheck;
    public String pic;
    public String comName;
    public String wxCode;
}
