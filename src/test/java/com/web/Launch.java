/*
 * Robolectric helpers that launch the app's launcher activity as a WebActivity and report which of
 * its web, loading and retry views are visible; the run test prints the loaded URL and that
 * report.
 */
package com.web;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.web.base.ui.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class Launch {
    public static WebActivity start() throws Exception {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.web");
        // The class comes from the package's launch intent and is cast, so the launcher must be
        // WebActivity or a subclass; setup takes it through create, start and resume.
        WebActivity activity = (WebActivity) Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        // Runs the queued main-looper work, such as the posted Tapjoy connect, before the activity
        // is returned.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    public static String screen(WebActivity activity) {
        return "web view " + shows(activity.webView) + ", loading view " + shows(activity.loadingView) + ", retry button " + shows(activity.retryView);
    }

    static String shows(View view) {
        return view.getVisibility() == View.VISIBLE ? "shown" : "hidden";
    }

    @Test
    public void run() throws Exception {
        WebActivity activity = start();
        System.out.println("loaded " + shadowOf(activity.webView).getLastLoadedUrl() + "\n" + screen(activity));
    }
}
