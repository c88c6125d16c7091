/*
 * Fires a named event with data at the page, without a reply callback.
 */
package android;

import wendu.webviewjavascriptbridge.WVJBWebView;

public class WebUtils {
    public static final String BACK_EVENT = "back";

    public static void dispatchEvent(WVJBWebView webView, String event, String data) {
        webView.callHandler(event, data, null);
    }
}
