/*
 * Static helpers: a process-wide double-click guard timed on the uptime clock, a reader for
 * assets/channel.properties, and a splitter for query-style strings.
 */
package com.telvato.utils;

import android.content.Context;
import android.os.SystemClock;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class GameUtils {

    // 两次点击的最短间隔(毫秒)
    private static final long CLICK_INTERVAL = 1000;
    /**
     * Starting at -1000 keeps the first call from counting as fast: at clock 0, timeD is 1000,
     * which is not below the interval.
     */
    private static long lastClickTime = -CLICK_INTERVAL;

    /**
     * True when called again within CLICK_INTERVAL of the last call.
     */
    public static synchronized boolean isFastDoubleClick() {
        long time = SystemClock.elapsedRealtime();
        long timeD = time - lastClickTime;
        // Updated on every call, even a rejected one, so clicks every 500 ms keep counting as
        // fast.
        lastClickTime = time;
        return 0 < timeD && timeD < CLICK_INTERVAL;
    }

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * 读取assets/channel.properties, null when it can't be read.
     */
    public static Properties loadProperties(Context context) {
        // Any failure, including a null context or asset manager, ends in null rather than an
        // exception.
        try (InputStream in = context.getAssets().open("channel.properties")) {
            Properties properties = new Properties();
            properties.load(in);
            return properties;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Splits "k=v&k=v" into a map.
     */
    public static Map<String, String> getURLParams(String params) {
        Map<String, String> map = new HashMap<String, String>();
        if (isEmpty(params)) {
            return map;
        }
        for (String pair : params.split("&")) {
            // Limit 2 keeps later '=' in the value, so "a=b=c" maps a to "b=c"; a pair without '='
            // maps to "", and a repeated key keeps its last value.
            String[] kv = pair.split("=", 2);
            map.put(kv[0], kv.length > 1 ? kv[1] : "");
        }
        return map;
    }
}
