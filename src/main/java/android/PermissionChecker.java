/*
 * Turns qk's listener events into a Callback: onPurchased reports 1 and onFailed reports 0, while
 * purchase calls onDenied instead when qk's d() is false.
 */
package android;

import android.app.Activity;

public class PermissionChecker implements qk.Listener {
    public boolean enabled;
    public qk billingProcessor;
    public Callback callback;

    public interface Callback {
        void onResult(int amount);

        void onDenied();
    }

    public PermissionChecker(Activity activity, boolean enabled, Callback callback) {
        this.enabled = enabled;
        this.callback = callback;
        this.billingProcessor = new qk(activity, this);
    }

    public void purchase(Activity activity, String sku) {
        // When d() is false no purchase is attempted, and onDenied is called synchronously.
        if (!this.billingProcessor.d()) {
            this.callback.onDenied();
        } else {
            this.billingProcessor.purchase(activity, sku);
        }
    }

    @Override
    public void onPurchased(String sku) {
        this.callback.onResult(1);
    }

    @Override
    public void onFailed(String sku) {
        this.callback.onResult(0);
    }
}
