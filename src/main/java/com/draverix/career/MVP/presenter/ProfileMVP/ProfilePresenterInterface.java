/*
 * Callbacks through which ProfilePModel hands the result of a profile update back to its
 * presenter.
 */
package com.draverix.career.MVP.presenter.ProfileMVP;

import com.draverix.career.MVP.Model.userModels.UserModel;

public interface ProfilePresenterInterface {
    void onSuccess(UserModel userModel);

    void onFailure(String message);
}
