/*
 * Writes debug log lines; trace logs the method name of the first stack frame outside Logger,
 * which is the method that called trace.
 */
package android;

import android.util.Log;

public class Logger {
    public static void trace() {
        for (StackTraceElement element : new Throwable().getStackTrace()) {
            if (!element.getClassName().equals(Logger.class.getName())) {
                log(element.getMethodName());
                return;
            }
        }
    }

    public static void log(String message) {
        Log.d(StringCipher.decode(""), message);
    }
}
