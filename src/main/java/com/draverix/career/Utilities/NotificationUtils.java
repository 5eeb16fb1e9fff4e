/*
 * Builds and posts one notification per push message on its own channel, with an optional tap
 * intent and an optional downloaded picture. isAppIsInBackground lets callers tell whether the app
 * is on screen. The picture is fetched on the calling thread before posting, so
 * showNotificationMessage blocks until the download loads or fails.
 */
package com.draverix.career.Utilities;

import android.app.ActivityManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.draverix.career.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;

/**
 * Shows the push messages as notifications.
 */
public class NotificationUtils {

    private static final String TAG = NotificationUtils.class.getSimpleName();
    private static final String CHANNEL_ID = "career_messages";

    /**
     * Used for system services, strings and pending intents.
     */
    private final Context mContext;

    public NotificationUtils(Context context) {
        this.mContext = context;
    }

    /**
     * One notification with the title and text; a tap starts the intent when there is one, and an
     * image_url shows its picture in the big-picture style.
     */
    public void showNotificationMessage(String title, String shortDescription, String message, Intent intent, String imageUrl) {
        NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist from Android 8.0 on. Creating one whose id is already registered on every
        // call is allowed and keeps the user's settings for it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    mContext.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        // BigTextStyle shows the full message when expanded, while the collapsed view shows
        // shortDescription.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(title)
                .setContentText(shortDescription)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setAutoCancel(true);
        // Each notification keeps its own intent: extras alone don't tell pending intents apart.
        int notificationId = (int) System.currentTimeMillis();
        if (intent != null) {
            // Android 12 and later require a mutability flag on pending intents.
            // FLAG_UPDATE_CURRENT refreshes the extras if the same request code comes again.
            builder.setContentIntent(PendingIntent.getActivity(mContext, notificationId, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        if (!TextUtils.isEmpty(imageUrl)) {
            Bitmap bitmap = getBitmapFromURL(imageUrl);
            if (bitmap != null) {
                // Replaces the text style: with a picture, the message moves to the summary line.
                builder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(bitmap).setSummaryText(message));
            }
        }
        // The cast keeps only the low 32 bits of the clock. The same value serves as id and
        // request code, so a message posted within the same millisecond replaces the one before
        // it.
        notificationManager.notify(notificationId, builder.build());
    }

    /**
     * Any network or stream error returns null, as does an image that decodeStream cannot read. In
     * both cases the notification keeps its text style.
     */
    private Bitmap getBitmapFromURL(String imageUrl) {
        try (InputStream input = new URL(imageUrl).openStream()) {
            return BitmapFactory.decodeStream(input);
        } catch (IOException e) {
            Log.e(TAG, "Image not loaded: " + e.getMessage());
            return null;
        }
    }

    /**
     * True unless one of the running processes of this package is in the foreground.
     */
    public static boolean isAppIsInBackground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo processInfo : activityManager.getRunningAppProcesses()) {
            // A process counts only if it is in the foreground and also lists this package.
            if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && Arrays.asList(processInfo.pkgList).contains(context.getPackageName())) {
                return false;
            }
        }
        // Also true when the process list holds no matching entry at all.
        return true;
    }
}
