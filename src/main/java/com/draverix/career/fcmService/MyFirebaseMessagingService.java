/*
 * Receives Firebase Cloud Messaging messages and acts only on those with a data payload. The
 * payload map becomes a JSONObject whose "type" field decides the outcome. "logout" clears stored
 * tokens and may open the login screen. Other types produce a notification whose tap intent opens
 * a post for "Article" or "video" or starts navigation for "location". Foreground or background
 * state is saved to MyPreferences before anything else, and new registration tokens are saved to
 * preferences.
 */
package com.draverix.career.fcmService;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.draverix.career.MVP.View.Activity.LoginActivity;
import com.draverix.career.MVP.View.Activity.PostDetailActivity;
import com.draverix.career.Utilities.MyPreferences;
import com.draverix.career.Utilities.NotificationUtils;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = MyFirebaseMessagingService.class.getSimpleName();

    private NotificationUtils notificationUtils;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.e(TAG, "From: " + remoteMessage.getFrom());

        // Messages without a data payload are ignored here; any exception from conversion or
        // handling is logged and swallowed.
        if (remoteMessage.getData().size() > 0) {
            Log.e(TAG, "Data Payload: " + remoteMessage.getData().toString());

            try {
                JSONObject json = new JSONObject(remoteMessage.getData());
                handleDataMessage(json);
            } catch (Exception e) {
                Log.e(TAG, "Exception: " + e.getMessage());
            }
        }
    }


    private void handleDataMessage(JSONObject data) {

        // Saved first because logout() reads this flag back from preferences.
        if (NotificationUtils.isAppIsInBackground(getApplicationContext())) {
            MyPreferences.getInstance().setIsAppOnBg(true);
        } else {
            MyPreferences.getInstance().setIsAppOnBg(false);
        }

        try {

            // getString throws when "type" is missing, which jumps to the catch so no notification
            // is shown.
            String type = data.getString("type");
            if (type != null && type.equals("logout")) {
                logout();
                return;
            }

            String message = data.getString("alert");
            String title = data.getString("title");
            // For example, title "New job" and alert "Apply now" give "New job: Apply now", which
            // is passed as the message, while the alert alone is the short description.
            String content = String.format(Locale.getDefault(), "%s: %s", title, message);
            String imageUrl = "";

            if (data.has("image_url")) {
                imageUrl = data.getString("image_url");
            }

            Intent intent = null;

            // Any other type leaves the intent null, but a notification is still shown.
            switch (type) {
                case "Article":
                    intent = handleArticle(data);
                    break;
                case "video":
                    intent = handleArticle(data);
                    break;
                case "location":
                    intent = handleLocation(data);
                    break;
            }

            // A missing or empty image_url selects the plain notification.
            if (TextUtils.isEmpty(imageUrl)) {
                showNotificationMessage(title, message , content, intent);
            } else {
                showNotificationMessageWithBigImage(title, message, content, intent, imageUrl);
            }

        } catch (Exception e) {
            Log.e(TAG, "Json Exception: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Resets the saved tab id to -1 and deletes all three stored tokens before deciding whether to
     * show the login screen.
     */
    private void logout() {

        MyPreferences.getInstance().setTabId(-1);
        MyPreferences.getInstance().delete("permanentToken");
        MyPreferences.getInstance().delete("token");
        MyPreferences.getInstance().delete("tokenExpireDate");

        boolean isOnBg = MyPreferences.getInstance().getIsAppOnBg();

        // The login screen starts only when the app was in the foreground as this message was
        // handled; otherwise only the stored data is cleared.
        if (!isOnBg) {
            Intent intent = new Intent(this, LoginActivity.class);
            // NEW_TASK is needed because the activity is started from a Service context, not from
            // an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    /**
     * Returns null if article_url or post_title is missing, since the JSONException is caught
     * here.
     */
    private Intent handleArticle(JSONObject data) {
        Intent intent = null;
        try {

            String articleUrl = data.getString("article_url");

            //Get Title
            String postTitle = data.getString("post_title");

            intent = new Intent(getApplicationContext(), PostDetailActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("pageUrl", articleUrl);
            intent.putExtra("title", postTitle);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return intent;
    }

    private Intent handleLocation(JSONObject data) {
        Intent intent = null;
        try {
            // Get Latitude
            String latitude = data.getString("lat");

            // Get Longitude
            String longitude = data.getString("long");

            // The latitude and longitude strings are placed into the navigation URI as received,
            // without checking.
            String uri = "google.navigation:q= +" + latitude + "," + longitude;
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return intent;
    }

    /**
     * A new NotificationUtils is created on each call, and null is passed for the image.
     */
    private void showNotificationMessage(String title, String shortDescription, String message, Intent intent) {
        notificationUtils = new NotificationUtils(getApplicationContext());
        notificationUtils.showNotificationMessage(title, shortDescription , message, intent, null);
    }

    private void showNotificationMessageWithBigImage(String title, String shortDescription, String message, Intent intent, String imageUrl) {
        notificationUtils = new NotificationUtils(getApplicationContext());
        notificationUtils.showNotificationMessage(title, shortDescription , message, intent, imageUrl);
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        sendTokenToServer(token);
    }

    /**
     * Only stores the token in preferences under "deviceToken"; nothing is sent over the network
     * here.
     */
    private void sendTokenToServer(String token) {
        MyPreferences.getInstance().savePreference("deviceToken", token);
    }
}
