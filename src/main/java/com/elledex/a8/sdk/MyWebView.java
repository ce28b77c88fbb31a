package com.elledex.a8.sdk;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the page given to SetUrl, under the action bar.
 */
public class MyWebView extends AppCompatActivity {
    private static String url = "";

    public static void SetUrl(String x) {
        url = x;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        // Links open in this view rather than in a browser.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(url);
        AndroidClass.isOpenWeb = true;
    }

    @Override
    protected void onDestroy() {
        AndroidClass.isOpenWeb = false;
        super.onDestroy();
    }
}
