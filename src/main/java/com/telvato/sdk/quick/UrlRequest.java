/*
 * Sends a GET to the given URL and returns the whole response body decoded as UTF-8, giving up
 * with an IOException after 10 seconds to connect or 10 seconds without data.
 */
package com.telvato.sdk.quick;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * HTTP GET to the game's order server.
 */
public class UrlRequest {

    public static String request(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // Decoding once at the end keeps a multi-byte character that is split across two
            // 1024-byte reads intact.
            return out.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
