package com.solvitor.sdk.net;

import android.content.Context;

/**
 * Told on the main thread: onResultOk for rt "1", onResultError for a refusal or a failed
 * request (des says why), onNull for an empty reply.
 */
public class CallBack<T> {

    protected Context context;

    public CallBack(Context context) {
        this.context = context;
    }

    public void onResultOk(T result) {
    }

    public void onResultError(T result) {
    }

    public void onNull() {
    }
}
