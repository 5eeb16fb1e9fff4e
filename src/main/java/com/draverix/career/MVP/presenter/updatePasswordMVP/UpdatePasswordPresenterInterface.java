/*
 * Callbacks through which the password model hands the server's result to a presenter.
 */
package com.draverix.career.MVP.presenter.updatePasswordMVP;

import com.draverix.career.MVP.Model.userModels.UserModel;

public interface UpdatePasswordPresenterInterface {

    void onSuccess(UserModel userModel);

    void onFailure(String message);
}
