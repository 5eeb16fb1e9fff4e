/*
 * Fetches the current user's data from the server with one asynchronous Retrofit call authorized
 * by the given token. The data goes to the presenter held in a static field. getInstance returns
 * the single shared model and sets that presenter, so the one created most recently receives
 * results.
 */
package com.draverix.career.MVP.presenter.userMVP;

import android.support.annotation.NonNull;

import com.draverix.career.MVP.Model.userModels.UserModel;
import com.draverix.career.Networking.APIService;
import com.draverix.career.Networking.ApiClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class UserPModel {
    private static UserPresenterInterface mUserPresenterInterface;
    private static UserPModel userPModel;

    static UserPModel getInstance(UserPresenterInterface userPresenterInterface) {
        mUserPresenterInterface = userPresenterInterface;
        if (userPModel == null)
            userPModel = new UserPModel();
        return userPModel;
    }

    void fetchUserData(String token) {
        APIService service = ApiClient.getClient().create(APIService.class);
        Call<UserModel> call = service.fetchUserData(token);
        call.enqueue(new Callback<UserModel>() {
            @Override
            public void onResponse(@NonNull Call<UserModel> call, @NonNull Response<UserModel> response) {
                // Only status 200 is success; its body may still be null, which the presenter
                // checks.
                if (response.code() == 200)
                    mUserPresenterInterface.onSuccess(response.body());
                else
                    mUserPresenterInterface.onFailure(response.message());
            }

            @Override
            public void onFailure(@NonNull Call<UserModel> call, @NonNull Throwable t) {
                mUserPresenterInterface.onFailure(t.getMessage());
            }
        });


    }


}
