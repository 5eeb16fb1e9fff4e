/*
 * Callbacks the login screen implements to receive the outcome relayed by LoginPresenter.
 */
package com.draverix.career.MVP.presenter.loginMVP;

import com.draverix.career.MVP.Model.loginModels.LoginModel;

public interface LoginViewInterface {
    void onLoginSuccess(LoginModel loginModel);

    void onLoginFailure(String message);
}
