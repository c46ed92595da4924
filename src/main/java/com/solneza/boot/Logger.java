/*
 * Sends messages to Android's log at error level under GgActivity.TAG.
 */
package com.solneza.boot;

import android.util.Log;

public class Logger {

    public static void logErr(String msg) {
        Log.e(GgActivity.TAG, msg);
    }
}
