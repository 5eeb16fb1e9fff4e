/*
 * Lets the user set a new password: the update button runs a three-step check, then sends the
 * password through UpdatePasswordPresenter, which answers through onUpdatePasswordSuccess or
 * onUpdatePasswordFailure. The boolean extra profilePage selects one of two modes. When it is
 * true, the screen gets a back toolbar, hides the change-password text and simply closes on
 * success. When it is false, the request also carries today's date as meta_fields[date_of_start],
 * and success opens ProfileActivity with the returned user and closes this screen.
 */
package com.draverix.career.MVP.View.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.draverix.career.MVP.Model.userModels.UserModel;
import com.draverix.career.MVP.presenter.updatePasswordMVP.UpdatePasswordPresenter;
import com.draverix.career.MVP.presenter.updatePasswordMVP.UpdatePasswordViewInterface;
import com.draverix.career.R;
import com.draverix.career.Utilities.CommonUtil;
import com.draverix.career.Utilities.DateUtil;

import java.util.HashMap;

public class ChangePasswordActivity extends BaseActivity implements View.OnClickListener, UpdatePasswordViewInterface {

    private EditText editTextNewPswd;
    private EditText editTextConfirmPswd;
    private UpdatePasswordPresenter updatePasswordPresenter;
    /**
     * Read from the profilePage extra, and false when the extra is absent.
     */
    private boolean isLogin;
    private Button buttonUpdate;
    private TextView textViewChangePassword;

    @Override
    protected void init(@Nullable Bundle savedInstanceState) {
        initField();
        initView();
        setupToolbar();
        setListener();
    }

    private void setupToolbar() {
        if (!isLogin)
            return;
        textViewChangePassword.setVisibility(View.GONE);
        setupBackToolbar(getString(R.string.change_password));
    }

    private void initField() {
        updatePasswordPresenter = new UpdatePasswordPresenter(this);
        isLogin = getIntent().getBooleanExtra("profilePage", false);
    }

    private void initView() {
        editTextNewPswd = findViewById(R.id.edit_text_new_pswd);
        editTextConfirmPswd = findViewById(R.id.edit_text_confirm_password);
        buttonUpdate = findViewById(R.id.button_update);
        textViewChangePassword = findViewById(R.id.text_view_change_password);
    }

    private void setListener() {
        buttonUpdate.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == buttonUpdate.getId()) {
            if (checkValidation()) {
                CommonUtil.hideKeyboard(this);
                // The progress shown here is hidden again in either presenter callback, so every
                // submit ends with one of them.
                CommonUtil.showProgress(this);
                HashMap<String, String> userMap = new HashMap<>();
                // Only the false mode sends the start date, so the server receives both keys then
                // and just the password otherwise.
                if (!isLogin) {
                    userMap.put("meta_fields[date_of_start]", DateUtil.getCurrentDate());
                }
                userMap.put("password", editTextNewPswd.getText().toString());
                updatePasswordPresenter.updatePassword(userMap);
            }
        }
    }

    /**
     * Stops at the first failing check and puts its error on one field only. For example, "abc"
     * and "abd" pass both empty checks and fail the comparison, so the mismatch error goes on the
     * confirm field.
     */
    private boolean checkValidation() {
        if (TextUtils.isEmpty(editTextNewPswd.getText().toString())) {
            editTextNewPswd.setError(getString(R.string.error_msg_empty_password));
            return false;
        } else if (TextUtils.isEmpty(editTextConfirmPswd.getText().toString())) {
            editTextConfirmPswd.setError(getString(R.string.error_msg_empty_confirm_password));
            return false;
        } else if (!editTextNewPswd.getText().toString().equals(editTextConfirmPswd.getText().toString())) {
            editTextConfirmPswd.setError(getString(R.string.error_mismatch_password));
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onUpdatePasswordSuccess(UserModel userModel) {
        CommonUtil.showToast(this, getString(R.string.msg_change_password));
        CommonUtil.hideProgress();
        if (isLogin) {
            finish();
            return;
        }
        // In the false mode, a null user leaves only the toast, and the screen stays open.
        if (userModel != null)
            openInformationScreen(userModel);
    }

    private void openInformationScreen(UserModel userModel) {
        Intent intent = new Intent(this, ProfileActivity.class);
        intent.putExtra("userModel", userModel);
        startActivity(intent);
        finish();
    }

    @Override
    public void onUpdatePasswordFailure(String message) {
        CommonUtil.showToast(this, message);
        CommonUtil.hideProgress();
    }

    @Override
    protected int getContentResource() {
        return R.layout.activity_change_password;
    }
}
