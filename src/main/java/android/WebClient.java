/*
 * Drives the web activity's load indicators: a finished page hides the loading view, and a load
 * error shows the retry view and hides loading.
 */
package android;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.web.base.ui.WebActivity;

public class WebClient extends WebViewClient {
    public WebActivity activity;

    public WebClient(WebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        this.activity.loadingView.setVisibility(View.GONE);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        this.activity.retryView.setVisibility(View.VISIBLE);
        this.activity.loadingView.setVisibility(View.GONE);
    }
}
