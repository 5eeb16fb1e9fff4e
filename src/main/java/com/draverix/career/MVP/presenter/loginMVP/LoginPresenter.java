/*
 * Drives a login. login remembers the credentials and asks LoginPModel to send them. onSuccess
 * stores the bearer token, the credentials and the token's expiry date, then notifies the view.
 * The stored "tokenExpireDate" is what the splash screen reads later to decide whether a token is
 * still valid.
 */
package com.draverix.career.MVP.presenter.loginMVP;

import com.auth0.android.jwt.JWT;
import com.draverix.career.MVP.Model.loginModels.LoginModel;
import com.draverix.career.Utilities.MyPreferences;

import java.util.Date;

public class LoginPresenter implements LoginPresenterInterface {

    private final LoginViewInterface loginViewInterface;
    private final LoginPModel mLoginPModel;
    /**
     * Kept from login() so onSuccess can store them, since the model's callback carries only the
     * response.
     */
    private String mUserName;
    private String mPassword;

    public LoginPresenter(LoginViewInterface loginViewInterface) {
        this.loginViewInterface = loginViewInterface;
        mLoginPModel = LoginPModel.getInstance(this);
    }

    @Override
    public void onSuccess(LoginModel loginModel) {
        if (loginModel != null) {
            String token = loginModel.getToken();
            // Stored with a "Bearer " prefix, so token abc becomes "Bearer abc"; the raw token is
            // what gets decoded for its expiry below.
            MyPreferences.getInstance().savePreference("token", "Bearer " + loginModel.getToken());
            MyPreferences.getInstance().savePreference("password", mPassword);
            MyPreferences.getInstance().savePreference("webUserName", mUserName);
            MyPreferences.getInstance().setWebPassword(mPassword);
            Date date = decodeToken(token);
            // Stored in Date.toString() form, which is the string the splash screen later passes
            // to DateUtil.checkValidToken.
            MyPreferences.getInstance().savePreference("tokenExpireDate", date.toString());
        }
        // The view is notified even when loginModel is null, in which case nothing is stored.
        loginViewInterface.onLoginSuccess(loginModel);
    }

    private Date decodeToken(String token) {
        JWT jwt = new JWT(token);
        return jwt.getExpiresAt();
    }

    @Override
    public void onFailure(String message) {
        loginViewInterface.onLoginFailure(message);
    }

    public void login(String username, String password) {
        // Set before the request, so they are already in place when the asynchronous success
        // callback arrives.
        this.mPassword = password;
        this.mUserName = username;
        mLoginPModel.login(username, password);
    }


}
