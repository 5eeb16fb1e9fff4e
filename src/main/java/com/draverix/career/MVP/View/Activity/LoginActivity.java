/*
 * Checks that both fields are filled, then hands them to LoginPresenter, which answers through
 * onLoginSuccess or onLoginFailure. A progress dialog covers the screen between the click and the
 * answer. On success it sends the stored deviceToken and the device's ANDROID_ID via
 * TokenPresenter, then opens ChangePasswordActivity and finishes itself.
 */
package com.draverix.career.MVP.View.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.draverix.career.MVP.Model.loginModels.LoginModel;
import com.draverix.career.MVP.presenter.loginMVP.LoginPresenter;
import com.draverix.career.MVP.presenter.loginMVP.LoginViewInterface;
import com.draverix.career.MVP.presenter.saveTokenMVP.TokenPresenter;
import com.draverix.career.R;
import com.draverix.career.Utilities.CommonUtil;
import com.draverix.career.Utilities.MyPreferences;

/**
 * User name and password; a login registers the device's push token and goes on to the
 * first-time flow.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, LoginViewInterface {

    private EditText editTextUserName;
    private EditText editTextPassword;
    private Button buttonLogin;
    private LoginPresenter loginPresenter;

    @Override
    protected void init(@Nullable Bundle savedInstanceState) {
        // The presenter takes this activity as its view, so its answers arrive in the callback
        // methods below.
        loginPresenter = new LoginPresenter(this);
        initView();
        buttonLogin.setOnClickListener(this);
    }

    private void initView() {
        editTextUserName = findViewById(R.id.edit_text_user_name);
        editTextPassword = findViewById(R.id.edit_text_password);
        buttonLogin = findViewById(R.id.button_login);
    }

    @Override
    public void onClick(View view) {
        // Only the login button has this listener, but the id check keeps any other view from
        // starting a login.
        if (view.getId() == buttonLogin.getId()) {
            if (checkValidation()) {
                CommonUtil.hideKeyboard(this);
                // Progress is hidden in both presenter callbacks.
                CommonUtil.showProgress(this);
                loginPresenter.login(editTextUserName.getText().toString(), editTextPassword.getText().toString());
            }
        }
    }

    /**
     * Stops at the first empty field. With both fields empty, only the user name shows an error,
     * and returning false keeps the request from going out.
     */
    private boolean checkValidation() {
        if (TextUtils.isEmpty(editTextUserName.getText().toString())) {
            editTextUserName.setError(getString(R.string.error_msg_empty_user_name));
            return false;
        } else if (TextUtils.isEmpty(editTextPassword.getText().toString())) {
            editTextPassword.setError(getString(R.string.error_msg_empty_password));
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onLoginSuccess(LoginModel loginModel) {
        CommonUtil.hideProgress();
        // Fires the push-token registration and does not wait for its result. The token is
        // whatever was kept under deviceToken, paired with this device's ANDROID_ID.
        new TokenPresenter().saveTokenOnServer(MyPreferences.getInstance().getPreference("deviceToken"),
                Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
        // Without "profilePage" the password screen runs the first-time flow.
        startActivity(new Intent(this, ChangePasswordActivity.class));
        // Finishing takes the login form off the back stack, so back from the next screen does not
        // return to it.
        finish();
    }

    @Override
    public void onLoginFailure(String message) {
        CommonUtil.hideProgress();
        // Shows the presenter's message as given. The fields keep their text so the user can
        // correct them and try again.
        CommonUtil.showToast(this, message);
    }

    @Override
    protected int getContentResource() {
        return R.layout.activity_login;
    }
}
