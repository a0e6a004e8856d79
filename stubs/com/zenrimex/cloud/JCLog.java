package com.zenrimex.cloud;

import android.util.Log;

/** Stand-in for the call SDK's logger (the SDK is not served): its messages go to the Android log. */
public final class JCLog {

    private JCLog() {
    }

    public static void error(String tag, String message) {
        Log.e(tag, message);
    }
}
