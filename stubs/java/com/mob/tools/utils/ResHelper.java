/*
 * Puts the decoded name=value pairs after a URL's first '?' (else '#'), split on '&' and '#', into
 * a Bundle.
 */
package com.mob.tools.utils;

import android.os.Bundle;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * Stand-in for Mob's ResHelper. urlToBundle puts the parameters of a URL (after '?' and after
 * '#') into a Bundle, names and values URL-decoded.
 */
public class ResHelper {

    public static Bundle urlToBundle(String url) {
        Bundle bundle = new Bundle();
        if (url == null) {
            return bundle;
        }
        int start = url.indexOf('?');
        if (start < 0) {
            start = url.indexOf('#');
        }
        if (start < 0) {
            return bundle;
        }
        String params = url.substring(start + 1);
        for (String pair : params.split("[&#]")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            bundle.putString(decode(name), decode(value));
        }
        return bundle;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }
}
