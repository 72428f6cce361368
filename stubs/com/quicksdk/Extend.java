/*
 * Stand-in for QuickSDK, a sign-in and billing service that is not rebuilt here: only what
 * TelvaToSDKQuick calls, answering through the notifiers it registers.
 */
package com.quicksdk;

import android.app.Activity;
import android.util.Log;

import com.quicksdk.entity.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Function 105 (real-name check) answers for the signed-in user: not verified unless a test's own
 * call to setVerifiedAge says otherwise.
 */
public class Extend {

    private static final int FUNC_REAL_NAME = 105;
    private static final int CHANNEL_TYPE = 1;
    private static final Extend instance = new Extend();
    private boolean realNameSupported = true;
    private int verifiedAge = 0;

    public static Extend getInstance() {
        return instance;
    }

    public int getChannelType() {
        return CHANNEL_TYPE;
    }

    public boolean isFunctionSupported(int funcType) {
        return funcType == FUNC_REAL_NAME && realNameSupported;
    }

    /**
     * For a test's own call only: whether the channel offers the real-name check.
     */
    public void setRealNameSupported(boolean supported) {
        realNameSupported = supported;
    }

    /**
     * For a test's own call only: the signed-in user counts as verified at this age; 0, not
     * verified.
     */
    public void setVerifiedAge(int age) {
        verifiedAge = age;
    }

    public void callFunctionWithParamsCallBack(Activity activity, int funcType, BaseCallBack callBack) {
        Log.i(Sdk.TAG, "callFunction:" + funcType);
        UserInfo user = User.getInstance().getUserInfo();
        activity.runOnUiThread(() -> {
            if (!isFunctionSupported(funcType) || user == null) {
                callBack.onFailed("not supported or not logged in");
                return;
            }
            JSONObject result = new JSONObject();
            try {
                result.put("uid", user.getUID());
                result.put("age", verifiedAge);
                result.put("realName", verifiedAge > 0);
                result.put("resumeGame", verifiedAge > 0);
                result.put("other", "");
            } catch (JSONException e) {
                callBack.onFailed(e.getMessage());
                return;
            }
            callBack.onSuccess(result);
        });
    }
}
