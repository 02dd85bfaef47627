/*
 * Builds a new HashMap of request parameters, lets the given Action fill it, and returns it.
 */
package com.solvitor.sdk.net;

import java.util.HashMap;

public class HttpMap {

    public interface Action {
        void addParams(HashMap<String, String> params);
    }

    public static HashMap<String, String> getMap(Action action) {
        HashMap<String, String> params = new HashMap<>();
        action.addParams(params);
        return params;
    }
}
