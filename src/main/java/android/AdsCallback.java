/*
 * Forwards Tapjoy placement events to the page: each ready or dismiss callback becomes a JSON
 * message holding the event and the placement name, sent through the activity's callHandler with a
 * null response callback.
 */
package android;

import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementListener;
import com.web.base.ui.WebActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class AdsCallback implements TJPlacementListener {
    public WebActivity activity;

    public AdsCallback(WebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onContentReady(TJPlacement placement) {
        tell("contentReady", placement);
    }

    @Override
    public void onContentDismiss(TJPlacement placement) {
        tell("contentDismiss", placement);
    }

    public void tell(String event, TJPlacement placement) {
        try {
            // getName is called without a null check, so placement must not be null.
            this.activity.callHandler(new JSONObject().put("event", event).put("placement", placement.getName()), null);
        } catch (JSONException e) {
            Logger.log(e.toString());
        }
    }
}
