/*
 * Tells a view the user returned after a password change, or the failure message.
 */
package com.draverix.career.MVP.presenter.updatePasswordMVP;

import com.draverix.career.MVP.Model.userModels.UserModel;

public interface UpdatePasswordViewInterface {

    void onUpdatePasswordSuccess(UserModel userModel);

    void onUpdatePasswordFailure(String message);
}
