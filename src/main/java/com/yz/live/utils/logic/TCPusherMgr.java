/*
 * Posts the start or end of a live to the shop API over OkHttp and reports the answer's result
 * code to one listener on the main thread. changeLiveStatus builds a form with the token and room
 * id, picks the route by status and enqueues the call. Both callbacks funnel into
 * onChangeLiveStatus, which posts to the main-looper handler. The listener is a single slot that
 * each setPusherListener call replaces.
 */
package com.yz.live.utils.logic;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.yz.live.R;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直播状态管理（单例）：把开播/结束直播告诉商城接口，结果在主线程交给 PusherListener。
 */
public class TCPusherMgr {
    /**
     * 只有 TCLiveStatus_Offline 走结束直播接口，其他状态走开始直播接口。
     */
    public static final int TCLiveStatus_Online = 0;
    public static final int TCLiveStatus_Offline = 1;

    private static TCPusherMgr instance;
    /**
     * One client serves every call from the singleton, so OkHttp can reuse its connections.
     */
    private final OkHttpClient okHttpClient = new OkHttpClient();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private PusherListener pusherListener;

    public static synchronized TCPusherMgr getInstance() {
        if (instance == null) {
            instance = new TCPusherMgr();
        }
        return instance;
    }

    public void setPusherListener(PusherListener pusherListener) {
        this.pusherListener = pusherListener;
    }

    /**
     * 异步发送直播状态；回调 onChangeLiveStatus 的值是接口返回的 result（1 成功），请求失败时为 0。
     */
    public void changeLiveStatus(Context context, String token, String roomId, int status, boolean isMultiChannel) {
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("yz_token", token);
        builder.add("room_id", roomId);
        // Only when isMultiChannel is false does the form gain a fixed i of 2.
        if (!isMultiChannel) {
            builder.add("i", "2");
        }
        // The url string resource is formatted with the domain and i resources, and the route for
        // the status is appended to that base.
        String url = String.format(context.getString(R.string.url), context.getString(R.string.domain), context.getString(R.string.i))
                + (status == TCLiveStatus_Offline ? "plugin.room.frontend.member.end-live" : "plugin.room.frontend.member.start-live");
        Request request = new Request.Builder().url(url).post(builder.build()).build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                onChangeLiveStatus(0);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Stays 0 when the body is not a JSON object; optInt also gives 0 when result is
                // missing.
                int result = 0;
                try {
                    result = new JSONObject(response.body().string()).optInt("result");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Closing after the body is read releases the connection for reuse.
                response.close();
                onChangeLiveStatus(result);
            }
        });
    }

    private void onChangeLiveStatus(final int result) {
        // OkHttp delivers enqueue callbacks on a background thread; posting moves the listener
        // call onto the main thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // LiveActivity 销毁时会清掉监听
                if (pusherListener != null) {
                    pusherListener.onChangeLiveStatus(result);
                }
            }
        });
    }

    public interface PusherListener {
        void onChangeLiveStatus(int status);

        void onGetPusherUrl(int code, String msg, String pushUrl, String pullUrl);
    }
}
