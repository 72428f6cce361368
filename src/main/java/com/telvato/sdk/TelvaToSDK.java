/*
 * Keeps one Activity for the whole process in a static field, set by setContext, and uses it to
 * read assets/channel.properties through GameUtils.loadProperties and to check and request runtime
 * permissions. Every job and lifecycle hook here does nothing, so a channel that doesn't override
 * initialization, login, pay or exit never calls its listener back. setContext must come before
 * requestPermission or requestInitPermission, which dereference the Activity; without one,
 * getOrderurl and getChannelType instead return null.
 */
package com.telvato.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;

import com.telvato.callback.CallbackListener;
import com.telvato.utils.GameUtils;
import com.telvato.vo.ChannelStatisticsVo;
import com.telvato.vo.OrderVo;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * The base of every channel SDK. The game hands its Activity in with setContext, then calls the
 * jobs on the channel's instance; the channel overrides the hooks below.
 */
public abstract class TelvaToSDK {

    private static final String TAG = "TelvaToSDK";
    /**
     * Every request made here uses 1000, so onRequestPermissionsResult can tell these answers
     * apart by that request code.
     */
    private static final int PermissionRequestCode = 1000;
    /**
     * Static, so all SDK instances share it and the last setContext call wins.
     */
    private static Activity context;
    private boolean inited = false;
    // 实名认证结果(JSON), read by the game after code 6
    public String _EAL_NAME_REGISTER = "";
    // 实名认证年龄
    public int _channelAge = 0;

    public static void setContext(Activity activity) {
        context = activity;
    }

    public static Activity getContext() {
        return context;
    }

    public boolean isInited() {
        return inited;
    }

    public void setInited(boolean inited) {
        this.inited = inited;
    }

    /**
     * order.url from channel.properties
     */
    public String getOrderurl() {
        return getProperty("order.url");
    }

    /**
     * channel.type from channel.properties
     */
    public String getChannelType() {
        return getProperty("channel.type");
    }

    /**
     * Reads the file again on each call; null when the file can't be read or the key is absent.
     */
    private String getProperty(String key) {
        Properties properties = GameUtils.loadProperties(getContext());
        return properties == null ? null : properties.getProperty(key);
    }

    /**
     * 申请权限, only when the Activity lacks it.
     */
    public void requestPermission(String permission, String name) {
        Activity activity = getContext();
        // Asks only for a missing permission; a granted one sends no request and logs nothing.
        if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            Log.e(TAG, "申请权限:" + name);
            activity.requestPermissions(new String[]{permission}, PermissionRequestCode);
        }
    }

    /**
     * The permission string doubles as its log name.
     */
    public void requestInitPermission(String permission) {
        requestPermission(permission, permission);
    }

    /**
     * The maps as the text of a JSON array.
     */
    public String getJsonByArrayList(ArrayList<HashMap> list) {
        // Each map becomes one JSON object in list order, so a list holding one map of a to "1"
        // gives [{"a":"1"}].
        return new JSONArray(list).toString();
    }

    public void initialization(CallbackListener<String> callback) {
    }

    public void login(CallbackListener<String> callback) {
    }

    public void logout(boolean isSwitch) {
    }

    public void pay(Map<String, String> extras, CallbackListener<OrderVo> callback) {
    }

    public void exit(CallbackListener<String> callback) {
    }

    public void checkServer(int servercodeId) {
    }

    public void setExtData(String extData) {
    }

    public void setChannelStatistics(ChannelStatisticsVo channelStatisticsVo) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onCreate() {
    }

    public void onStart() {
    }

    public void onRestart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onNewIntent(Intent intent) {
    }
}
