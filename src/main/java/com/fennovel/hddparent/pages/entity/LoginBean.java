/*
 * Sign-in result holding the user id, access token and refresh token, all read-only text.
 */
package com.fennovel.hddparent.pages.entity;

public class LoginBean {
    public String userId;
    public String token;
    public String refreshToken;

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }

    public String getRefreshToken() {
        return refreshToken;
    }
}
