/*
 * Requests a fresh token from the server through Retrofit, sending the value stored under the
 * "permanentToken" preference. The outcome goes to a presenter held in a static field. Presenters
 * get the single shared model from getInstance, which makes them the receiver, and then call
 * getNewToken. The request runs asynchronously, and only its callback reaches the presenter.
 */
package com.draverix.career.MVP.presenter.refreshTokenMVP;

import android.support.annotation.NonNull;

import com.draverix.career.MVP.Model.loginModels.RefreshToken;
import com.draverix.career.Networking.APIService;
import com.draverix.career.Networking.ApiClient;
import com.draverix.career.Utilities.MyPreferences;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RefreshTokenPModel {
    /**
     * This field is read when a response arrives, not when the request is sent, so a presenter
     * registered in between receives the result.
     */
    private static RefreshTokenPresenterInterface mPresenterInterface;
    private static RefreshTokenPModel refreshTokenPModel;

    // The shared instance always reports to the most recently registered presenter.
    public static RefreshTokenPModel getInstance(RefreshTokenPresenterInterface presenterInterface) {
        mPresenterInterface = presenterInterface;
        if (refreshTokenPModel == null)
            refreshTokenPModel = new RefreshTokenPModel();
        return refreshTokenPModel;
    }

    public void getNewToken() {
        APIService service = ApiClient.getClient().create(APIService.class);
        Call<RefreshToken> call = service.refreshToken(MyPreferences.getInstance().getPreference("permanentToken"));
        call.enqueue(new Callback<RefreshToken>() {
            @Override
            public void onResponse(@NonNull Call<RefreshToken> call, @NonNull Response<RefreshToken> response) {
                // Only status 200 counts as success; any other code, including other 2xx codes, is
                // passed on as the HTTP reason phrase.
                if (response.code() == 200)
                    mPresenterInterface.onSuccess(response.body());
                else
                    mPresenterInterface.onFailure(response.message());
            }

            @Override
            public void onFailure(@NonNull Call<RefreshToken> call, @NonNull Throwable t) {
                mPresenterInterface.onFailure(t.getMessage());
            }
        });


    }


}
