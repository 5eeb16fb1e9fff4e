/*
 * Sends the login request and maps its result onto the presenter callbacks. As in the profile
 * model, getInstance keeps one instance and overwrites the static callback target each time. A 200
 * response hands the parsed LoginModel to onSuccess. Statuses 401 and 403 become fixed user-facing
 * messages, any other status becomes the HTTP reason phrase, and a network error becomes the
 * exception message.
 */
package com.draverix.career.MVP.presenter.loginMVP;

import android.support.annotation.NonNull;

import com.draverix.career.MVP.Model.loginModels.LoginModel;
import com.draverix.career.Networking.APIService;
import com.draverix.career.Networking.ApiClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class LoginPModel {

    private static LoginPModel loginPModel;
    private static LoginPresenterInterface mLoginPresenterInterface;

    static LoginPModel getInstance(LoginPresenterInterface presenterInterface) {
        mLoginPresenterInterface = presenterInterface;
        if (loginPModel == null) {
            loginPModel = new LoginPModel();
            return loginPModel;
        } else {
            return loginPModel;
        }
    }

    void login(String username, String password) {
        APIService apiService = ApiClient.getClient().create(APIService.class);
        Call<LoginModel> call = apiService.login(username, password);

        call.enqueue(new Callback<LoginModel>() {
            @Override
            public void onResponse(@NonNull Call<LoginModel> call, @NonNull Response<LoginModel> response) {
                // The body is passed as-is; LoginPresenter.onSuccess checks it for null before
                // reading the token.
                if (response.code() == 200) {
                    mLoginPresenterInterface.onSuccess(response.body());
                } else if (response.code() == 401) {
                    mLoginPresenterInterface.onFailure("Your Coupon has been expired. Please contact the Administrator");
                } else if (response.code() == 403) {
                    mLoginPresenterInterface.onFailure("Invalid EmailID/Password");
                } else {
                    mLoginPresenterInterface.onFailure(response.message());
                }
            }

            @Override
            public void onFailure(@NonNull Call<LoginModel> call, @NonNull Throwable t) {
                mLoginPresenterInterface.onFailure(t.getMessage());
            }
        });
    }
}
