/*
 * Keeps one shared Retrofit instance and rebuilds it only when the address in the career.baseUrl
 * system property changes. Setting the property therefore repoints every later getClient call.
 */
package com.draverix.career.Networking;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    /**
     * The system property that names the site's address; unset, it is the stub server of stubs/
     * on this machine.
     */
    public static final String BASE_URL_PROPERTY = "career.baseUrl";
    /**
     * Static, so every caller gets the same instance and the same underlying HTTP client.
     */
    private static Retrofit retrofit;

    public static Retrofit getClient() {
        String baseUrl = System.getProperty(BASE_URL_PROPERTY, "http://localhost:8080/");
        // Compares the cached instance's base URL with the current property. For example, a server
        // restarted on a new port yields a fresh client on the next call.
        if (retrofit == null || !retrofit.baseUrl().toString().equals(baseUrl)) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    // The screens take the answers on the main thread, wherever Retrofit runs.
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .build();
        }
        return retrofit;
    }
}
