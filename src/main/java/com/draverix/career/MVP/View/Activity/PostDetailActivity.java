/*
 * Opens the page named by the pageUrl extra in a WebView under a back toolbar. Both extras are
 * read straight from the starting intent, with no fallback.
 */
package com.draverix.career.MVP.View.Activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.draverix.career.R;

/**
 * A post's page ("pageUrl") under a toolbar with the "title" extra.
 */
public class PostDetailActivity extends BaseActivity {

    @Override
    protected void init(@Nullable Bundle savedInstanceState) {
        setupBackToolbar(getIntent().getStringExtra("title"));
        WebView webView = findViewById(R.id.web_view);
        // Links that the page follows open here too, not in a browser. Video pages need JavaScript.
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        // Loads the page after the client and settings are in place, so the first page already
        // uses them.
        webView.loadUrl(getIntent().getStringExtra("pageUrl"));
    }

    @Override
    protected int getContentResource() {
        return R.layout.activity_post_detail;
    }
}
