/*
 * Callbacks a refresh presenter uses to tell its view whether the update worked.
 */
package com.draverix.career.MVP.presenter.refreshTokenMVP;

public interface RefreshTokenViewInterface {

    void onUpdateTokenSuccess();

    void onUpdateTokenFailure();
}
