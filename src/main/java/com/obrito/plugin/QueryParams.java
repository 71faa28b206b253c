package com.obrito.plugin;

import android.net.Uri;

import java.util.Map;
import java.util.TreeMap;

/**
 * Query parameters of a GET request, kept sorted by name so the signing string is stable.
 */
public class QueryParams {

    private final Map<String, String> params = new TreeMap<>();

    public QueryParams put(String name, String value) {
        if (name != null)
            params.put(name, value == null ? "" : value);
        return this;
    }

    /** "?a=1&b=2" with encoded values, or "" when empty. */
    public String toQueryString() {
        return build(true);
    }

    /** The same pairs unencoded, as they are signed. */
    public String toSigningString() {
        return build(false);
    }

    private String build(boolean encode) {
        if (params.isEmpty())
            return "";
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            sb.append(sb.length() == 0 ? '?' : '&');
            sb.append(encode ? Uri.encode(e.getKey()) : e.getKey()).append('=')
                    .append(encode ? Uri.encode(e.getValue()) : e.getValue());
        }
        return sb.toString();
    }
}
