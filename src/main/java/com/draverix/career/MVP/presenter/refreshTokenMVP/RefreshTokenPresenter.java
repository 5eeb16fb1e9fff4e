/*
 * Connects a view to the shared refresh model: constructing the presenter registers it as the
 * model's receiver, getNewToken starts the request, and the callbacks store the result in
 * MyPreferences before telling the view. On success the new token is saved with a "Bearer " prefix
 * and copied into the "permanentToken" entry through getTOKEN. Its JWT expiry is saved as text.
 */
package com.draverix.career.MVP.presenter.refreshTokenMVP;

import com.auth0.android.jwt.JWT;
import com.draverix.career.MVP.Model.loginModels.RefreshToken;
import com.draverix.career.Utilities.MyPreferences;

import java.util.Date;

public class RefreshTokenPresenter implements RefreshTokenPresenterInterface {

    private final RefreshTokenPModel refreshTokenPModel;
    private final RefreshTokenViewInterface refreshTokenViewInterface;

    public RefreshTokenPresenter(RefreshTokenViewInterface viewInterface) {
        this.refreshTokenViewInterface = viewInterface;
        this.refreshTokenPModel = RefreshTokenPModel.getInstance(this);
    }

    public void getNewToken() {
        refreshTokenPModel.getNewToken();

    }

    @Override
    public void onSuccess(RefreshToken token) {
        if (token != null) {
            MyPreferences.getInstance().savePreference("token", "Bearer " + token.getRefresh_token());
            MyPreferences.getInstance().savePreference("permanentToken", MyPreferences.getInstance().getTOKEN());
            Date date = decodeToken(token.getRefresh_token());
            // The expiry is stored as Date.toString text, which is rendered in the device's
            // default time zone.
            MyPreferences.getInstance().savePreference("tokenExpireDate", date.toString());
            refreshTokenViewInterface.onUpdateTokenSuccess();
        } else
            refreshTokenViewInterface.onUpdateTokenFailure();
    }

    @Override
    public void onFailure(String error) {
        // The error text is dropped, so the view only learns that the update failed.
        refreshTokenViewInterface.onUpdateTokenFailure();
    }

    // Reads the expiry date from the token's JWT claims.
    private Date decodeToken(String token) {

        JWT parsedJWT = new JWT(token);


        return parsedJWT.getExpiresAt();
    }


}
