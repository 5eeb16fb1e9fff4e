/*
 * Callbacks through which LoginPModel hands a login result back to its presenter.
 */
package com.draverix.career.MVP.presenter.loginMVP;

import com.draverix.career.MVP.Model.loginModels.LoginModel;

public interface LoginPresenterInterface {
    void onSuccess(LoginModel loginModel);

    void onFailure(String message);
}
