// Stand-in for com.yanzhenjie.nohttp.rest (not served by any registry): a request (url, method, parameters, headers)
// whose subclass turns the response body into T.
package com.yanzhenjie.nohttp.rest;

import com.yanzhenjie.nohttp.RequestMethod;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class Request<T> {
    private final String url;
    private final RequestMethod method;
    final Map<String, String> params = new LinkedHashMap<>();
    final Map<String, String> headers = new LinkedHashMap<>();

    public Request(String url, RequestMethod method) {
        this.url = url;
        this.method = method;
    }

    public String url() {
        return url;
    }

    public RequestMethod getRequestMethod() {
        return method;
    }

    public Request<T> add(String key, String value) {
        params.put(key, value);
        return this;
    }

    public Request<T> add(String key, int value) {
        params.put(key, String.valueOf(value));
        return this;
    }

    public Request<T> add(String key, long value) {
        params.put(key, String.valueOf(value));
        return this;
    }

    public void addHeader(String key, String value) {
        headers.put(key, value);
    }

    /** Runs on the queue's worker thread; a thrown exception makes the request fail. */
    public abstract T parseResponse(int responseCode, byte[] responseBody) throws Exception;
}
