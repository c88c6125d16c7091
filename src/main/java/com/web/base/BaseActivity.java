/*
 * Base activity that gives subclasses a one-call short toast.
 */
package com.web.base;

import android.app.Activity;
import android.widget.Toast;

public class BaseActivity extends Activity {
    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
