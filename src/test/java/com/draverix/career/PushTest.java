package com.draverix.career;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.draverix.career.MVP.View.Activity.LoginActivity;
import com.draverix.career.MVP.View.Activity.PostDetailActivity;
import com.draverix.career.Utilities.MyPreferences;
import com.draverix.career.fcmService.MyFirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/**
 * Job 13: push messages.
 */
public class PushTest extends ServerTest {

    private final MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);

    private static RemoteMessage message(String... keysAndValues) {
        Bundle data = new Bundle();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            data.putString(keysAndValues[i], keysAndValues[i + 1]);
        }
        return new RemoteMessage(data);
    }

    /** The one notification that the message gives. */
    private Notification receive(String... keysAndValues) {
        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancelAll();
        service.onMessageReceived(message(keysAndValues));
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        return shadowOf(manager).getAllNotifications().get(0);
    }

    private static Intent tapIntent(Notification notification) {
        return notification.contentIntent == null ? null : shadowOf(notification.contentIntent).getSavedIntent();
    }

    @Test
    public void messagesBecomeNotificationsByType() {
        Notification article = receive("type", "Article", "title", "New post", "alert", "Read it",
                "article_url", server.url() + "one-page-resumes/", "post_title", "One-page resumes");
        assertEquals("New post", article.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(PostDetailActivity.class.getName(), tapIntent(article).getComponent().getClassName());
        assertEquals(server.url() + "one-page-resumes/", tapIntent(article).getStringExtra("pageUrl"));
        assertEquals("One-page resumes", tapIntent(article).getStringExtra("title"));

        Notification location = receive("type", "location", "title", "Fair", "alert", "Come", "lat", "12.9", "long", "77.6");
        assertEquals(Intent.ACTION_VIEW, tapIntent(location).getAction());
        assertEquals("google.navigation:q= +12.9,77.6", tapIntent(location).getDataString());

        assertNull(tapIntent(receive("type", "news", "title", "Hello", "alert", "Plain")));

        Notification picture = receive("type", "news", "title", "Photo", "alert", "Look",
                "image_url", server.url() + "wp-content/uploads/plan.png");
        assertTrue(picture.extras.containsKey(Notification.EXTRA_PICTURE));
    }

    @Test
    public void logoutMessageEndsTheSessionAndOpensLoginInTheForeground() {
        signIn("student", 3600);
        service.onMessageReceived(message("type", "logout"));
        assertEquals("", MyPreferences.getInstance().getPreference("permanentToken"));
        assertEquals(LoginActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        ActivityManager activityManager = (ActivityManager) service.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningAppProcessInfo cached = new ActivityManager.RunningAppProcessInfo(service.getPackageName(), 1, new String[]{service.getPackageName()});
        cached.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf(activityManager).setProcesses(Collections.singletonList(cached));
        signIn("student", 3600);
        service.onMessageReceived(message("type", "logout"));
        assertEquals("", MyPreferences.getInstance().getTOKEN());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
