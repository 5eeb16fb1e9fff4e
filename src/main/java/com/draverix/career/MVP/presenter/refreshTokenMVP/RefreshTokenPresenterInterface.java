/*
 * Callbacks through which the refresh model hands its result to a presenter.
 */
package com.draverix.career.MVP.presenter.refreshTokenMVP;

import com.draverix.career.MVP.Model.loginModels.RefreshToken;

public interface RefreshTokenPresenterInterface {

    void onSuccess(RefreshToken token);

    void onFailure(String message);
}
