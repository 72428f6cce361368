/*
 * Stand-in for the game's order server, which is not rebuilt here: a small HTTP server on this
 * machine that answers TelvaToSDKQuick's order request from the request's own parameters.
 */
package com.telvato.orderserver;

import com.sun.net.httpserver.HttpServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class OrderServer {

    private static final String[] PARAMS = {"group", "orderId", "zoneId", "roleId", "count", "itemName", "amount"};

    /**
     * Serves at the host, port and path of orderUrl, such as http://localhost:18090/order.
     */
    public static HttpServer start(String orderUrl) throws IOException {
        URI uri = URI.create(orderUrl);
        HttpServer server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
        server.createContext(uri.getPath(), exchange -> {
            byte[] body = answer(exchange.getRequestURI().getRawQuery()).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    /**
     * "0_orderId_group_amount_itemName_count_zoneId-roleId", or a refusal of two parts when a
     * parameter is missing or the amount is not above 0.
     */
    static String answer(String query) {
        Map<String, String> params = new HashMap<String, String>();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2 && !kv[1].isEmpty()) {
                params.put(kv[0], URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
            }
        }
        for (String name : PARAMS) {
            if (!params.containsKey(name)) {
                return "1_missing " + name;
            }
        }
        String amount = params.get("amount");
        try {
            if (!(Float.parseFloat(amount) > 0)) {
                return "1_amount not above 0";
            }
        } catch (NumberFormatException e) {
            return "1_amount not a number";
        }
        return String.join("_", "0", params.get("orderId"), params.get("group"), amount,
                params.get("itemName"), params.get("count"), params.get("zoneId") + "-" + params.get("roleId"));
    }

    /**
     * Run from the project's root: serves at order.url of src/main/assets/channel.properties.
     */
    public static void main(String[] args) throws IOException {
        Properties properties = new Properties();
        try (InputStream in = new FileInputStream("src/main/assets/channel.properties")) {
            properties.load(in);
        }
        start(properties.getProperty("order.url"));
        System.out.println("Order server at " + properties.getProperty("order.url"));
    }
}
