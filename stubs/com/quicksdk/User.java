/*
 * Stand-in for QuickSDK, a sign-in and billing service that is not rebuilt here: only what
 * TelvaToSDKQuick calls, answering through the notifiers it registers.
 */
package com.quicksdk;

import android.app.Activity;
import android.util.Log;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;

import java.util.UUID;

/**
 * Login signs in a new local user with a random token; logout signs them out. The last role
 * report is kept.
 */
public class User {

    private static final User instance = new User();
    private int lastUid = 10000;
    private UserInfo userInfo;
    private GameRoleInfo gameRoleInfo;
    private boolean createRole;

    public static User getInstance() {
        return instance;
    }

    public void login(Activity activity) {
        userInfo = new UserInfo(String.valueOf(++lastUid), UUID.randomUUID().toString());
        Log.i(Sdk.TAG, "login uid:" + userInfo.getUID());
        UserInfo user = userInfo;
        activity.runOnUiThread(() -> QuickSDK.getInstance().getLoginNotifier().onSuccess(user));
    }

    public void logout(Activity activity) {
        Log.i(Sdk.TAG, "logout");
        userInfo = null;
        activity.runOnUiThread(() -> QuickSDK.getInstance().getLogoutNotifier().onSuccess());
    }

    /**
     * The signed-in user, null when nobody is.
     */
    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setGameRoleInfo(Activity activity, GameRoleInfo gameRoleInfo, boolean isCreateRole) {
        Log.i(Sdk.TAG, "setGameRoleInfo roleId:" + gameRoleInfo.getGameRoleID() + " create:" + isCreateRole
                + " friends:" + gameRoleInfo.getFriendlist());
        this.gameRoleInfo = gameRoleInfo;
        this.createRole = isCreateRole;
    }

    public GameRoleInfo getGameRoleInfo() {
        return gameRoleInfo;
    }

    public boolean isCreateRole() {
        return createRole;
    }
}
