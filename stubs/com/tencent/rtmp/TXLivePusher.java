// Stand-in for Tencent's live push SDK (a camera and streaming device, not here): the pusher.
// Nothing is captured or sent; it checks the URL, reports the push-begin event (1002) on the main
// thread and keeps its state and settings so that a host can read them back.
package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.liteav.beauty.TXBeautyManager;
import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXLivePusher {

    private final TXBeautyManager beautyManager = new TXBeautyManager();
    private TXLivePushConfig config;
    private ITXLivePushListener pushListener;
    private TXCloudVideoView previewView;
    private String pushUrl;
    private boolean pushing;
    private boolean paused;
    private boolean frontCamera = true;
    private boolean flashOn;
    private boolean mute;
    private int videoQuality;

    public TXLivePusher(Context context) {
    }

    static boolean isUsableUrl(String url) {
        return url != null && url.matches("[a-zA-Z][a-zA-Z0-9+.-]*://[^/\\s]+\\S*");
    }

    public void setConfig(TXLivePushConfig config) {
        this.config = config;
    }

    public void setPushListener(ITXLivePushListener listener) {
        pushListener = listener;
    }

    public void setVideoQuality(int quality, boolean adjustBitrate, boolean adjustResolution) {
        videoQuality = quality;
    }

    public void startCameraPreview(TXCloudVideoView view) {
        previewView = view;
    }

    public void stopCameraPreview(boolean clearLastFrame) {
        previewView = null;
    }

    /** 0 when pushing to a usable URL (scheme://host...), -1 for an empty or illegal one. */
    public int startPusher(String url) {
        if (!isUsableUrl(url)) {
            return -1;
        }
        pushUrl = url;
        pushing = true;
        paused = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (pushing && pushListener != null) {
                Bundle param = new Bundle();
                param.putString("EVT_MSG", "push begin");
                pushListener.onPushEvent(1002, param);
            }
        });
        return 0;
    }

    public void stopPusher() {
        pushing = false;
        paused = false;
    }

    public void pausePusher() {
        paused = true;
    }

    public void resumePusher() {
        paused = false;
    }

    /** No background music is ever played here. */
    public void pauseBGM() {
    }

    public void resumeBGM() {
    }

    public TXBeautyManager getBeautyManager() {
        return beautyManager;
    }

    public boolean setBeautyFilter(int style, int beautyLevel, int whitenessLevel, int ruddyLevel) {
        beautyManager.setBeautyStyle(style);
        beautyManager.setBeautyLevel(beautyLevel);
        beautyManager.setWhitenessLevel(whitenessLevel);
        beautyManager.setRuddyLevel(ruddyLevel);
        return true;
    }

    /** The front camera (the one in use at start) has no flash light, so this fails on it. */
    public boolean turnOnFlashLight(boolean on) {
        if (frontCamera) {
            return false;
        }
        flashOn = on;
        return true;
    }

    public void switchCamera() {
        frontCamera = !frontCamera;
        flashOn = false;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public String getPushUrl() { return pushUrl; }

    public boolean isMute() { return mute; }
}
