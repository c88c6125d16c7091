/*
 * Application that on start publishes itself through Holder, builds the remote config from bundled
 * resources and connects to Tapjoy, sending a local broadcast once the connection succeeds. It
 * also hands out a per-install user id and the bundled base URL.
 */
package android;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.R;
import com.tapjoy.TJConnectListener;
import com.tapjoy.Tapjoy;
import com.web.bean.AppRemoteConfig;

import java.util.UUID;

public class App extends Application {
    public AppRemoteConfig remoteConfig;
    public boolean userIdSet;

    public static class Holder {
        public static Application INSTANCE;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so that static code such as AdsCache can reach the application.
        Holder.INSTANCE = this;
        this.remoteConfig = new AppRemoteConfig();
        this.remoteConfig.url = getString(R.string.web_url);
        this.remoteConfig.webPayEnabled = getResources().getBoolean(R.bool.web_pay_enabled);
        Tapjoy.connect(this, StringCipher.decode(""), new TJConnectListener() {
            @Override
            public void onConnectSuccess() {
                LocalBroadcastManager.getInstance(App.this).sendBroadcast(new Intent(StringCipher.decode("")));
            }
        });
    }

    public String getAppUserId() {
        SharedPreferences preferences = getSharedPreferences("app", MODE_PRIVATE);
        if (!preferences.contains("user_id")) {
            // A random UUID is created only when none is stored, so later calls return the same
            // id; commit writes it to disk synchronously.
            preferences.edit().putString("user_id", UUID.randomUUID().toString()).commit();
        }
        return preferences.getString("user_id", null);
    }

    public String getBaseUrl() {
        return getString(R.string.base_url);
    }
}
