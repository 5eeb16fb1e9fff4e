/*
 * Callbacks the profile screen implements to receive the update outcome relayed by
 * ProfilePresenter.
 */
package com.draverix.career.MVP.presenter.ProfileMVP;

import com.draverix.career.MVP.Model.userModels.UserModel;

public interface ProfileViewInterface {
    void onUpdateProfileSuccess(UserModel userModel);

    void onUpdateProfileFailure(String message);
}
