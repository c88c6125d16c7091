/*
 * Robolectric tests of the web activity. Page messages are injected through the WVJBInterface
 * JavaScript interface, and replies are read back from the last JavaScript the web view evaluated.
 * Ad state is read from the Tapjoy and AdsManager classes, and purchase records from the "ads"
 * preferences.
 */
package com.web;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.*;
import android.app.Activity;
import android.content.*;
import android.os.*;
import android.webkit.*;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.R;
import com.tapjoy.Tapjoy;
import com.web.base.ui.*;

import java.time.Duration;
import java.util.Collections;

import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import wendu.webviewjavascriptbridge.WVJBWebView;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {
    /**
     * App.onCreate has already set Holder.INSTANCE by the time Robolectric creates the test
     * instance.
     */
    App app = (App) App.Holder.INSTANCE;
    WebActivity activity;

    /**
     * Each test starts from a freshly launched activity whose queued start-up work has run.
     */
    @Before
    public void setUp() throws Exception {
        activity = Launch.start();
    }

    /**
     * Advances the main looper's clock and runs the tasks due by then; idle(0) runs only what is
     * already due.
     */
    static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * Sends data as the page would, with callback id "7"; send only posts the work, so idle(0)
     * runs the handler before the caller asserts.
     */
    void page(String data) {
        ((WVJBWebView) shadowOf(activity.webView).getJavascriptInterface("WVJBInterface")).send("", data, "7");
        idle(0);
    }

    /**
     * Replies and events sent to the page show up only as evaluated scripts, so this is how they
     * are observed.
     */
    String js() {
        return shadowOf(activity.webView).getLastEvaluatedJavascript();
    }

    /**
     * Returns null when nothing was ever stored under the key, which keeps "never recorded" apart
     * from an empty set.
     */
    Object cached(String key) {
        return app.getSharedPreferences("ads", Context.MODE_PRIVATE).getStringSet(key, null);
    }

    @Test
    public void startLoadsConfiguredUrlOrShowsMessage() throws Exception {
        // App copies the bundled web_url into remoteConfig.url, and the launched activity loads
        // it.
        assertEquals(app.getString(R.string.web_url), shadowOf(activity.webView).getLastLoadedUrl());
        assertEquals("web view shown, loading view shown, retry button hidden", Launch.screen(activity));
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, activity.webView.getSettings().getMixedContentMode());
        // With the URL set to "", the next launch loads nothing and shows exactly one toast.
        app.remoteConfig.url = "";
        assertNull(shadowOf(Launch.start().webView).getLastLoadedUrl());
        assertEquals(1, ShadowToast.shownToastCount());
        // A null remoteConfig still launches, and the last loaded URL is then "" rather than null.
        app.remoteConfig = null;
        assertEquals("", shadowOf(Launch.start().webView).getLastLoadedUrl());
    }

    @Test
    public void loadStatesAndRetry() {
        // The client callbacks are called directly, so no real network load is needed.
        WebViewClient client = shadowOf(activity.webView).getWebViewClient();
        client.onReceivedError(activity.webView, WebViewClient.ERROR_HOST_LOOKUP, "x", "x");
        assertEquals("web view shown, loading view hidden, retry button shown", Launch.screen(activity));
        // Changing the URL before the click shows that retry reads remoteConfig.url again instead
        // of reusing the first URL.
        app.remoteConfig.url = "http://localhost:8080/again";
        activity.retryView.performClick();
        assertEquals("web view shown, loading view shown, retry button hidden", Launch.screen(activity));
        assertEquals(app.remoteConfig.url, shadowOf(activity.webView).getLastLoadedUrl());
        client.onPageFinished(activity.webView, "x");
        assertEquals("web view shown, loading view hidden, retry button hidden", Launch.screen(activity));
    }

    @Test
    public void backTwiceCloses() {
        // The first back press sends the back event to the page and shows a toast but keeps the
        // activity; the second press finishes it.
        activity.onBackPressed();
        assertTrue(js().contains(WebUtils.BACK_EVENT));
        assertEquals(1, ShadowToast.shownToastCount());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void bridgeBothWays() throws Exception {
        // showAlertDialog needs nothing but the action to open a dialog.
        page("{action: 'showAlertDialog'}");
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
        // requestAd stores the callId and the page's callback on the activity; respond answers
        // through that callback, which evaluates a respond call for id "7".
        page("{action: 'requestAd', sku: 's1', callId: 'c1'}");
        activity.jsBridgeHandler.respond(5, activity.callId, activity.responseCallback);
        assertEquals("WVJBBridge.respond.apply(null, [\"7\",{\"callId\":\"c1\",\"amount\":5}])", js());
        // The escaped quotes show that the object travels to the page as a JSON string.
        activity.callHandler(new JSONObject().put("a", 1), activity.responseCallback);
        assertTrue(js().contains("{\\\"a\\\":1}"));
        // The call registered its callback under lastId, so the page's respond with that id fires
        // it, and it answers "ok" under the page's id "7".
        activity.webView.respond(String.valueOf(activity.webView.lastId), "ok");
        assertEquals("WVJBBridge.respond.apply(null, [\"7\",\"ok\"])", js());
    }

    @Test
    public void badPageDataIsDropped() {
        // Unparsable text and an unknown action are both only logged, so the last evaluated script
        // stays the same.
        String before = js();
        page("no json");
        page("{action: 'nope'}");
        assertEquals(before, js());
    }

    @Test
    public void connectStartsAdsWithConfiguredOrBundledAppId() {
        // Ads start with the bundled fairbid_app_id; after the local broadcast they are rebuilt
        // with remoteConfig.appId.
        assertEquals(app.getString(R.string.fairbid_app_id), ((TapjoyAdsHelper) activity.adsHelper).appId);
        app.remoteConfig.appId = "remote";
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent(""));
        idle(0);
        assertEquals("remote", ((TapjoyAdsHelper) activity.adsHelper).appId);
    }

    @Test
    public void adsShowAndTellThePage() {
        TapjoyAdsHelper helper = (TapjoyAdsHelper) activity.adsHelper;
        // By now the connect has run, and init's placement has reported contentReady to the page.
        assertTrue(js().contains("contentReady"));
        // The first interstitial uses the ready content, so its dismiss reaches the page; lastId
        // counts the page calls, so the second interstitial is expected to send exactly two more.
        page("{action: 'showInterstitial'}");
        assertTrue(js().contains("contentDismiss"));
        int sent = activity.webView.lastId;
        page("{action: 'showInterstitial'}");
        assertEquals(sent + 2, activity.webView.lastId);
        // showAd uses up the rewarded content and the dismiss names that placement to the page; a
        // second showAd finds nothing ready and sends nothing.
        page("{action: 'showAd'}");
        assertFalse(helper.isReady());
        assertTrue(js().contains(helper.rewarded.getName()));
        String before = js();
        page("{action: 'showAd'}");
        assertEquals(before, js());
    }

    @Test
    public void postbackWhenReadyElsePrepares() {
        // The custom parameter is built as "<android id>:com.web:<app user id>"; a later postback
        // after the rewarded content has been used prepares new content, so isReady is true again.
        page("{action: 'sendPostback'}");
        assertEquals(DeviceInfo.getDeviceId(activity) + ":com.web:" + app.getAppUserId(), Tapjoy.customParameter);
        activity.showAd();
        activity.sendPostback();
        assertTrue(activity.adsHelper.isReady());
    }

    @Test
    public void setUserIdReloadsAdsOrFails() {
        // An empty id makes Tapjoy.setUserID fail, so userIdSet stays false; a non-empty id
        // succeeds, sets the flag and replaces the main placement.
        page("{action: 'setUserId', userId: ''}");
        assertFalse(app.userIdSet);
        Object placement = activity.adsHelper.placement;
        page("{action: 'setUserId', userId: 'u1'}");
        assertTrue(app.userIdSet);
        assertNotSame(placement, activity.adsHelper.placement);
    }

    @Test
    public void lifecycleReachesAdsAndPage() {
        ActivityController<WebActivity> controller = Robolectric.buildActivity(WebActivity.class).setup();
        activity = controller.get();
        // The 3-second idle lets delayed start-up work run; start and stop reach Tapjoy, and pause
        // and resume reach AdsManager.
        idle(3);
        assertSame(activity, Tapjoy.activity);
        int sent = activity.webView.lastId;
        controller.pause();
        assertTrue(AdsManager.getInstance().paused);
        controller.resume();
        assertFalse(AdsManager.getInstance().paused);
        idle(3);
        controller.pause().stop();
        assertNull(Tapjoy.activity);
        controller.destroy();
        // Between the pause and destroy, exactly two messages go to the page.
        assertEquals(sent + 2, activity.webView.lastId);
        // With adsHelper cleared, the broadcast must not build a new helper.
        activity.adsHelper = null;
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent(""));
        idle(0);
        assertNull(activity.adsHelper);
    }

    /**
     * Runs PayActivity with the intent the web activity started, has the page navigate to url, and
     * returns the result intent; the assertion requires that URL to be intercepted.
     */
    static Intent pay(Intent started, String url) {
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, started).setup().get();
        WebView web = (WebView) shadowOf(pay).getContentView();
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url));
        assertEquals(100, shadowOf(pay).getResultCode());
        return shadowOf(pay).getResultIntent();
    }

    @Test
    public void webPayAnswersThePage() {
        page("{action: 'requestAd', sku: 's1', callId: 'c1'}");
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // With the bundled web-pay switch on, requestAd starts PayActivity for a result with
        // request code 4.
        assertEquals(4, started.requestCode);
        assertEquals(PayActivity.class.getName(), started.intent.getComponent().getClassName());
        // "?=5" gives a single value 5 under the empty parameter name: amount 5 is answered but
        // nothing is recorded. "?=5&=" gives the values 5 and "", and only then is s1 recorded
        // under "paid".
        activity.onActivityResult(4, 100, pay(started.intent, "http://localhost:8080/done?=5"));
        assertTrue(js().contains("\"amount\":5"));
        assertNull(cached("paid"));
        activity.onActivityResult(4, 100, pay(started.intent, "http://localhost:8080/done?=5&="));
        assertEquals(Collections.singleton("s1"), cached("paid"));
    }

    @Test
    public void billingDeniedUnpaidOrPaid() {
        // No billing service is bound yet, so d() is false and the purchase is denied with one
        // toast.
        activity.purchase("s2");
        assertEquals(1, ShadowToast.shownToastCount());
        // Registering a service for bindService lets the new activity's qk connect and receive the
        // binder; with web pay off, requestAd then goes through qk.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName("store", "billing"), new Binder());
        app.remoteConfig.webPayEnabled = false;
        ActivityController<WebActivity> controller = Robolectric.buildActivity(WebActivity.class).setup();
        activity = controller.get();
        page("{action: 'requestAd', sku: 's2', callId: 'c2'}");
        activity.purchase("s2");
        // qk's purchase reports failure, which answers amount 0; a result with qk.REQUEST_CODE and
        // an sku extra reports success, which answers amount 1 and records s2 under "saved".
        assertTrue(js().contains("\"amount\":0"));
        activity.onActivityResult(qk.REQUEST_CODE, Activity.RESULT_OK, new Intent().putExtra("sku", "s2"));
        assertTrue(js().contains("\"amount\":1"));
        assertEquals(Collections.singleton("s2"), cached("saved"));
        controller.destroy();
        // Once the activity is destroyed, the test expects qk's binder field to be cleared.
        assertNull(activity.permissionChecker.billingProcessor.b);
    }
}
