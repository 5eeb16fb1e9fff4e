/*
 * Registers with the shared token model and forwards a push token and device id to it, together
 * with the session token from MyPreferences. Both result callbacks do nothing.
 */
package com.draverix.career.MVP.presenter.saveTokenMVP;

import com.draverix.career.MVP.Model.tokenModels.TokenModel;
import com.draverix.career.Utilities.MyPreferences;

public class TokenPresenter implements TokenPresenterInterface {
    private final TokenPModel mTokenPModel;

    public TokenPresenter() {
        this.mTokenPModel = TokenPModel.getInstance(this);
    }


    public void saveTokenOnServer(String pushToken, String deviceId) {
        mTokenPModel.saveTokenOnServer(MyPreferences.getInstance().getTOKEN(), pushToken, deviceId);
    }

    @Override
    public void onSuccess(TokenModel tokenModel) {

    }

    @Override
    public void onFailure(String message) {

    }
}
