// Stand-in for the JavaScript bridge library: a WebView that calls named handlers between the page and the app.
package wendu.webviewjavascriptbridge;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

public class WVJBWebView extends WebView {
    public Map<String, WVJBHandler> handlers = new HashMap<>();
    public Map<String, WVJBResponseCallback> callbacks = new HashMap<>();
    public int lastId;

    public interface WVJBResponseCallback {
        void onResult(Object data);
    }

    public interface WVJBHandler {
        void handler(Object data, WVJBResponseCallback cb);
    }

    public WVJBWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addJavascriptInterface(this, "WVJBInterface");
    }

    @JavascriptInterface
    public void send(final String name, final String data, final String callbackId) {
        post(new Runnable() {
            @Override
            public void run() {
                if (WVJBWebView.this.handlers.containsKey(name)) {
                    WVJBWebView.this.handlers.get(name).handler(data, new WVJBResponseCallback() {
                        @Override
                        public void onResult(Object answer) {
                            evaluateJavascript("WVJBBridge.respond.apply(null, " + new JSONArray().put(callbackId).put(answer) + ")", null);
                        }
                    });
                }
            }
        });
    }

    @JavascriptInterface
    public void respond(String callbackId, String data) {
        if (this.callbacks.containsKey(callbackId)) {
            this.callbacks.remove(callbackId).onResult(data);
        }
    }

    public void registerHandler(String name, WVJBHandler handler) {
        this.handlers.put(name, handler);
    }

    public void callHandler(String name, Object data, WVJBResponseCallback cb) {
        String id = String.valueOf(++this.lastId);
        if (cb != null) {
            this.callbacks.put(id, cb);
        }
        evaluateJavascript("WVJBBridge.call.apply(null, " + new JSONArray().put(name).put(data).put(id) + ")", null);
    }
}
