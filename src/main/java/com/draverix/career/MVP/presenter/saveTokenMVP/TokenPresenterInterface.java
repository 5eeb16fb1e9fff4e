/*
 * Callbacks through which the token model reports the save result to a presenter.
 */
package com.draverix.career.MVP.presenter.saveTokenMVP;

import com.draverix.career.MVP.Model.tokenModels.TokenModel;

public interface TokenPresenterInterface {

    void onSuccess(TokenModel tokenModel);

    void onFailure(String message);
}
