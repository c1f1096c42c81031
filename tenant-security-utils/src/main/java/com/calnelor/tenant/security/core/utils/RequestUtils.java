package com.calnelor.tenant.security.core.utils;

import java.util.regex.Pattern;

public class RequestUtils {

    /**
     * Anchored at the end and case-sensitive, so "/app.js" matches but "/logo.PNG" does not.
     * "woff2?" covers woff and woff2.
     */
    private static final Pattern STATIC_PAGE = Pattern.compile(".*\\.(html|js|css|map|ico|png|jpg|gif|svg|woff2?|ttf)$");

    /**
     * True for the URI of a page or asset that is served as a file, which needs no user.
     */
    public static boolean isStaticPage(String uri) {
        // A null URI counts as not static.
        return uri != null && STATIC_PAGE.matcher(uri).matches();
    }
}
