/*
 * Hosts a JavaScript-bridged WebView that loads a URL from the app's remote config and connects
 * the page to purchases and rewarded ads. onCreate configures the WebView, registers a bridge
 * handler and a local broadcast receiver, and that receiver's broadcasts call initAds to build a
 * TapjoyAdsHelper. A page request enters through requestAd, which saves sku, callId and
 * responseCallback in fields. Results come back later through onActivityResult (web payment,
 * request code 4) or onResult (PermissionChecker callback); both answer the page through
 * jsBridgeHandler.respond with that saved state and then show a success or failure dialog.
 * Lifecycle methods forward pause, resume, start and stop to the ad SDKs and release the billing
 * connection and receiver on destroy.
 */
package com.web.base.ui;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.PermissionChecker;
import android.AdsCache;
import android.Logger;
import android.RetryClickListener;
import android.WebUtils;
import android.WebClient;
import android.DeviceInfo;
import android.AdsCallback;
import android.TapjoyAdsHelper;
import android.os.Build;
import android.os.Bundle;
import android.qk;
import android.AdsHelper;
import android.AdsManager;
import android.BridgeHelper;
import android.text.TextUtils;
import android.JsBridgeHandler;
import android.util.Log;
import android.Utils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.App;
import android.StringCipher;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.R;
import com.airbnb.lottie.LottieAnimationView;
import com.tapjoy.TJSetUserIDListener;
import com.tapjoy.Tapjoy;
import com.web.base.BaseActivity;
import com.web.bean.AppRemoteConfig;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import wendu.webviewjavascriptbridge.WVJBWebView;

/**
 * PermissionChecker reports purchase outcomes back through onResult and onDenied, both of which
 * may run off the UI thread and so post their work with runOnUiThread.
 */
public class WebActivity extends BaseActivity implements PermissionChecker.Callback {
    public static final String TAG = StringCipher.decode("");
    public BridgeHelper bridgeHelper;
    public String url;
    public AppRemoteConfig remoteConfig;
    /**
     * Written by requestAd and read by both result paths along with responseCallback and sku; a
     * second request before the first result arrives overwrites all three, so only the latest
     * caller is answered.
     */
    public String callId = "";
    public WVJBWebView.WVJBResponseCallback responseCallback;
    public View retryView;
    public View loadingView;
    /**
     * Zero means no back press has been recorded yet, which the exit check in onBackPressed relies
     * on.
     */
    public long lastBackPressTime;
    public JsBridgeHandler jsBridgeHandler;
    public AdsHelper adsHelper;
    public PermissionChecker permissionChecker;
    public String sku;
    public WVJBWebView webView;
    public boolean ready = false;
    public LocalReceiver localReceiver;

    /**
     * Each broadcast matching the filter registered in onCreate calls initAds, which replaces
     * adsHelper with a brand new instance every time.
     */
    public class LocalReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.trace();
            WebActivity.initAds(WebActivity.this);
        }
    }

    /**
     * Static bridge so the anonymous runnable in onDenied can reach showMessage on the outer
     * activity.
     */
    public static void showMessageFor(WebActivity activity, String message) {
        activity.showMessage(message);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_activity_main);
        this.localReceiver = new LocalReceiver();
        // Paired with the unregisterReceiver call in onDestroy; the receiver lives as long as the
        // activity.
        LocalBroadcastManager.getInstance(this).registerReceiver(this.localReceiver, new IntentFilter(StringCipher.decode("")));
        // Passing this as the callback routes purchase outcomes to onResult and onDenied; its
        // billingProcessor is also used by requestAd, onActivityResult and onDestroy.
        this.permissionChecker = new PermissionChecker(this, true, this);
        this.webView = findViewById(R.id.webView);
        this.retryView = findViewById(R.id.retry);
        this.loadingView = findViewById(R.id.loadingView);
        this.retryView.setVisibility(View.GONE);
        this.retryView.setOnClickListener(new RetryClickListener(this));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The static call exists only from API 19, hence the version guard.
            WebView.setWebContentsDebuggingEnabled(false);
        }
        // this.url is still null here because loadConfiguredUrl runs later, so string
        // concatenation logs the text "null".
        Logger.log(StringCipher.decode("") + this.url);
        WebSettings webSettings = this.webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSavePassword(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        webSettings.setTextZoom(100);
        webSettings.setDatabaseEnabled(true);
        webSettings.setAppCacheEnabled(true);
        // Cached pages are used even when expired; the network is consulted only when nothing is
        // cached.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setSupportMultipleWindows(false);
        webSettings.setBlockNetworkImage(false);
        webSettings.setAllowFileAccess(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // File URLs may still be loaded, but scripts in them cannot read other files or other
            // origins.
            webSettings.setAllowFileAccessFromFileURLs(false);
            webSettings.setAllowUniversalAccessFromFileURLs(false);
        }
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        }
        webSettings.setDomStorageEnabled(true);
        webSettings.setNeedInitialFocus(true);
        webSettings.setDefaultTextEncodingName(StringCipher.decode(""));
        webSettings.setDefaultFontSize(16);
        webSettings.setMinimumFontSize(12);
        webSettings.setGeolocationEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setAppCacheMaxSize(Long.MAX_VALUE);
        Log.i(StringCipher.decode(""), StringCipher.decode("") + webSettings.getUserAgentString());
        this.webView.setWebViewClient(new WebClient(this));
        this.webView.setWebChromeClient(new WebChromeClient());
        // Runs after all settings and both clients are installed so the first load already uses
        // them.
        loadConfiguredUrl();
        this.jsBridgeHandler = new JsBridgeHandler(this);
        // Page calls to this handler name reach jsBridgeHandler, the same object later used by
        // respond() to answer purchase and reward requests.
        this.webView.registerHandler(StringCipher.decode(""), this.jsBridgeHandler);
        WebUtils.dispatchEvent(getWebView(), StringCipher.decode(""), "");
        this.bridgeHelper = new BridgeHelper(this);
        LottieAnimationView loadingAnimation = findViewById(R.id.lottie_loading);
        loadingAnimation.setAnimation(R.raw.ae_like);
        // A repeat count of Integer.MAX_VALUE keeps the loading animation cycling for as long as
        // the view lives.
        loadingAnimation.setRepeatCount(Integer.MAX_VALUE);
        loadingAnimation.playAnimation();
    }

    @Override
    public void onBackPressed() {
        // The page is told about every back press, including the one that then closes the
        // activity.
        WebUtils.dispatchEvent(getWebView(), WebUtils.BACK_EVENT, "");
        long currentTimeMillis = System.currentTimeMillis();
        // A second press within three seconds closes the activity
        if (this.lastBackPressTime > 0L && currentTimeMillis - this.lastBackPressTime < 3000L) {
            finish();
        } else {
            // The check is strictly less than 3000, so presses at 10000 and 13000 ms do not close;
            // the second one only restarts the window and shows the hint again.
            this.lastBackPressTime = currentTimeMillis;
            showMessage(StringCipher.decode(""));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Sent after super.onDestroy, while webView is still referenced by this activity.
        WebUtils.dispatchEvent(getWebView(), StringCipher.decode(""), "");
        if (this.permissionChecker != null) {
            // Unbind the billing service if it is still connected
            qk billingProcessor = this.permissionChecker.billingProcessor;
            if (billingProcessor != null && billingProcessor.d()) {
                ServiceConnection connection = billingProcessor.i;
                if (connection != null) {
                    // A failure to unbind is only logged, so destroy always goes on to clear the
                    // field and unregister the receiver.
                    try {
                        billingProcessor.a_3.unbindService(connection);
                    } catch (Exception e) {
                        Log.e("iabv3", "Error in release", e);
                    }
                    billingProcessor.b = null;
                }
            }
        }
        if (this.localReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(this.localReceiver);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with resume in onResume so the ad manager tracks visibility of this activity.
        AdsManager.getInstance().pause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        AdsManager.getInstance().resume(this);
        WVJBWebView wvjbWebView = getWebView();
        if (wvjbWebView != null) {
            // The event reaches the page 3000 ms after each resume; the isFinishing check drops it
            // if the activity is closing by then.
            wvjbWebView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!WebActivity.this.isFinishing()) {
                        WebUtils.dispatchEvent(WebActivity.this.getWebView(), StringCipher.decode(""), "");
                    }
                }
            }, 3000);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            // Tapjoy start and stop are guarded to API 15 and up; stop runs before super.onStop,
            // mirroring start after super.onStart.
            Tapjoy.onActivityStart(this);
        }
    }

    @Override
    public void onStop() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            Tapjoy.onActivityStop(this);
        }
        super.onStop();
    }

    public void loadConfiguredUrl() {
        // Three cases: no config loads the default URL, a non-empty config URL is loaded, and an
        // empty config URL loads nothing and only shows a message.
        this.remoteConfig = ((App) App.Holder.INSTANCE).remoteConfig;
        String defaultUrl = StringCipher.decode("");
        if (this.remoteConfig == null) {
            this.url = defaultUrl;
            this.webView.loadUrl(this.url);
        } else {
            this.url = this.remoteConfig.url;
            // remoteConfig.url must not be null here, since length() is called on it.
            if (this.url.length() > 0) {
                this.webView.loadUrl(this.url);
            } else {
                // url is empty on this branch, so the message shows only the decoded prefix.
                showMessage(StringCipher.decode("") + this.url);
            }
        }
        Logger.trace();
    }

    public void callHandler(JSONObject data, WVJBWebView.WVJBResponseCallback callback) {
        // Silently does nothing when either the WebView or the data is missing; otherwise the JSON
        // is sent as text and callback receives the page's reply.
        if (this.webView != null && data != null) {
            this.webView.callHandler(StringCipher.decode(""), data.toString(), callback);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 4 matches startPayActivity and result 100 is the payment activity's own
        // code; anything else falls through to the billing branch below.
        if (requestCode == 4 && resultCode == 100) {
            // The extra is expected to be a map from key to list of values; if it is absent or not
            // a Map, amount stays 0 and isSuccess false.
            Serializable jsonString = data.getSerializableExtra(StringCipher.decode(""));
            int amount = 0;
            boolean isSuccess = false;
            if (jsonString != null && (jsonString instanceof Map)) {
                Map<String, List<String>> jsonObject = (Map) jsonString;
                List<String> statusList = (List) jsonObject.get(StringCipher.decode(""));
                if (statusList != null) {
                    // Success if any status equals either decoded string, ignoring case; e.g. a
                    // list whose second entry matches skips the first via continue and stops at
                    // the second.
                    for (String status : statusList) {
                        if (!StringCipher.decode("").equalsIgnoreCase(status)) {
                            if (!StringCipher.decode("").equalsIgnoreCase(status)) {
                                continue;
                            }
                        }
                        isSuccess = true;
                        break;
                    }
                }
                List<String> amountList = (List) jsonObject.get(StringCipher.decode(""));
                if (amountList != null) {
                    Iterator<String> iterator = amountList.iterator();
                    if (iterator.hasNext()) {
                        // Only the first listed amount is used; non-numeric text makes
                        // Integer.valueOf throw NumberFormatException.
                        amount = Integer.valueOf(iterator.next());
                    }
                }
            }
            // The page is answered before any dialog and even on failure, with amount 0 unless an
            // amount was supplied.
            this.jsBridgeHandler.respond(amount, this.callId, this.responseCallback);
            if (isSuccess) {
                if (!TextUtils.isEmpty(this.sku)) {
                    // The web-payment path records the sku with savePaid, while onResult uses
                    // save.
                    AdsCache.savePaid(this.sku);
                }
                showSuccessDialog();
            } else {
                showFailureDialog();
            }
            return;
        }
        // -1 is Activity.RESULT_OK; request code 4 with any result other than 100 also ends here,
        // and only RESULT_OK is forwarded to the billing processor.
        if (resultCode == -1) {
            if (!(this.permissionChecker == null || this.permissionChecker.billingProcessor == null)) {
                this.permissionChecker.billingProcessor.a(requestCode, resultCode, data);
            }
        }
    }

    public void sendPostback() {
        if (this.adsHelper != null) {
            if (this.adsHelper.isReady()) {
                // Sends "deviceId:packageName:appUserId"; the cast requires adsHelper to be a
                // TapjoyAdsHelper, which is the only type initAds creates.
                this.adsHelper.adProvider.send(DeviceInfo.getDeviceId(((TapjoyAdsHelper) this.adsHelper).activity) + ":" + this.adsHelper.context.getPackageName() + ":" + ((App) App.Holder.INSTANCE).getAppUserId());
            } else {
                // When not ready, preparation is started and nothing is sent, so the caller must
                // try again later.
                this.adsHelper.prepare();
                Log.d("AdsHelper", "Not available now, Please try later.(2-1)");
            }
        }
    }

    public void showAd() {
        if (this.adsHelper != null) {
            // adProvider must already be set, as it is dereferenced without a null check.
            if (this.adsHelper.adProvider.isReady()) {
                this.adsHelper.adProvider.show();
            } else {
                Log.d("AdsHelper", "Not available now, Please try later.(I)");
            }
        }
    }

    public void showInterstitial() {
        if (this.adsHelper != null) {
            if (this.adsHelper.placement != null) {
                if (this.adsHelper.placement.isContentReady()) {
                    this.adsHelper.placement.showContent();
                } else {
                    Log.d("AdsHelper", "Not available now, Please try later.(1)");
                    // Content is requested and showContent is then called straight away on the
                    // same placement.
                    this.adsHelper.placement.requestContent();
                    this.adsHelper.placement.showContent();
                }
            } else {
                // Without a placement, init is called and nothing is shown on this call.
                this.adsHelper.init();
                Log.d("AdsHelper", "Not available now, Please try later.(2)");
            }
        }
    }

    public final void showSuccessDialog() {
        new AlertDialog.Builder(this).setTitle(StringCipher.decode("")).setMessage(StringCipher.decode("")).setPositiveButton(StringCipher.decode(""), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }

    public final void showFailureDialog() {
        // A null listener still closes the dialog, since AlertDialog buttons dismiss it by
        // default.
        new AlertDialog.Builder(this).setTitle(StringCipher.decode("")).setMessage(StringCipher.decode("")).setPositiveButton(StringCipher.decode(""), null).show();
    }

    public void showAlertDialog() {
        new AlertDialog.Builder(this).setTitle(StringCipher.decode("")).setMessage(StringCipher.decode("")).setPositiveButton(StringCipher.decode(""), null).show();
    }

    /**
     * Does nothing once the activity is finishing; each call builds a new helper and runs init
     * before prepare.
     */
    public static void initAds(final WebActivity context) {
        if (!context.isFinishing()) {
            Log.d(StringCipher.decode(""), StringCipher.decode(""));
            AppRemoteConfig remoteConfig = context.remoteConfig;
            // Bundled app id, used when the remote config is missing or returns an empty id.
            String def = context.getString(R.string.fairbid_app_id);
            String appId = "";
            if (remoteConfig != null) {
                appId = remoteConfig.getAppId();
            }
            // Fall back to the bundled app id when the remote config has none
            if (TextUtils.isEmpty(appId)) {
                Logger.log(StringCipher.decode("") + def);
                appId = def;
            } else {
                Logger.log(StringCipher.decode("") + appId);
            }
            context.adsHelper = new TapjoyAdsHelper(context, context, appId, new AdsCallback(context));
            context.adsHelper.init();
            context.adsHelper.prepare();
        }
    }

    public AdsHelper getAdsHelper() {
        return this.adsHelper;
    }

    public WVJBWebView getWebView() {
        return this.webView;
    }

    @Override
    public void onResult(final int amount) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WebActivity.this.jsBridgeHandler.respond(amount, WebActivity.this.callId, WebActivity.this.responseCallback);
                if (amount > 0) {
                    if (!TextUtils.isEmpty(WebActivity.this.sku)) {
                        AdsCache.save(WebActivity.this.sku);
                    }
                    WebActivity.this.showSuccessDialog();
                    return;
                }
                WebActivity.this.showFailureDialog();
            }
        });
    }

    @Override
    public void onDenied() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Shown on the UI thread because PermissionChecker may report denial from another
                // thread.
                WebActivity.showMessageFor(WebActivity.this, StringCipher.decode(""));
            }
        });
    }

    /**
     * State is stored before branching so a later result can answer this caller; if web pay is off
     * and the checker is null or disabled, the page gets no answer.
     */
    public void requestAd(String sku, String callId, WVJBWebView.WVJBResponseCallback callback) {
        this.callId = callId;
        this.responseCallback = callback;
        this.sku = sku;
        Logger.trace();
        // Reads the App config directly, so remoteConfig must be non-null here.
        if (((App) App.Holder.INSTANCE).remoteConfig.webPayEnabled) {
            startPayActivity(sku);
        } else if (this.permissionChecker != null && this.permissionChecker.enabled) {
            String permission = StringCipher.decode("");
            boolean permitted = false;
            // Only use in-app billing when the permission is declared in the manifest
            try {
                // 4096 is PackageManager.GET_PERMISSIONS, which fills requestedPermissions with
                // the manifest's declared permissions.
                PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 4096);
                if (info.requestedPermissions != null) {
                    for (String p : info.requestedPermissions) {
                        if (p.equals(permission)) {
                            permitted = true;
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                // Any lookup error leaves permitted false, so the request ends without a purchase.
                e.printStackTrace();
            }
            if (permitted) {
                if (this.permissionChecker.billingProcessor.d()) {
                    purchase(sku);
                } else {
                    showMessage(StringCipher.decode(""));
                }
            }
        }
    }

    public void startPayActivity(String sku) {
        Intent intent = new Intent(this, PayActivity.class);
        // The payment URL is the base URL joined with a path, followed by the package name, app
        // user id, sku and device info, each preceded by a decoded separator.
        intent.putExtra(StringCipher.decode(""), Utils.joinUrl(((App) App.Holder.INSTANCE).getBaseUrl(), StringCipher.decode("")) + StringCipher.decode("") + StringCipher.decode("") + getPackageName() + StringCipher.decode("") + ((App) App.Holder.INSTANCE).getAppUserId() + StringCipher.decode("") + sku + StringCipher.decode("") + DeviceInfo.getDeviceInfo(this));
        intent.putExtra(StringCipher.decode(""), StringCipher.decode(""));
        // Request code 4 is what onActivityResult matches to parse this activity's result.
        startActivityForResult(intent, 4);
    }

    public void purchase(String item) {
        // Starts the purchase only; the outcome arrives later through the activity result and
        // PermissionChecker callbacks.
        this.permissionChecker.purchase(this, item);
    }

    public void setUserId(String customId) {
        // The call is asynchronous; success marks the user id as set on App and reinitialises ads,
        // while failure is only logged.
        Tapjoy.setUserID(customId, new TJSetUserIDListener() {
            @Override
            public void onSetUserIDSuccess() {
                Log.d(StringCipher.decode(""), StringCipher.decode(""));
                ((App) App.Holder.INSTANCE).userIdSet = true;
                WebActivity.this.reloadAds();
            }

            @Override
            public void onSetUserIDFailure(String error) {
                Log.d(StringCipher.decode(""), StringCipher.decode("") + error);
            }
        });
    }

    public void reloadAds() {
        // No-op until initAds has created a helper.
        if (this.adsHelper != null) {
            this.adsHelper.init();
        }
    }
}
