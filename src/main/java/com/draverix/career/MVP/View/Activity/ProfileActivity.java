/*
 * Shows the user from the userModel extra in editable fields and sends them to ProfilePresenter on
 * update; the answer comes back through onUpdateProfileSuccess or onUpdateProfileFailure. The
 * profilePage extra, kept in isLogin, picks between two modes. Without it the screen is a step of
 * the first-time flow, and a successful update goes on to HomeScreenActivity. With it the toolbar
 * and the password button show, and success simply closes the screen.
 */
package com.draverix.career.MVP.View.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.draverix.career.MVP.Model.userModels.UserModel;
import com.draverix.career.MVP.presenter.ProfileMVP.ProfilePresenter;
import com.draverix.career.MVP.presenter.ProfileMVP.ProfileViewInterface;
import com.draverix.career.R;
import com.draverix.career.Utilities.CommonUtil;

/**
 * The user's details, in the first-time flow and, when started with the "profilePage" extra, from
 * the menu.
 */
public class ProfileActivity extends BaseActivity implements View.OnClickListener, ProfileViewInterface {

    private EditText editTextFirstName;
    private EditText editTextLastName;
    private EditText editTextEmail;
    private EditText editTextUniversity;
    private EditText editTextProgrammeName;
    private EditText editTextPhoneNo;
    private EditText editTextPassingYear;
    private Button buttonUpdate;
    private Button buttonChangePassword;
    private ProfilePresenter profilePresenter;
    /**
     * Copied from the profilePage extra, defaulting to false. True means the screen was opened
     * from the menu.
     */
    private boolean isLogin;

    @Override
    protected void init(@Nullable Bundle savedInstanceState) {
        profilePresenter = new ProfilePresenter(this);
        // Must be read before setupToolbar runs, because that method decides on it.
        isLogin = getIntent().getBooleanExtra("profilePage", false);
        initView();
        setupToolbar();
        // Without a userModel extra the cast yields null, and showUser then leaves every field
        // empty.
        showUser((UserModel) getIntent().getSerializableExtra("userModel"));
        buttonUpdate.setOnClickListener(this);
        buttonChangePassword.setOnClickListener(this);
    }

    private void initView() {
        editTextFirstName = findViewById(R.id.edit_text_first_name);
        editTextLastName = findViewById(R.id.edit_text_last_name);
        editTextEmail = findViewById(R.id.edit_text_email);
        editTextUniversity = findViewById(R.id.edit_text_university);
        editTextProgrammeName = findViewById(R.id.edit_text_programme_name);
        editTextPhoneNo = findViewById(R.id.edit_text_phone_no);
        editTextPassingYear = findViewById(R.id.edit_text_passing_year);
        buttonUpdate = findViewById(R.id.button_update);
        buttonChangePassword = findViewById(R.id.button_change_password);
    }

    private void setupToolbar() {
        // Only the profile page opened from the menu has the toolbar and the password change.
        if (!isLogin)
            return;
        // Only the menu-opened page shows the password button and a toolbar with the profile
        // title.
        buttonChangePassword.setVisibility(View.VISIBLE);
        setupBackToolbar(getString(R.string.profile));
    }

    /**
     * Fills the fields from the model. The four meta fields are set only when meta_fields was
     * present; otherwise they keep whatever they held.
     */
    private void showUser(UserModel userModel) {
        if (userModel == null)
            return;
        editTextFirstName.setText(userModel.getFirstName());
        editTextLastName.setText(userModel.getLastName());
        editTextEmail.setText(userModel.getEmail());
        UserModel.MetaFields metaFields = userModel.getMetaFields();
        if (metaFields != null) {
            editTextUniversity.setText(metaFields.getUniversity());
            editTextProgrammeName.setText(metaFields.getProgrammeName());
            editTextPhoneNo.setText(metaFields.getPhoneNo());
            editTextPassingYear.setText(metaFields.getPassingYear());
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == buttonUpdate.getId()) {
            CommonUtil.hideKeyboard(this);
            // Progress is hidden in both presenter callbacks.
            CommonUtil.showProgress(this);
            // Sends the fields as typed, empty ones included, in the order the presenter takes
            // them: first and last name, university, programme, phone, passing year, then email.
            profilePresenter.updateProfile(editTextFirstName.getText().toString(), editTextLastName.getText().toString(),
                    editTextUniversity.getText().toString(), editTextProgrammeName.getText().toString(),
                    editTextPhoneNo.getText().toString(), editTextPassingYear.getText().toString(),
                    editTextEmail.getText().toString());
        } else if (view.getId() == buttonChangePassword.getId()) {
            // With profilePage set, the password screen does not run the first-time flow. This
            // screen stays open beneath it.
            Intent intent = new Intent(this, ChangePasswordActivity.class);
            intent.putExtra("profilePage", true);
            startActivity(intent);
        }
    }

    @Override
    public void onUpdateProfileSuccess(UserModel userModel) {
        CommonUtil.hideProgress();
        CommonUtil.showToast(this, getString(R.string.msg_update_profile));
        // The first-time flow ends on the home screen; the profile page just closes.
        if (!isLogin)
            startActivity(new Intent(this, HomeScreenActivity.class));
        // Finishes in both modes, so back from the home screen does not return to the profile
        // form.
        finish();
    }

    @Override
    public void onUpdateProfileFailure(String message) {
        CommonUtil.hideProgress();
        // The screen stays open with the typed values, so the user can correct them and resend.
        CommonUtil.showToast(this, message);
    }

    @Override
    protected int getContentResource() {
        return R.layout.activity_profile;
    }
}
