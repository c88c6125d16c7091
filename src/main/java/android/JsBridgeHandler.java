/*
 * Receives page messages from the JS bridge, parses each one as JSON and dispatches on its
 * "action" field to the matching WebActivity method. respond answers a request with a JSON object
 * holding callId and amount through the callback the page supplied. requestAd is the only action
 * that passes that callback on, so it is the one that can be answered later.
 */
package android;

import com.web.base.ui.WebActivity;

import org.json.JSONException;
import org.json.JSONObject;

import wendu.webviewjavascriptbridge.WVJBWebView;

public class JsBridgeHandler implements WVJBWebView.WVJBHandler {
    public WebActivity activity;

    public JsBridgeHandler(WebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handler(Object data, WVJBWebView.WVJBResponseCallback cb) {
        JSONObject json;
        try {
            // A null message becomes the text "null", which is not a JSON object, so it is logged
            // and dropped like any other unparsable data.
            json = new JSONObject(String.valueOf(data));
        } catch (JSONException e) {
            Logger.log(e.toString());
            return;
        }
        // optString gives "" when the action is missing, which matches no branch and is only
        // logged.
        String action = json.optString("action");
        if (action.equals("requestAd")) {
            this.activity.requestAd(json.optString("sku"), json.optString("callId"), cb);
        } else if (action.equals("showAd")) {
            this.activity.showAd();
        } else if (action.equals("showInterstitial")) {
            this.activity.showInterstitial();
        } else if (action.equals("sendPostback")) {
            this.activity.sendPostback();
        } else if (action.equals("setUserId")) {
            this.activity.setUserId(json.optString("userId"));
        } else if (action.equals("showAlertDialog")) {
            this.activity.showAlertDialog();
        } else {
            Logger.log(action);
        }
    }

    public void respond(int amount, String callId, WVJBWebView.WVJBResponseCallback cb) {
        // With a null callback nothing is sent and the page gets no answer.
        if (cb != null) {
            try {
                cb.onResult(new JSONObject().put("callId", callId).put("amount", amount));
            } catch (JSONException e) {
                Logger.log(e.toString());
            }
        }
    }
}
