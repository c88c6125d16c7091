/*
 * Handles a tap on retry: hides the retry view, shows the loading view and reloads the configured
 * URL, after which WebClient hides loading or shows retry again.
 */
package android;

import android.view.View;

import com.web.base.ui.WebActivity;

public class RetryClickListener implements View.OnClickListener {
    public WebActivity activity;

    public RetryClickListener(WebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.retryView.setVisibility(View.GONE);
        this.activity.loadingView.setVisibility(View.VISIBLE);
        this.activity.loadConfiguredUrl();
    }
}
