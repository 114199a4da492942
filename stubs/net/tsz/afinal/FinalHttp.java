// Stand-in for afinal's FinalHttp (afinal is not served): real HTTP through OkHttp, a form POST or
// a GET with the params in the query; the callback's onStart, then onSuccess(body) or onFailure run
// on the main thread.
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class FinalHttp {
    static final OkHttpClient CLIENT = new OkHttpClient();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public void post(String url, AjaxParams params, AjaxCallBack<String> callBack) {
        // Unlike afinal's post, which sends no body when params is null, this stub needs non-null
        // params, since it calls getEntity on them.
        send(new Request.Builder().url(url).post(params.getEntity()).build(), callBack);
    }

    public void get(String url, AjaxParams params, AjaxCallBack<String> callBack) {
        // As with post, params must be non-null here; afinal's get requests the bare URL when
        // params is null.
        FormBody form = params.getEntity();
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        for (int i = 0; i < form.size(); i++) {
            builder.addQueryParameter(form.name(i), form.value(i));
        }
        send(new Request.Builder().url(builder.build()).build(), callBack);
    }

    private void send(Request request, final AjaxCallBack<String> callBack) {
        handler.post(callBack::onStart);
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                handler.post(() -> callBack.onFailure(e, 0, e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    final String text = body.string();
                    final int code = response.code();
                    if (code < 300) {
                        handler.post(() -> callBack.onSuccess(text));
                    } else {
                        final String msg = "response status error code:" + code;
                        handler.post(() -> callBack.onFailure(new IOException(msg), code, msg));
                    }
                } catch (IOException e) {
                    onFailure(call, e);
                }
            }
        });
    }
}
