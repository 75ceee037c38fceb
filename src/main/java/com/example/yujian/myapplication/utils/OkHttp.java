/*
 * getAsync and postAsync build a request, pass its URL through rewrite, and enqueue it on one
 * shared OkHttpClient held by a lazily created singleton. OkHttp runs the call and its callback on
 * a background thread, and both outcomes are posted to a main-looper Handler, so DataCallBack
 * methods run on the UI thread.
 */
package com.example.yujian.myapplication.utils;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The app's HTTP helper: asynchronous GET and form POST whose callbacks run on the main thread.
 * When the JVM system property "app.api.base" is set (e.g. http://127.0.0.1:PORT), every URL is
 * sent to that scheme, host and port instead, keeping its path and query.
 */
public class OkHttp {
    private static OkHttp mInstance;
    private OkHttpClient mClient;
    private Handler mHandler;

    private OkHttp() {
        mClient = new OkHttpClient();
        mHandler = new Handler(Looper.getMainLooper());
    }

    public static OkHttp getInstance() {
        if (mInstance == null) {
            synchronized (OkHttp.class) {
                // Checked again under the lock, so two threads that both passed the first check do
                // not both construct an instance.
                if (mInstance == null) {
                    mInstance = new OkHttp();
                }
            }
        }
        return mInstance;
    }

    public static void getAsync(String url, DataCallBack callBack) {
        Request request = new Request.Builder().url(rewrite(url)).build();
        getInstance().deliverResult(request, callBack);
    }

    public static void postAsync(String url, Map<String, ?> params, DataCallBack callBack) {
        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, ?> entry : params.entrySet()) {
            // Each value becomes text through String.valueOf, so a null value is sent as the
            // string "null"; an empty map posts an empty form.
            builder.add(entry.getKey(), String.valueOf(entry.getValue()));
        }
        Request request = new Request.Builder().url(rewrite(url)).post(builder.build()).build();
        getInstance().deliverResult(request, callBack);
    }

    private static HttpUrl rewrite(String url) {
        // HttpUrl.get throws IllegalArgumentException on a malformed URL or base, on the caller's
        // thread, before anything is queued.
        HttpUrl httpUrl = HttpUrl.get(url);
        String base = System.getProperty("app.api.base");
        if (base == null || base.isEmpty()) {
            return httpUrl;
        }
        HttpUrl baseUrl = HttpUrl.get(base);
        // Only scheme, host and port are replaced; if the base names no port, port() returns the
        // scheme's default, e.g. 80 for http.
        return httpUrl.newBuilder().scheme(baseUrl.scheme()).host(baseUrl.host()).port(baseUrl.port()).build();
    }

    private void deliverResult(final Request request, final DataCallBack callBack) {
        mClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverFailure(request, e, callBack);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // Read here on the background thread because string() blocks on the body; a
                    // response with any HTTP status, error codes included, reaches requestSuccess
                    // with its body text.
                    final String result = response.body().string();
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.requestSuccess(result);
                        }
                    });
                } catch (IOException e) {
                    deliverFailure(request, e, callBack);
                }
            }
        });
    }

    private void deliverFailure(final Request request, final IOException e, final DataCallBack callBack) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.requestFailure(request, e);
            }
        });
    }

    public interface DataCallBack {
        void requestSuccess(String result);

        void requestFailure(Request request, IOException e);
    }
}
