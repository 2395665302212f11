package com.valsafen.android.internal.util.webinterceptor;

import android.net.Uri;

import java.util.Locale;

/**
 * Utility class to determine whether a request is handled, depending on the origin domain.
 */
public class OriginDomainUtil {

    private static final String protocol = "file";
    private static final String ASSET_PATH = "android_asset";
    private static final String DEFAULT_ORIGIN_DOMAIN = "";

    /**
     * Check whether the URL of the request starts with the base URL.
     * @param url       The URL of the request
     * @param baseUrl   The base URL
     * @return  true if the request URL starts with the base URL, both lowercased
     */
    static boolean startsWith(Uri url, Uri baseUrl) {
        if (url == null || baseUrl == null) {
            return false;
        }

        return url.toString().toLowerCase(Locale.US).startsWith(baseUrl.toString().toLowerCase(Locale.US));
    }

    public static Uri toOriginUrl(String originDomain) {
        if (originDomain == null || originDomain.isEmpty()) {
            originDomain = DEFAULT_ORIGIN_DOMAIN;
        }
        return new Uri.Builder()
                .scheme(protocol)
                .authority(originDomain.toLowerCase(Locale.US))
                .appendPath(ASSET_PATH)
                .appendPath("valsafenIntercepted.html")
                .build();
    }

    public static String getRelativePathWithoutStartSlash(Uri url, Uri originUrl) {
        if (url == null || originUrl == null) {
            return null;
        }
        // Null for a URL outside the origin or one with no path.
        if(!OriginDomainUtil.startsWith(url, originUrl)){
            return null;
        } else if (url.getPath() == null || url.getPath().isEmpty()) {
            return null;
        }
        String originRelativePathEncoded = "";
        if(originUrl.getPath() != null && !originUrl.getPath().isEmpty()){
            originRelativePathEncoded = originUrl.getPath();
        }

        String path;
        // If the path does not start with the origin path, the whole path is kept.
        if(!url.getPath().startsWith(originRelativePathEncoded)) {
            path = url.getPath();
        } else {
            path = url.getPath().replaceFirst(originRelativePathEncoded, "");
        }
        // E.g. origin path "/a/b" and URL path "/a/b/c.js" give "/c.js", which becomes "c.js".
        if(path.startsWith("/")){
            path = path.substring(1);
        }
        return path;
    }
}
