/*
 * Connects a profile screen to ProfilePModel. updateProfile reads the stored permanent token and
 * forwards it with the form values. The model calls back onSuccess or onFailure, and both are
 * relayed to the view. On success the returned email is first saved as the stored web user name.
 */
package com.draverix.career.MVP.presenter.ProfileMVP;

import com.draverix.career.MVP.Model.userModels.UserModel;
import com.draverix.career.Utilities.MyPreferences;

public class ProfilePresenter implements ProfilePresenterInterface {
    private final ProfilePModel mProfilePModel;
    ProfileViewInterface mViewInterface;

    public ProfilePresenter(ProfileViewInterface viewInterface) {
        this.mViewInterface = viewInterface;
        // Registering with the shared model makes this presenter the target of all later model
        // callbacks.
        mProfilePModel = ProfilePModel.getInstance(this);
    }

    public void updateProfile(String firstName, String lastName, String university, String programmeName, String phoneNo,
                              String passingYear, String email) {
        String authorizationToken = MyPreferences.getInstance().getPreference("permanentToken");
        mProfilePModel.updateProfile(authorizationToken, firstName, lastName, university, programmeName, phoneNo, passingYear, email);
    }

    @Override
    public void onSuccess(UserModel userModel) {
        // Saved before the view is notified, so the view already sees the updated stored user
        // name.
        MyPreferences.getInstance().savePreference("webUserName", userModel.getEmail());
        mViewInterface.onUpdateProfileSuccess(userModel);
    }

    @Override
    public void onFailure(String message) {
        mViewInterface.onUpdateProfileFailure(message);
    }
}
