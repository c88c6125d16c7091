// Stand-in for the Tapjoy ad service: connects on the main looper.
package com.tapjoy;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class Tapjoy {
    public static boolean connected;
    public static Activity activity;
    public static String customParameter;

    /**
     * Ignores the key and always succeeds on the next main-looper turn; the real SDK contacts its
     * servers and may fail.
     */
    public static void connect(Context context, String key, final TJConnectListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Tapjoy.connected = true;
                listener.onConnectSuccess();
            }
        });
    }

    public static void onActivityStart(Activity started) {
        activity = started;
    }

    public static void onActivityStop(Activity stopped) {
        activity = null;
    }

    public static void setUserID(String id, TJSetUserIDListener listener) {
        if (connected && !TextUtils.isEmpty(id)) {
            listener.onSetUserIDSuccess();
        } else {
            listener.onSetUserIDFailure(connected ? "empty user id" : "not connected");
        }
    }

    public static TJPlacement getPlacement(String name, TJPlacementListener listener) {
        return new TJPlacement(name, listener);
    }

    public static void setCustomParameter(String parameter) {
        customParameter = parameter;
    }
}
