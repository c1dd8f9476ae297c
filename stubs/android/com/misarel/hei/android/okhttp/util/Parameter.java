// Stand-in for the game SDK core's request parameters (the host that loads this plug-in): an
// ordered map of string pairs.
package com.misarel.hei.android.okhttp.util;

import java.util.LinkedHashMap;
import java.util.Map;

public class Parameter {
    private final Map<String, String> params = new LinkedHashMap<>();

    public void add(String key, String value) {
        params.put(key, value);
    }

    public String get(String key) {
        return params.get(key);
    }
}
