/*
 * Small UI helpers shared by the screens: a short toast, one progress dialog at a time held in a
 * static field, and hiding the soft keyboard.
 */
package com.draverix.career.Utilities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.draverix.career.R;

public class CommonUtil {

    /**
     * Static, so hideProgress can close the dialog from code that never saw the activity.
     */
    private static ProgressDialog progressDialog;

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showProgress(Activity activity) {
        // Dismisses any dialog still showing first, so at most one exists and hideProgress closes
        // the right one.
        hideProgress();
        // Indeterminate and not cancelable, so the user waits for a presenter callback to hide it.
        progressDialog = ProgressDialog.show(activity, null, activity.getString(R.string.please_wait), true, false);
    }

    /**
     * Hides what showProgress showed, from a presenter callback that has no activity at hand.
     */
    public static void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }

    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        // With no focused view there is no window token to hide the keyboard from, so nothing is
        // done.
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
