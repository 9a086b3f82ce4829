/*
 * Carries the session token and user id that LoginActivity saves to UserSession.
 */
package com.lanreto.mall.model.entity;

/**
 * The answer of app/doLogin; tbMallSaler is null for a user who never applied as a seller.
 */
public class LoginUserInfo {
    public String token;
    public String nickName;
    public String userid;
    public SalerInfo tbMallSaler;
}
