// A stand-in for OkGo's GetRequest: runs the GET on a background thread and hands the converted
// result to the callback on the main thread.
package com.lzy.okgo.request;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.Response;

import okhttp3.Request;

public class GetRequest<T> {
    private final String url;

    public GetRequest(String url) {
        this.url = url;
    }

    public void execute(Callback<T> callback) {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try (okhttp3.Response response = OkGo.getInstance().getOkHttpClient()
                    .newCall(new Request.Builder().url(url).build()).execute()) {
                if (!response.isSuccessful()) throw new java.io.IOException("HTTP " + response.code());
                T body = callback.convertResponse(response);
                main.post(() -> callback.onSuccess(new Response<>(body)));
            } catch (Exception e) {
                main.post(() -> callback.onError(new Response<>(null)));
            }
        }).start();
    }
}
