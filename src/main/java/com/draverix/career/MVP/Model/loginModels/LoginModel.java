/*
 * Gson maps only the token key here, and no other field of the answer is kept.
 */
package com.draverix.career.MVP.Model.loginModels;

/**
 * The JWT login's answer; LoginPresenter reads the token and its expiry.
 */
public class LoginModel {
    private String token;

    public String getToken() {
        return token;
    }
}
