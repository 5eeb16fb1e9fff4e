/*
 * Sends the session token, a push token, the platform label "android" and a device id to the
 * server in one asynchronous Retrofit call. The outcome goes to the presenter held in a static
 * field. Callers get the single shared instance from getInstance, which also makes the given
 * presenter the receiver, and then call saveTokenOnServer.
 */
package com.draverix.career.MVP.presenter.saveTokenMVP;

import android.support.annotation.NonNull;

import com.draverix.career.MVP.Model.tokenModels.TokenModel;
import com.draverix.career.Networking.APIService;
import com.draverix.career.Networking.ApiClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class TokenPModel {
    private static TokenPresenterInterface mTokenPresenterInterface;
    private static TokenPModel tokenPModel;

    static TokenPModel getInstance(TokenPresenterInterface tokenPresenterInterface) {
        mTokenPresenterInterface = tokenPresenterInterface;
        if (tokenPModel == null)
            tokenPModel = new TokenPModel();
        return tokenPModel;
    }

    void saveTokenOnServer(String token, String pushToken, String deviceId) {
        APIService service = ApiClient.getClient().create(APIService.class);
        // The platform is fixed to "android"; the other three values come straight from the
        // caller.
        Call<TokenModel> call = service.saveToken(token, pushToken, "android", deviceId);
        call.enqueue(new Callback<TokenModel>() {
            @Override
            public void onResponse(@NonNull Call<TokenModel> call, @NonNull Response<TokenModel> response) {
                // Only status 200 is success; other codes report their HTTP reason phrase.
                if (response.code() == 200)
                    mTokenPresenterInterface.onSuccess(response.body());
                else
                    mTokenPresenterInterface.onFailure(response.message());
            }

            @Override
            public void onFailure(@NonNull Call<TokenModel> call, @NonNull Throwable t) {
                mTokenPresenterInterface.onFailure(t.getMessage());
            }
        });


    }


}
