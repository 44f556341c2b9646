/*
 * Sends an HTTPS GET request and returns the response body with its status code. The constructor
 * takes a base url and query parameters. execute calls buildUrl to form the final url, logs it at
 * verbose level, and opens the connection with any headers put into requestHeaders beforehand. It
 * then reads the whole body as UTF-8 and wraps it with the status in an HttpResult. The stream and
 * connection are released in a finally block, so they are closed even when a step throws.
 */
package app.network;

import android.util.Log;

import androidx.activity.m_2;

import http.HttpResult;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

public final class HttpGetRequest {
    public final String url;
    public final Map<String, String> queryParams;
    /**
     * Starts empty and must be filled before execute, which adds each entry to the connection as a
     * request property.
     */
    public final HashMap<String, String> requestHeaders;

    public HttpGetRequest(String url, HashMap<String, String> queryParams) {
        this.url = url;
        this.queryParams = queryParams;
        this.requestHeaders = new HashMap<>();
    }

    /**
     * Writes the entries as key=value pairs separated by '&', in the map's iteration order, and
     * writes an empty value for a null one; for example {a=1, b=null} gives "a=1&b=".
     */
    public static String buildUrl(String url, Map<String, String> params) {
        StringBuilder builder = new StringBuilder();
        Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();
        if (iterator.hasNext()) {
            Map.Entry<String, String> first = iterator.next();
            builder.append(new StringBuilder().append(first.getKey()).append("=")
                    .append(first.getValue() != null ? first.getValue() : "").toString());
        }

        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            builder.append(android.support.v4.media.a_2.d("&").append(entry.getKey()).append("=")
                    .append(entry.getValue() != null ? entry.getValue() : "").toString());
        }

        String query = builder.toString();
        // With no parameters the url is returned unchanged. An '&' prefix is only prepared when
        // the url already contains '?' and does not end in '&'; a url without '?' gets '?' as its
        // separator instead.
        if (query.isEmpty()) {
            return url;
        } else if (url.contains("?")) {
            String suffix = query;
            if (!url.endsWith("&")) {
                suffix = m_2.j("&", query);
            }

            return m_2.j(url, suffix);
        } else {
            return m_2.k(url, "?", query);
        }
    }

    public final HttpResult execute() throws IOException {
        String fullUrl = buildUrl(this.url, this.queryParams);
        String message = String.format("GET Request URL: %s", fullUrl);
        if (Log.isLoggable("FirebaseCrashlytics", 2)) {
            Log.v("FirebaseCrashlytics", message, (Throwable)null);
        }

        String body = null;
        int responseCode;
        InputStream stream = null;
        HttpsURLConnection connection = null;
        try {
            // The cast requires an https url; the read and connect timeouts are each 10 seconds.
            connection = (HttpsURLConnection)(new URL(fullUrl)).openConnection();
            connection.setReadTimeout(10000);
            connection.setConnectTimeout(10000);
            connection.setRequestMethod("GET");
            Iterator<Map.Entry<String, String>> headerIterator = this.requestHeaders.entrySet().iterator();

            while(headerIterator.hasNext()) {
                Map.Entry<String, String> header = headerIterator.next();
                connection.addRequestProperty(header.getKey(), header.getValue());
            }

            connection.connect();
            // The status is read before the body. For error statuses HttpURLConnection throws from
            // getInputStream, so execute then throws instead of returning a result.
            responseCode = connection.getResponseCode();
            stream = connection.getInputStream();
            if (stream != null) {
                Reader reader = new BufferedReader(new InputStreamReader(stream, "UTF-8"));
                // The body is read in chunks of up to 8192 chars until read returns -1, and each
                // chunk is appended only up to the count actually read.
                char[] buffer = new char[8192];
                StringBuilder builder = new StringBuilder();

                while(true) {
                    int read = reader.read(buffer);
                    if (read == -1) {
                        break;
                    }

                    builder.append(buffer, 0, read);
                }

                body = builder.toString();
            }
        } finally {
            if (stream != null) {
                stream.close();
            }

            if (connection != null) {
                connection.disconnect();
            }
        }

        return new HttpResult(body, responseCode);
    }
}
