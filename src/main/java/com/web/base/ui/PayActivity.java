/*
 * Full-screen web page for payment. It loads the URL passed in its starting intent; when the page
 * navigates to a URL with the watched prefix, it collects that URL's query parameters into a map
 * from each name to its values, returns the map with result code 100 and finishes.
 */
package com.web.base.ui;

import android.StringCipher;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.web.base.BaseActivity;

import java.util.HashMap;
import java.util.List;

public class PayActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (!url.startsWith(StringCipher.decode(""))) {
                    // Any other URL returns false, so the WebView loads it itself.
                    return false;
                }
                Uri uri = Uri.parse(url);
                HashMap<String, List<String>> map = new HashMap<>();
                // getQueryParameters keeps repeated names, so "?a=1&a=2" maps a to [1, 2].
                for (String name : uri.getQueryParameterNames()) {
                    map.put(name, uri.getQueryParameters(name));
                }
                setResult(100, new Intent().putExtra(StringCipher.decode(""), map));
                finish();
                return true;
            }
        });
        webView.loadUrl(getIntent().getStringExtra(StringCipher.decode("")));
    }
}
