// Stand-in for com.yanzhenjie.nohttp.rest (not served by any registry): runs requests with OkHttp on worker threads
// (GET: parameters in the query; POST: form body) and reports to the listener on the main thread.
package com.yanzhenjie.nohttp.rest;

import android.os.Handler;
import android.os.Looper;

import com.yanzhenjie.nohttp.RequestMethod;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

public class RequestQueue {
    private final OkHttpClient client = new OkHttpClient();
    private final ExecutorService executor = Executors.newFixedThreadPool(3);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Work starts at once on a three-thread pool and nothing here can cancel it, unlike NoHttp's
     * queue, which also offers cancelBySign and cancelAll.
     */
    public <T> void add(int what, Request<T> request, OnResponseListener<T> listener) {
        executor.execute(() -> {
            Response<T> response = perform(request);
            mainHandler.post(() -> {
                if (response.getException() == null) {
                    listener.onSucceed(what, response);
                } else {
                    listener.onFailed(what, response);
                }
            });
        });
    }

    private <T> Response<T> perform(Request<T> request) {
        int code = 0;
        try {
            okhttp3.Request.Builder builder = new okhttp3.Request.Builder();
            if (request.getRequestMethod() == RequestMethod.POST) {
                FormBody.Builder form = new FormBody.Builder();
                for (Map.Entry<String, String> e : request.params.entrySet()) {
                    form.add(e.getKey(), e.getValue());
                }
                builder.url(request.url()).post(form.build());
            } else {
                HttpUrl.Builder url = HttpUrl.get(request.url()).newBuilder();
                for (Map.Entry<String, String> e : request.params.entrySet()) {
                    url.addQueryParameter(e.getKey(), e.getValue());
                }
                builder.url(url.build());
            }
            for (Map.Entry<String, String> e : request.headers.entrySet()) {
                builder.addHeader(e.getKey(), e.getValue());
            }
            try (okhttp3.Response r = client.newCall(builder.build()).execute()) {
                code = r.code();
                byte[] body = r.body().bytes();
                if (!r.isSuccessful()) {
                    throw new IOException("HTTP " + code);
                }
                return new Response<>(code, request.parseResponse(code, body), null);
            }
        } catch (Exception e) {
            return new Response<>(code, null, e);
        }
    }
}
