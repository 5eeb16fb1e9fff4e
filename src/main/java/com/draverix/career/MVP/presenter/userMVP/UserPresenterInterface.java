/*
 * Receives the fetched user, or an error message, from the user model.
 */
package com.draverix.career.MVP.presenter.userMVP;

import com.draverix.career.MVP.Model.userModels.UserModel;

public interface UserPresenterInterface {

    void onSuccess(UserModel userModel);

    void onFailure(String message);
}
