/*
 * Stand-in for QuickSDK, a sign-in and billing service that is not rebuilt here: only what
 * TelvaToSDKQuick calls, answering through the notifiers it registers.
 */
package com.quicksdk;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

/**
 * Init succeeds when an app id and key are given, exit always succeeds; lifecycle calls are only
 * logged.
 */
public class Sdk {

    static final String TAG = "QuickSDK";
    private static final Sdk instance = new Sdk();

    public static Sdk getInstance() {
        return instance;
    }

    public void init(Activity activity, String appId, String appKey) {
        Log.i(TAG, "init appId:" + appId);
        activity.runOnUiThread(() -> {
            if (appId == null || appId.isEmpty() || appKey == null || appKey.isEmpty()) {
                QuickSDK.getInstance().getInitNotifier().onFailed("app.id or app.key missing", "");
            } else {
                QuickSDK.getInstance().getInitNotifier().onSuccess();
            }
        });
    }

    public void exit(Activity activity) {
        Log.i(TAG, "exit");
        activity.runOnUiThread(() -> QuickSDK.getInstance().getExitNotifier().onSuccess());
    }

    public void onCreate(Activity activity) {
        Log.i(TAG, "onCreate");
    }

    public void onStart(Activity activity) {
        Log.i(TAG, "onStart");
    }

    public void onRestart(Activity activity) {
        Log.i(TAG, "onRestart");
    }

    public void onResume(Activity activity) {
        Log.i(TAG, "onResume");
    }

    public void onPause(Activity activity) {
        Log.i(TAG, "onPause");
    }

    public void onStop(Activity activity) {
        Log.i(TAG, "onStop");
    }

    public void onDestroy(Activity activity) {
        Log.i(TAG, "onDestroy");
    }

    public void onNewIntent(Intent intent) {
        Log.i(TAG, "onNewIntent");
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "onActivityResult:" + requestCode);
    }
}
