/*
 * Stand-in for QuickSDK, a sign-in and billing service that is not rebuilt here: only what
 * TelvaToSDKQuick calls, answering through the notifiers it registers.
 */
package com.quicksdk.notifier;

public interface InitNotifier {
    void onSuccess();
    void onFailed(String message, String trace);
}
