/*
 * Shows a splash layout and fetches a quote to display. After three seconds it routes the user by
 * the stored token state. With no permanent token or no expiry date it opens login. With an
 * expired token it asks RefreshTokenPresenter for a new one. With a valid token it opens the home
 * screen. A refresh result comes back through onUpdateTokenSuccess or onUpdateTokenFailure, which
 * open home or login. The quote request and the delayed check run independently, so the quote may
 * arrive after the screen has been left, or not at all.
 */
package com.draverix.career.MVP.View.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.Html;
import android.text.TextUtils;
import android.widget.TextView;

import com.draverix.career.MVP.Model.quoteModels.QuoteModel;
import com.draverix.career.MVP.presenter.refreshTokenMVP.RefreshTokenPresenter;
import com.draverix.career.MVP.presenter.refreshTokenMVP.RefreshTokenViewInterface;
import com.draverix.career.Networking.APIService;
import com.draverix.career.Networking.ApiClient;
import com.draverix.career.R;
import com.draverix.career.Utilities.DateUtil;
import com.draverix.career.Utilities.MyPreferences;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashScreenActivity extends Activity implements RefreshTokenViewInterface {

    TextView quoteTextView;
    private RefreshTokenPresenter refreshTokenPresenter;
    /**
     * Kept as a field so onDestroy can cancel the delayed routing posted on this same handler.
     */
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        quoteTextView = findViewById(R.id.quote);
        refreshTokenPresenter = new RefreshTokenPresenter(this);
        // The quote fetch starts before the delay is posted, and its result only fills the text
        // view; it never affects routing.
        getQuotes();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (MyPreferences.getInstance().getPreference("permanentToken").isEmpty()) {
                    openLoginScreen();
                } else {
                    String tokenExpireDate = MyPreferences.getInstance().getPreference("tokenExpireDate");
                    if (TextUtils.isEmpty(tokenExpireDate)) {
                        openLoginScreen();
                        return;
                    }
                    // When DateUtil.checkValidToken rejects the stored date, the splash stays open
                    // until the presenter calls back, and routing continues in
                    // onUpdateTokenSuccess or onUpdateTokenFailure.
                    if (!DateUtil.checkValidToken(tokenExpireDate)) {
                        refreshTokenPresenter.getNewToken();
                    }
                    else {
                        Intent homePageIntent = new Intent(SplashScreenActivity.this, HomeScreenActivity.class);
                        startActivity(homePageIntent);
                        // finish removes the splash from the back stack, so Back from the home
                        // screen does not return here.
                        finish();
                    }
                }
            }
        }, 3000);
    }

    @Override
    protected void onDestroy() {
        // Leaving the splash within the 3 s drops the pending start of the next screen.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void openLoginScreen() {
        Intent loginIntent = new Intent(SplashScreenActivity.this, LoginActivity.class);
        startActivity(loginIntent);
        finish();
    }

    private void getQuotes() {
        final APIService apiService = ApiClient.getClient().create(APIService.class);
        final Call<ArrayList<QuoteModel>> quotesCall = apiService.getQuotes();
        quotesCall.enqueue(new Callback<ArrayList<QuoteModel>>() {
            @Override
            public void onResponse(@NonNull Call<ArrayList<QuoteModel>> call, @NonNull Response<ArrayList<QuoteModel>> response) {
                // Only status 200 with a non-empty list changes the text; other statuses and
                // failures leave the layout's default text in place.
                if (response.code() == 200) {
                    ArrayList<QuoteModel> quotes = response.body();
                    if (quotes.size() > 0){
                        // Takes the first element's rendered content, and Html.fromHtml strips its
                        // markup so plain text is shown.
                        String quote = quotes.get(0).getContent().getRendered();
                        quoteTextView.setText(Html.fromHtml(quote).toString());
                    }
                }
            }
            @Override
            public void onFailure(@NonNull Call<ArrayList<QuoteModel>> call, @NonNull Throwable t) {
            }
        });
    }

    @Override
    public void onUpdateTokenSuccess() {
        Intent homePageIntent = new Intent(SplashScreenActivity.this, HomeScreenActivity.class);
        startActivity(homePageIntent);
        finish();
    }

    @Override
    public void onUpdateTokenFailure() {
        openLoginScreen();
    }
}
