/*
 * Passes a field map and the stored session token to the shared password model. It keeps the
 * "password" entry so it can be saved locally once the server accepts the change.
 */
package com.draverix.career.MVP.presenter.updatePasswordMVP;

import com.draverix.career.MVP.Model.userModels.UserModel;
import com.draverix.career.Utilities.MyPreferences;

import java.util.HashMap;

public class UpdatePasswordPresenter implements UpdatePasswordPresenterInterface {
    UpdatePasswordViewInterface mViewInterface;
    private final UpdatePasswordPModel mUpdatePasswordPModel;
    private String mPassword;

    public UpdatePasswordPresenter(UpdatePasswordViewInterface viewInterface) {
        this.mUpdatePasswordPModel = UpdatePasswordPModel.getInstance(this);
        this.mViewInterface = viewInterface;
    }

    public void updatePassword(HashMap<String, String> userMap) {
        // Kept here because the response callback only receives the returned user; it is null if
        // the map has no such key.
        mPassword = userMap.get("password");
        mUpdatePasswordPModel.updatePassword(userMap, MyPreferences.getInstance().getTOKEN());
    }

    @Override
    public void onSuccess(UserModel userModel) {
        mViewInterface.onUpdatePasswordSuccess(userModel);
        // The view is told first; then the new password and the current token are stored.
        MyPreferences.getInstance().setWebPassword(mPassword);
        MyPreferences.getInstance().savePreference("permanentToken", MyPreferences.getInstance().getTOKEN());

    }

    @Override
    public void onFailure(String message) {
        mViewInterface.onUpdatePasswordFailure(message);
    }

}
