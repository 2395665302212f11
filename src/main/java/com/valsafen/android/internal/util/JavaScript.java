/*
 * Runs JavaScript in the player's web view in step with page state. Scripts sent to execute wait
 * until the web view reports that loading stopped, and user scripts wait for the
 * user-script-executed event. The constructor's listeners set the two ready flags; until a flag is
 * set, each call registers its own listener to run the script later. A script runs at once when
 * called on the thread that built this object, and is otherwise posted to the main looper. The
 * class also registers Java objects with the page and fetches the advertising ID, caching the
 * result in static fields for the process.
 */
package com.valsafen.android.internal.util;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.util.Log;
import android.webkit.ValueCallback;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.valsafen.android.api.player.DoneCallback;
import com.valsafen.android.api.player.RequestCallback;
import com.valsafen.android.internal.InternalValsaFenDestroyedException;
import com.valsafen.android.internal.webview.CustomWebView;
import com.valsafen.android.internal.webview.OnLoadStoppedListener;

public class JavaScript {

    /**
     * A callback that discards the result, for callers that need no reply.
     */
    public static final ValueCallback<String> NOOP_HANDLER = new ValueCallback<String>() {
        @Override
        public void onReceiveValue(String s) {
            //noop
        }
    };

    private final CustomWebView webview;

    /**
     * Set by the load-stopped listener registered in the constructor; until then, execute defers
     * every script.
     */
    private boolean valsafenReadyInJS = false;
    private boolean userScriptsExecutedInJS = false;
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Captured in the constructor for runOrPost to compare against, while handler always posts to
     * the main looper. The two match only when the object is built on the main thread.
     */
    private final Thread mainThread;

    public JavaScript(CustomWebView webview) {
        this.mainThread = Thread.currentThread();
        this.webview = webview;
        this.webview.getWebViewHelper().addOnLoadStoppedListener(new OnLoadStoppedListener() {
            @Override
            public void handleEvent() {
                valsafenReadyInJS = true;
            }
        });

        this.webview.getWebViewHelper().addOnUserScriptExecutedListener(new OnLoadStoppedListener() {
            @Override
            public void handleEvent() {
                userScriptsExecutedInJS = true;
            }
        });
    }

    public static String toValidQuotedJsMapKey(String string) {
        // Replaces every character other than an ASCII letter or digit with an underscore, then
        // wraps the result in single quotes, so "en-US" becomes "'en_US'". A null input returns
        // null.
        return string == null ? null : "'" + toValidJsMapKey(string) + "'";
    }

    private static String toValidJsMapKey(String string) {
        return string.replaceAll("[^A-Za-z0-9]", "_");
    }

    public void execute(final String jsCode) {
        execute(jsCode, NOOP_HANDLER);
    }

    public void execute(final String jsCode, @Nullable final DoneCallback callback) {
        execute(jsCode, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String toIgnore) {
                // The script's result string is dropped, and a null callback means nothing runs
                // after the script.
                if (callback == null)
                    return;
                callback.handleResult();
            }
        });
    }

    public void execute(final String jsCode, @Nullable final ValueCallback<String> callback) {
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                webview.evaluateJavascript(jsCode, callback);
            }
        };
        // Once the page is ready the script runs now or is posted; before that, it is queued on a
        // load-stopped listener of its own.
        if (valsafenReadyInJS) {
            runOrPost(runnable);
        } else {
            webview.getWebViewHelper().addOnLoadStoppedListener(new OnLoadStoppedListener() {
                @Override
                public void handleEvent() {
                    runOrPost(runnable);
                }
            });
        }
    }

    public void executeUserScript(final String jsCode, @Nullable final ValueCallback<String> callback) {
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                webview.evaluateJavascript(jsCode, callback);
            }
        };
        // User scripts are gated separately, on the user-script-executed event rather than the
        // load-stopped event.
        if (userScriptsExecutedInJS) {
            runOrPost(runnable);
        } else {
            webview.getWebViewHelper().addOnUserScriptExecutedListener(new OnLoadStoppedListener() {
                @Override
                public void handleEvent() {
                    runOrPost(runnable);
                }
            });
        }
    }

    public void executeUsingLoadUrl(final String jsCode) {
        // Always posted, even from the main thread, and it waits for neither ready flag. The code
        // is wrapped in an immediately invoked function and run as a javascript: URL, so its
        // variables stay in their own scope.
        handler.post(new Runnable() {
            @Override
            public void run() {
                webview.loadUrl("javascript:(function() {" + jsCode + "})()");
            }
        });
    }

    public void addJavaScriptInterface(final Object object, final String name) {
        runOrPost(new Runnable() {
            @Override
            public void run() {
                webview.addJavascriptInterface(object, name);
            }
        });
    }

    private void runOrPost(Runnable runnable) {
        if (Thread.currentThread() == mainThread) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }

    public String getUserAgentString() {
        return webview.getUserAgentString();
    }

    public void getAdvertisingId(RequestCallback<String> callback) {
        // Three cases: a past failure answers null at once, a cached ID answers at once, and
        // otherwise a background task fetches the ID and calls back later.
        if (AdvertisingIdFetcher.isAdvertisingIdFetchFailed()) {
            callback.handleResult(null);
        } else if (AdvertisingIdFetcher.getAdvertisingID() != null) {
            callback.handleResult(AdvertisingIdFetcher.getAdvertisingID());
        } else {
            AdvertisingIdFetcher advertisingIdFetcher;
            try {
                advertisingIdFetcher = new AdvertisingIdFetcher(webview.getAsView().getContext(), callback);
            } catch (InternalValsaFenDestroyedException destroyedEx) {
                // A destroyed web view has no context to use, so the request is dropped and the
                // callback is never invoked.
                return;
            }
            advertisingIdFetcher.execute();
        }
    }

    private static class AdvertisingIdFetcher extends AsyncTask<Void, Void, String> {

        /**
         * Both fields are static, so one fetch's result or failure is shared by every later
         * request in the process.
         */
        private static String advertisingID;
        private static boolean advertisingIdFetchFailed;
        private Context context;
        private RequestCallback callback;

        public AdvertisingIdFetcher(Context context, RequestCallback callback) {
            this.context = context;
            this.callback = callback;
        }

        public static String getAdvertisingID() {
            return advertisingID;
        }

        private static boolean isAdvertisingIdFetchFailed() {
            return advertisingIdFetchFailed;
        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                advertisingID = AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
                return advertisingID;
            } catch (Exception | NoClassDefFoundError e) {
                Log.d("", "Error retrieving advertising id");
                advertisingIdFetchFailed = true;
                return null;
            }
        }

        @Override
        protected void onPostExecute(String advertId) {
            // AsyncTask calls this on the main thread; advertId is null when the fetch failed.
            callback.handleResult(advertId);
        }
    }
}
