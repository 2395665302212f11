/*
 * Downloads one HTTP request on a background thread into a new file under theostorage/segments in
 * the application directory, then passes the outcome to JavaScript. doInBackground parses the JSON
 * request and runs fetchAndCache. onPostExecute, which AsyncTask runs on the main thread, hands
 * the response JSON to the callback handler under the caller's callbackId. A successful body is
 * not the data itself but a reference holding the file URL and byte length.
 */
package com.valsafen.android.internal.cache;

import android.os.AsyncTask;
import android.support.annotation.NonNull;

import com.valsafen.android.internal.cast.chromecast.bridge.JavaScriptCallbackHandler;
import com.valsafen.android.internal.util.ArrayBufferRef;
import com.valsafen.android.internal.util.StreamUtils;
import com.valsafen.android.internal.util.http.HTTPRequest;
import com.valsafen.android.internal.util.http.HTTPResponse;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.UUID;

public class SegmentCachingTask extends AsyncTask<Void, Void, HTTPResponse> {

    private final String jsonRequest;
    private final String applicationDirPath;
    private final JavaScriptCallbackHandler callbackHandler;
    private int callbackId;

    SegmentCachingTask(String jsonRequest, int callbackId, String applicationDirPath, JavaScriptCallbackHandler callbackHandler) {
        this.jsonRequest = jsonRequest;
        this.callbackId = callbackId;
        this.applicationDirPath = applicationDirPath;
        this.callbackHandler = callbackHandler;
    }

    @Override
    protected HTTPResponse doInBackground(Void... params) {
        try {
            HTTPRequest request = HTTPRequest.parse(jsonRequest);
            return fetchAndCache(request);
        } catch (Exception e) {
            // A request that fails to parse becomes a client error, so the callback still fires.
            return HTTPResponse.createClientError(e.getMessage());
        }
    }

    @Override
    protected void onPostExecute(HTTPResponse response) {
        callbackHandler.handle(callbackId, response.toJson());
    }

    @NonNull
    private HTTPResponse fetchAndCache(HTTPRequest request) {
        OutputStream outputStream = null;
        File file;
        try {
            // File creation failures are reported as server errors and the network request is
            // never opened.
            file = createFile();
            outputStream = new FileOutputStream(file);
            outputStream.write(new byte[] {});
        } catch (Exception e) {
            if (outputStream != null) {
                StreamUtils.closeQuietly(outputStream);
            }
            return HTTPResponse.createServerError(e.toString());
        }

        try {
            request.open();
            request.receive(outputStream);

            String body = new ArrayBufferRef("file://" + file.getAbsolutePath(), (int)file.length()).toJson();
            return request.createResponse(body);
        } catch (IOException e) {
            // An I/O failure during transfer still yields a response built from the request, only
            // without a body.
            return request.createResponse(null);
        } catch (Exception e) {
            return HTTPResponse.createServerError(e.toString());
        } finally {
            StreamUtils.closeQuietly(outputStream);
            if (request != null) {
                request.close();
            }
        }
    }

    private File createFile() throws FileNotFoundException {
        String id = generateId();
        File file = new File(applicationDirPath + "/theostorage/segments/" + id);
        file.getParentFile().mkdirs();
        return file;
    }

    private String generateId() {
        return UUID.randomUUID().toString();
    }
}
