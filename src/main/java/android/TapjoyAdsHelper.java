/*
 * Tapjoy ad helper that is its own AdProvider. init requests a placement named by appId, and
 * prepare requests a second placement named appId plus "_rewarded", so "abc" gives "abc_rewarded".
 * isReady and show act on that rewarded placement; both placements report to the same AdsCallback,
 * and send stores its data as Tapjoy's custom parameter.
 */
package android;

import android.app.Activity;
import android.content.Context;

import com.tapjoy.TJPlacement;
import com.tapjoy.Tapjoy;

public class TapjoyAdsHelper extends AdsHelper implements AdsHelper.AdProvider {
    public Activity activity;
    public String appId;
    public AdsCallback callback;
    public TJPlacement rewarded;

    public TapjoyAdsHelper(Activity activity, Context context, String appId, AdsCallback callback) {
        this.activity = activity;
        this.context = context;
        this.appId = appId;
        this.callback = callback;
        this.adProvider = this;
    }

    @Override
    public void init() {
        this.placement = Tapjoy.getPlacement(this.appId, this.callback);
        this.placement.requestContent();
    }

    @Override
    public void prepare() {
        this.rewarded = Tapjoy.getPlacement(this.appId + "_rewarded", this.callback);
        this.rewarded.requestContent();
    }

    @Override
    public boolean isReady() {
        // False until prepare has created the rewarded placement, and again once showing has used
        // up its content.
        return this.rewarded != null && this.rewarded.isContentReady();
    }

    @Override
    public void show() {
        this.rewarded.showContent();
    }

    @Override
    public void send(String data) {
        Tapjoy.setCustomParameter(data);
    }
}
