/*
 * Opens a URL in an in-app WebView, shows the page's title in the bar, and lets back step through
 * the page history before leaving. startActivity is the entry point that puts the URL extra.
 */
package com.callatro.ilife.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.callatro.ilife.R;

/**
 * Shows the web page of a link (banner jump link, terms of service) inside the app.
 */
public class bannerUrlActivity extends Activity {
    /**
     * Key shared by startActivity, which writes the extra, and onCreate, which reads it.
     */
    private static final String EXTRA_URL = "url";
    private WebView mWebView;

    public static void startActivity(Context context, String url) {
        context.startActivity(new Intent(context, bannerUrlActivity.class).putExtra(EXTRA_URL, url));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bannerurl);
        final TextView title = findViewById(R.id.bbtv_title);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mWebView = findViewById(R.id.webView);
        // JavaScript and DOM storage are switched on for pages that need them.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        // Links open in this page, not in an outside browser.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                // Replaces the bar title each time a loaded page reports its title.
                title.setText(pageTitle);
            }
        });
        // Loads the extra exactly as it was passed in.
        mWebView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }

    @Override
    public void onBackPressed() {
        // Back walks the WebView history first and leaves the screen only from the first page.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
