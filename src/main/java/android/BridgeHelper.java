/*
 * Only holds a WebActivity reference; it defines no behaviour.
 */
package android;

import com.web.base.ui.WebActivity;

public class BridgeHelper {
    public WebActivity activity;

    public BridgeHelper(WebActivity activity) {
        this.activity = activity;
    }
}
