// Stand-in for com.yanzhenjie.nohttp.rest (not served by any registry): results, delivered on the main thread.
package com.yanzhenjie.nohttp.rest;

public interface OnResponseListener<T> {
    void onSucceed(int what, Response<T> response);

    void onFailed(int what, Response<T> response);
}
