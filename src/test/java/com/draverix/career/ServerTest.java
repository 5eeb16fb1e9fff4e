package com.draverix.career;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.draverix.career.Networking.ApiClient;
import com.draverix.career.Utilities.MyPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.Date;
import java.util.function.BooleanSupplier;

import site.SiteServer;

/**
 * Each test talks to a new stub server (stubs/), so that what one test changes there stays its own.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {

    protected SiteServer server;

    @Before
    public void startServer() throws IOException {
        server = SiteServer.start(0);
        System.setProperty(ApiClient.BASE_URL_PROPERTY, server.url());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper, where Retrofit hands its answers, until the condition holds. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** A session as a login and a password change leave it, with the token's expiry moved. */
    protected void signIn(String username, long expiresInSeconds) {
        String bearer = "Bearer " + server.token(username, 3600);
        MyPreferences.getInstance().savePreference("token", bearer);
        MyPreferences.getInstance().savePreference("permanentToken", bearer);
        MyPreferences.getInstance().savePreference("tokenExpireDate", new Date(System.currentTimeMillis() + expiresInSeconds * 1000).toString());
    }

    /** Waits for the activity to start the next screen, checks which one it is and opens it. */
    protected static <T extends Activity> T next(Activity from, Class<T> expected) {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }
}
