package com.urbanairship.util;

import android.net.Uri;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Urban Airship SDK's UriUtils: a URI's decoded query parameters, each name with
 * all its values in order.
 */
public final class UriUtils {

    private UriUtils() {
    }

    public static Map<String, List<String>> getQueryParameters(Uri uri) {
        Map<String, List<String>> parameters = new HashMap<String, List<String>>();
        if (uri == null || uri.isOpaque()) {
            return parameters;
        }
        for (String name : uri.getQueryParameterNames()) {
            parameters.put(name, uri.getQueryParameters(name));
        }
        return parameters;
    }
}
