/*
 * Tells a view the fetched user or the message explaining the failure.
 */
package com.draverix.career.MVP.presenter.userMVP;

import com.draverix.career.MVP.Model.userModels.UserModel;

public interface UserViewInterface {

    void onGetUserSuccess(UserModel userModel);

    void onGetUserFailure(String message);
}
