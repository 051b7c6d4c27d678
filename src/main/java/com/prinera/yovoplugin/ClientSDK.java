/*
 * Both methods build one line from the class, the method, the code in brackets and the message,
 * and log it under one shared tag at error or warning level.
 */
package com.prinera.yovoplugin;

import android.util.Log;

/**
 * Reports the plug-in's errors and warnings to the Android log, tagged with the class and method
 * they come from.
 */
public class ClientSDK
{
    private static final String TAG = "yovoplugin";

    public static void      CrashError(String className, String method, String code, String message)
    {
        // For example, CrashError("Shop", "Buy", "7", "late") logs "Shop Buy [7] late".
        Log.e(TAG, className + " " + method + " [" + code + "] " + message);
    }

    public static void      CrashWarn(String className, String method, String code, String message)
    {
        Log.w(TAG, className + " " + method + " [" + code + "] " + message);
    }
}
