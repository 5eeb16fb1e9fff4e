package com.draverix.career;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.draverix.career.MVP.Model.userModels.UserModel;
import com.draverix.career.MVP.View.Activity.ChangePasswordActivity;
import com.draverix.career.MVP.View.Activity.HomeScreenActivity;
import com.draverix.career.MVP.View.Activity.LoginActivity;
import com.draverix.career.MVP.View.Activity.ProfileActivity;
import com.draverix.career.MVP.View.Activity.SplashScreenActivity;
import com.draverix.career.Utilities.DateUtil;
import com.draverix.career.Utilities.MyPreferences;
import com.draverix.career.fcmService.MyFirebaseMessagingService;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * Jobs 1-4: splash, login, change password, profile.
 */
public class SessionTest extends ServerTest {


    private static SplashScreenActivity runSplash() {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return splash;
    }

    @Test
    public void splashShowsTheQuoteAndOpensTheScreenThatTheSessionCallsFor() {
        SplashScreenActivity splash = runSplash();
        TextView quote = splash.findViewById(R.id.quote);
        waitFor(() -> quote.getText().length() > 0);
        assertEquals("Choose a job you love, and you will never have to work a day in your life.", quote.getText().toString().trim());
        next(splash, LoginActivity.class);

        ActivityController<SplashScreenActivity> left = Robolectric.buildActivity(SplashScreenActivity.class).setup();
        left.get().onBackPressed();
        left.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf(left.get()).getNextStartedActivity());

        signIn("student", 3600);
        next(runSplash(), HomeScreenActivity.class);

        signIn("student", -60);
        String expired = MyPreferences.getInstance().getPreference("permanentToken");
        next(runSplash(), HomeScreenActivity.class);
        assertNotEquals(expired, MyPreferences.getInstance().getPreference("permanentToken"));
        assertTrue(DateUtil.checkValidToken(MyPreferences.getInstance().getPreference("tokenExpireDate")));

        MyPreferences.getInstance().savePreference("permanentToken", "Bearer not.a.token");
        MyPreferences.getInstance().savePreference("tokenExpireDate", "Thu Jan 01 00:00:00 UTC 2015");
        next(runSplash(), LoginActivity.class);
    }

    private static void submit(LoginActivity login, String username, String password) {
        ((EditText) login.findViewById(R.id.edit_text_user_name)).setText(username);
        ((EditText) login.findViewById(R.id.edit_text_password)).setText(password);
        login.findViewById(R.id.button_login).performClick();
    }

    @Test
    public void loginRefusesBadInputAndStartsTheFirstTimeFlow() {
        Robolectric.setupService(MyFirebaseMessagingService.class).onNewToken("device-token-1");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();

        submit(login, "student", "");
        assertEquals(login.getString(R.string.error_msg_empty_password), ((EditText) login.findViewById(R.id.edit_text_password)).getError());
        submit(login, "student", "wrong");
        waitFor(() -> "Invalid EmailID/Password".equals(ShadowToast.getTextOfLatestToast()));
        submit(login, "alumni", "alumni123");
        waitFor(() -> "Your Coupon has been expired. Please contact the Administrator".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(login).peekNextStartedActivity());

        submit(login, "student", "student123");
        ChangePasswordActivity changePassword = next(login, ChangePasswordActivity.class);
        assertFalse(changePassword.getIntent().hasExtra("profilePage"));
        assertTrue(MyPreferences.getInstance().getTOKEN().startsWith("Bearer "));
        assertTrue(DateUtil.checkValidToken(MyPreferences.getInstance().getPreference("tokenExpireDate")));
        waitFor(() -> server.user("student").has("push_token"));
        assertEquals("device-token-1", server.user("student").get("push_token").getAsString());
    }

    private static void submit(ChangePasswordActivity activity, String password, String confirmation) {
        ((EditText) activity.findViewById(R.id.edit_text_new_pswd)).setText(password);
        ((EditText) activity.findViewById(R.id.edit_text_confirm_password)).setText(confirmation);
        activity.findViewById(R.id.button_update).performClick();
    }

    @Test
    public void firstPasswordChangeSavesTheSessionAndOpensTheProfile() {
        signIn("student", 3600);
        MyPreferences.getInstance().delete("permanentToken");
        ChangePasswordActivity activity = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        assertEquals(View.GONE, activity.findViewById(R.id.toolbar).getVisibility());

        submit(activity, "secret1", "");
        assertEquals(activity.getString(R.string.error_msg_empty_confirm_password),
                ((EditText) activity.findViewById(R.id.edit_text_confirm_password)).getError());
        submit(activity, "secret1", "secret2");
        assertEquals(activity.getString(R.string.error_mismatch_password),
                ((EditText) activity.findViewById(R.id.edit_text_confirm_password)).getError());

        submit(activity, "secret1", "secret1");
        ProfileActivity profile = next(activity, ProfileActivity.class);
        assertEquals("Asha", ((EditText) profile.findViewById(R.id.edit_text_first_name)).getText().toString());
        assertEquals("secret1", server.user("student").get("password").getAsString());
        assertEquals(DateUtil.getCurrentDate(), server.user("student").getAsJsonObject("meta_fields").get("date_of_start").getAsString());
        assertEquals(MyPreferences.getInstance().getTOKEN(), MyPreferences.getInstance().getPreference("permanentToken"));
    }

    private ProfileActivity openProfile(boolean profilePage) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProfileActivity.class);
        intent.putExtra("userModel", new Gson().fromJson(server.user("student"), UserModel.class));
        if (profilePage)
            intent.putExtra("profilePage", true);
        return Robolectric.buildActivity(ProfileActivity.class, intent).setup().get();
    }

    @Test
    public void profileEditReachesTheServerAndTheFirstTimeFlowEndsAtHome() {
        signIn("student", 3600);
        ProfileActivity profile = openProfile(false);
        assertEquals(View.GONE, profile.findViewById(R.id.button_change_password).getVisibility());
        ((EditText) profile.findViewById(R.id.edit_text_university)).setText("State University");
        ((EditText) profile.findViewById(R.id.edit_text_last_name)).setText("Menon");
        profile.findViewById(R.id.button_update).performClick();

        next(profile, HomeScreenActivity.class);
        JsonObject user = server.user("student");
        assertEquals("Menon", user.get("last_name").getAsString());
        assertEquals("State University", user.getAsJsonObject("meta_fields").get("university").getAsString());
        assertEquals("2026", user.getAsJsonObject("meta_fields").get("passing_year").getAsString());
        assertTrue(profile.isFinishing());
    }

    @Test
    public void profilePageChangesThePasswordAndCloses() {
        signIn("student", 3600);
        ProfileActivity profile = openProfile(true);
        assertEquals(View.VISIBLE, profile.findViewById(R.id.toolbar).getVisibility());
        profile.findViewById(R.id.button_change_password).performClick();

        ChangePasswordActivity changePassword = next(profile, ChangePasswordActivity.class);
        assertTrue(changePassword.getIntent().getBooleanExtra("profilePage", false));
        assertEquals(View.VISIBLE, changePassword.findViewById(R.id.toolbar).getVisibility());
        submit(changePassword, "secret2", "secret2");
        waitFor(changePassword::isFinishing);
        assertEquals("secret2", server.user("student").get("password").getAsString());
        assertFalse(server.user("student").getAsJsonObject("meta_fields").has("date_of_start"));

        profile.findViewById(R.id.button_update).performClick();
        waitFor(profile::isFinishing);
        assertNull(shadowOf(profile).peekNextStartedActivity());
    }
}
