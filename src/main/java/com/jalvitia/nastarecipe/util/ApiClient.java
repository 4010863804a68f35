/*
 * Sends one JSON body by POST and returns the HTTP status and response body as strings, so the
 * caller decides what the status means. The connection is always disconnected in the finally
 * block, even when writing or reading throws.
 */
package com.jalvitia.nastarecipe.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Posts JSON to the app's server.
 */
public class ApiClient {
    private final Context context;

    public ApiClient(Context context) {
        this.context = context;
    }

    /**
     * Returns {HTTP status, response body}.
     */
    public String[] sendRequest(String url, String json) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setRequestMethod("POST");
            // Each limit is 15 s. Passing either one throws an IOException to the caller instead
            // of returning a status.
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = conn.getOutputStream();
            out.write(json.getBytes("UTF-8"));
            out.close();
            int status = conn.getResponseCode();
            // For a status of 400 or above, the body comes from the error stream, which can be
            // null. For example, a 404 with no body returns {"404", ""}.
            InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            if (in != null) {
                byte[] buffer = new byte[1024];
                // Reads in 1 KB chunks until read returns -1. The > 0 test also stops on a
                // zero-length read.
                for (int length; (length = in.read(buffer)) > 0; ) {
                    body.write(buffer, 0, length);
                }
                in.close();
            }
            // The body is decoded as UTF-8, matching the charset declared for the request.
            return new String[]{String.valueOf(status), body.toString("UTF-8")};
        } finally {
            conn.disconnect();
        }
    }
}
