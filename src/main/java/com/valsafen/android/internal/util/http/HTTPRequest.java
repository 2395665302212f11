/*
 * Describes one HTTP request, built directly or parsed from JSON, and runs it over one
 * HttpURLConnection held in the connection field. Callers call open first, which applies method,
 * cookies and headers and connects. Then send streams a request body, receive copies a 2xx
 * response body, and createResponse captures status, flattened headers and a body. close
 * disconnects. For HTTPS, the socket factory comes from the shared SSLContext when one exists.
 */
package com.valsafen.android.internal.util.http;

import android.webkit.CookieManager;

import com.valsafen.android.internal.util.StreamUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class HTTPRequest {

    private final static String TAG = "HTTPRequest";
    private final static int READ_TIMEOUT_IN_MS = 30_000; // 30 seconds

    private String method;
    private URL url;
    private Map<String, String> headers;

    private HttpURLConnection connection;

    /**
     * Expects the keys method, url and headers, where headers is an object of name/value pairs. A
     * missing key throws JSONException, and a bad url throws MalformedURLException.
     */
    public static HTTPRequest parse(String json) throws JSONException, MalformedURLException {
        JSONObject request = new JSONObject(json);
        return new HTTPRequest(
                request.getString("method"),
                new URL(request.getString("url")),
                parseHeaders(request.getJSONObject("headers"))
        );
    }

    /**
     * Copies each key with its getString value into a new HashMap, so an empty headers object
     * yields an empty map.
     */
    private static Map<String, String> parseHeaders(JSONObject headers) throws JSONException {
        Map<String, String> result = new HashMap<>();
        for (Iterator<String> keysItr = headers.keys(); keysItr.hasNext(); ) {
            String key = keysItr.next();
            String value = headers.getString(key);
            result.put(key, value);
        }
        return result;
    }

    public HTTPRequest(String method, URL url, Map<String, String> headers) {
        this.method = method;
        this.url = url;
        this.headers = headers;
    }

    public String getMethod() {
        return this.method;
    }

    public URL getURL() {
        return this.url;
    }

    public Map<String, String> getHeaders() {
        return this.headers;
    }

    public void open() throws IOException {
        this.connection = openConnection();
        this.connection.setRequestMethod(method);
        // Cookies the platform CookieManager holds for this URL go out as the Cookie header. With
        // none stored, getCookie returns null and no header is set.
        String cookieValue = CookieManager.getInstance().getCookie(url.toString());
        if (cookieValue != null) {
            this.connection.setRequestProperty("Cookie", CookieManager.getInstance().getCookie(url.toString()));
        }
        // addRequestProperty appends rather than replaces, so a Cookie entry in headers is sent
        // alongside the one above. Every property must be set before connect().
        for (Map.Entry<String, String> header : headers.entrySet()) {
            this.connection.addRequestProperty(header.getKey(), header.getValue());
        }
        this.connection.setInstanceFollowRedirects(true);
        // Output is enabled before connect() for the methods that carry a body, so that send()
        // can write it.
        this.connection.setDoOutput("POST".equals(method) || "PUT".equals(method));
        this.connection.connect();
    }

    private HttpURLConnection openConnection() throws IOException {
        HttpURLConnection httpConnection = (HttpURLConnection) this.url.openConnection();
        httpConnection.setUseCaches(false);
        httpConnection.setReadTimeout(READ_TIMEOUT_IN_MS);
        if (isHttps()) {
            httpConnection = upgradeToHttps(httpConnection);
        }
        return httpConnection;
    }

    private HttpURLConnection upgradeToHttps(HttpURLConnection httpConnection) {
        HttpsURLConnection httpsConnection = (HttpsURLConnection) httpConnection;

        // A null context only returns an instance some earlier caller created with a real context.
        // Otherwise the connection keeps the platform default socket factory.
        SSLContext sslContext = SSLContext.getSharedInstance(null);
        if (sslContext != null) {
            httpsConnection.setSSLSocketFactory(sslContext.getSocketFactory());
        }
        return httpsConnection;
    }

    public boolean isHttps() {
        return this.url.getProtocol().equals("https");
    }

    /**
     * Writes the whole of is and returns the byte count. Output works only for POST and PUT, since
     * open enables it only for those. Neither stream is closed here.
     */
    public int send(InputStream is) throws IOException {
        if (this.connection == null) {
            throw new IllegalStateException("Connection closed");
        }

        OutputStream os = this.connection.getOutputStream();
        return transfer(is, os);
    }

    public int receive(OutputStream os) throws IOException {
        // getResponseCode waits for the response. Any status outside 200–299, such as 404, returns
        // -1 and leaves os untouched, so createResponse(null) can pick up the error body.
        if (this.connection.getResponseCode() < HttpURLConnection.HTTP_OK ||
                this.connection.getResponseCode() >= HttpURLConnection.HTTP_MULT_CHOICE) {
            return -1;
        }
        InputStream is = this.connection.getInputStream();
        return transfer(is, os);
    }

    /**
     * Copies through an 8192-byte buffer until read returns -1. For example, a 20000-byte body is
     * read in chunks of at most 8192 and returns 20000, and empty input returns 0.
     */
    private int transfer(InputStream is, OutputStream os) throws IOException {
        int read = 0;
        int total = 0;
        byte[] buffer = new byte[8192];
        while ((read = is.read(buffer)) != -1) {
            total += read;
            os.write(buffer, 0, read);
        }
        return total;
    }

    public void close() {
        this.connection.disconnect();
    }

    /**
     * A null jsonBody makes the error stream the body. The public HTTPResponse constructor leaves
     * the status text empty.
     */
    public HTTPResponse createResponse(String jsonBody) {
        return new HTTPResponse(
                url.toString(),
                this,
                flattenHeaders(connection.getHeaderFields()),
                getResponseCode(),
                jsonBody == null ? readErrorStream() : jsonBody
        );
    }

    /**
     * An IOException while reading the status becomes -1, so createResponse does not throw for it.
     */
    private int getResponseCode() {
        int responseCode;
        try {
            responseCode = this.connection.getResponseCode();
        } catch (IOException e) {
            responseCode = -1;
        }
        return responseCode;
    }

    /**
     * Each line gets "\n" appended, so a non-empty result ends with a newline. A read failure
     * stops reading and keeps what was read so far. Without an error stream, as for a status below
     * 400 or an error without a body, the result is empty.
     */
    private String readErrorStream() {
        InputStream errorStream = connection.getErrorStream();
        if (errorStream == null) {
            return "";
        }
        BufferedReader br = new BufferedReader(new InputStreamReader(errorStream));
        String line;
        StringBuilder sb = new StringBuilder();
        try {
            while ((line = br.readLine()) != null) {
                sb.append(line + "\n");
            }
        } catch (Exception e) {
        } finally {
            StreamUtils.closeQuietly(br);
        }
        return sb.toString();
    }

    /**
     * Joins each header's values with commas, so values [a, b] become "a,b". The status line,
     * which HttpURLConnection lists under a null key, stays under null because HashMap allows a
     * null key.
     */
    private Map<String, String> flattenHeaders(Map<String, List<String>> headersWithLists) {
        Map<String, String> headers = new HashMap<>();
        for (Map.Entry<String, List<String>> entry : headersWithLists.entrySet()) {
            StringBuilder headerValues = new StringBuilder();
            for (String headerValue : entry.getValue()) {
                if (headerValues.length() != 0) {
                    headerValues.append(',');
                }
                headerValues.append(headerValue);
            }
            headers.put(entry.getKey(), headerValues.toString());
        }
        return headers;
    }

}
