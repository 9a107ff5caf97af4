/*
 * Builds a UTF-8 URL-encoded form body from name and value pairs, posts it with HttpURLConnection
 * and returns the whole reply body as a UTF-8 string. Timeouts, connection failures and HTTP error
 * statuses reach the caller as an IOException.
 */
package com.dallatra.indradhanu;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Plain HTTP calls made off the main thread (from an AsyncTask).
 */
public class NetworkUtils {

    /** Posts the pairs as a form and returns the reply body. */
    public String getNormalResponce(String url, List<NameValuePair> nameValuePairs) throws IOException {
        StringBuilder body = new StringBuilder();
        for (NameValuePair pair : nameValuePairs) {
            // A separator goes only between pairs; the pairs a=1 and b="x y" give a=1&b=x+y.
            if (body.length() > 0) {
                body.append('&');
            }
            body.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=').append(URLEncoder.encode(pair.getValue(), "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(25000);
        // Allows 25 seconds to connect and 25 seconds to wait for data; going past either throws a
        // SocketTimeoutException, which is an IOException.
        connection.setReadTimeout(25000);
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        OutputStream out = connection.getOutputStream();
        out.write(body.toString().getBytes("UTF-8"));
        out.close();
        InputStream in = connection.getInputStream();
        ByteArrayOutputStream reply = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // Reads in 4 KB chunks until end of stream, so a reply of any size that fits in memory is
        // returned whole.
        for (int n; (n = in.read(buffer)) != -1; ) {
            reply.write(buffer, 0, n);
        }
        in.close();
        connection.disconnect();
        return reply.toString("UTF-8");
    }
}
