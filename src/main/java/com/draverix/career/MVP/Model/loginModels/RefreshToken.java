/*
 * Serializable holder for a refresh token string, readable through a getter only.
 */
package com.draverix.career.MVP.Model.loginModels;

import java.io.Serializable;

public class RefreshToken implements Serializable {
    private String refresh_token;

    public String getRefresh_token() {
        return refresh_token;
    }
}
