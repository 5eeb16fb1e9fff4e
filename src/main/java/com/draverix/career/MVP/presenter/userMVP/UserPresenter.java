/*
 * Asks the shared user model for data using the session token from MyPreferences and forwards the
 * user or the error message to its view.
 */
package com.draverix.career.MVP.presenter.userMVP;

import com.draverix.career.MVP.Model.userModels.UserModel;
import com.draverix.career.Utilities.MyPreferences;

public class UserPresenter implements UserPresenterInterface {
    private final UserPModel mUserPModel;
    private final UserViewInterface mUserViewInterface;

    public UserPresenter(UserViewInterface viewInterface) {
        this.mUserViewInterface = viewInterface;
        this.mUserPModel = UserPModel.getInstance(this);
    }

    public void fetchUserData() {
        mUserPModel.fetchUserData(MyPreferences.getInstance().getTOKEN());
    }

    @Override
    public void onSuccess(UserModel userModel) {
        // A null body on a 200 response is dropped, so the view hears neither success nor failure.
        if (userModel != null) {
            mUserViewInterface.onGetUserSuccess(userModel);
        }

    }

    @Override
    public void onFailure(String message) {
        mUserViewInterface.onGetUserFailure(message);
    }

}
