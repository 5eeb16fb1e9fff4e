/*
 * Sends profile updates to the server and reports the outcome to a presenter. getInstance keeps
 * one shared model but replaces the static callback target on every call, so results go to
 * whichever presenter asked for the instance last. updateProfile puts the name, email and four
 * extra fields into a form map and enqueues the call. Status 200 passes the parsed user on, any
 * other status passes the HTTP reason phrase, and a network error passes the exception message.
 */
package com.draverix.career.MVP.presenter.ProfileMVP;

import android.support.annotation.NonNull;

import com.draverix.career.MVP.Model.userModels.UserModel;
import com.draverix.career.Networking.APIService;
import com.draverix.career.Networking.ApiClient;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProfilePModel {

    private static ProfilePModel mProfileModel;
    /**
     * Static and overwritten by each getInstance call, so a request still in flight reports to the
     * presenter that registered most recently.
     */
    private static ProfilePresenterInterface mPresenterInterface;

    public static ProfilePModel getInstance(ProfilePresenterInterface presenterInterface) {
        mPresenterInterface = presenterInterface;
        if (mProfileModel == null) {
            mProfileModel = new ProfilePModel();
            return mProfileModel;
        } else {
            return mProfileModel;
        }
    }

    void updateProfile(String token, String firstName, String lastName, String university, String programmeName, String phoneNo,
                              String passingYear, String email) {
        APIService apiService =
                ApiClient.getClient().create(APIService.class);

        HashMap<String, String> params = new HashMap<>();
        params.put("first_name", firstName);
        params.put("last_name", lastName);
        params.put("email", email);
        // The extra profile fields go under bracketed meta_fields[...] keys, next to the plain
        // first_name, last_name and email keys.
        params.put("meta_fields[university]", university);
        params.put("meta_fields[programme_name]", programmeName);
        params.put("meta_fields[phone_no]", phoneNo);
        params.put("meta_fields[passing_year]", passingYear);

        Call<UserModel> call = apiService.updateUserProfile(token, params);

        call.enqueue(new Callback<UserModel>() {
            @Override
            public void onResponse(@NonNull Call<UserModel> call, @NonNull Response<UserModel> response) {
                // Only exactly 200 counts as success; for example, a 201 is reported through
                // onFailure with the response message.
                if (response.code() == 200) {
                    mPresenterInterface.onSuccess(response.body());
                } else {
                    mPresenterInterface.onFailure(response.message());
                }
            }

            @Override
            public void onFailure(@NonNull Call<UserModel> call, @NonNull Throwable t) {
                mPresenterInterface.onFailure(t.getMessage());
            }
        });

    }
}
