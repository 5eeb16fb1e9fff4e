/*
 * Sends a password change to the server as a map of fields plus an authorization token, in one
 * asynchronous Retrofit call. The result goes to the presenter in a static field. getInstance
 * returns the single shared model and makes the given presenter its receiver, so the last
 * presenter created gets every later result.
 */
package com.draverix.career.MVP.presenter.updatePasswordMVP;

import android.support.annotation.NonNull;

import com.draverix.career.MVP.Model.userModels.UserModel;
import com.draverix.career.Networking.APIService;
import com.draverix.career.Networking.ApiClient;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class UpdatePasswordPModel {
    private static UpdatePasswordPresenterInterface mUpdatePasswordPresenterInterface;
    private static UpdatePasswordPModel updatePasswordPModel;

    static UpdatePasswordPModel getInstance(UpdatePasswordPresenterInterface updatePasswordPresenterInterface) {
        mUpdatePasswordPresenterInterface = updatePasswordPresenterInterface;
        if (updatePasswordPModel == null)
            updatePasswordPModel = new UpdatePasswordPModel();
        return updatePasswordPModel;
    }

    /**
     * The map is handed to APIService unchanged; the presenter reads its "password" entry before
     * calling this.
     */
    void updatePassword(HashMap<String, String> userMap, String token) {
        APIService service = ApiClient.getClient().create(APIService.class);
        Call<UserModel> call = service.updateUserPassword(token, userMap);
        call.enqueue(new Callback<UserModel>() {
            @Override
            public void onResponse(@NonNull Call<UserModel> call, @NonNull Response<UserModel> response) {
                // A non-200 response reports its HTTP reason phrase, not the server's body.
                if (response.code() == 200)
                    mUpdatePasswordPresenterInterface.onSuccess(response.body());
                else
                    mUpdatePasswordPresenterInterface.onFailure(response.message());
            }

            @Override
            public void onFailure(@NonNull Call<UserModel> call, @NonNull Throwable t) {
                mUpdatePasswordPresenterInterface.onFailure(t.getMessage());
            }
        });


    }


}
