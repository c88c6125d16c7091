/*
 * Gives the device's Android ID and a URL-encoded model-and-release string.
 */
package android;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

public class DeviceInfo {
    public static String getDeviceId(Activity activity) {
        return Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getDeviceInfo(Context context) {
        // Uri.encode escapes the space: model X1 with release 13 gives X1%2013.
        return Uri.encode(Build.MODEL + " " + Build.VERSION.RELEASE);
    }
}
