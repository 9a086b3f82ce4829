/*
 * The user centre reads phone and the optional seller record.
 */
package com.lanreto.mall.model.entity;

/**
 * The answer of wx_user/getUserCenter; tbMallSaler is null until the user applies as a seller.
 */
public class UserInfo {
    public String phone;
    public SalerInfo tbMallSaler;
}
