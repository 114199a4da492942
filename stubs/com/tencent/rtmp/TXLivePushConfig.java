// Stand-in for Tencent's live push SDK (a camera and streaming device, not here): push settings,
// kept so that a host can read them back.
package com.tencent.rtmp;

import android.graphics.Bitmap;

public class TXLivePushConfig {

    private boolean autoAdjustBitrate;
    private boolean touchFocus = true;
    private int videoBitrate;
    private int videoResolution;
    private int hardwareAcceleration;
    private Bitmap pauseImg;
    private int audioSampleRate;
    private int volumeType;
    private int localVideoMirrorType;

    public boolean isAutoAdjustBitrate() { return autoAdjustBitrate; }

    public void setAutoAdjustBitrate(boolean autoAdjustBitrate) { this.autoAdjustBitrate = autoAdjustBitrate; }

    public boolean isTouchFocus() { return touchFocus; }

    public void setTouchFocus(boolean touchFocus) { this.touchFocus = touchFocus; }

    public int getVideoBitrate() { return videoBitrate; }

    public void setVideoBitrate(int videoBitrate) { this.videoBitrate = videoBitrate; }

    public int getVideoResolution() { return videoResolution; }

    public void setVideoResolution(int videoResolution) { this.videoResolution = videoResolution; }

    public int getHardwareAcceleration() { return hardwareAcceleration; }

    public void setHardwareAcceleration(int hardwareAcceleration) { this.hardwareAcceleration = hardwareAcceleration; }

    public Bitmap getPauseImg() { return pauseImg; }

    public void setPauseImg(Bitmap pauseImg) { this.pauseImg = pauseImg; }

    public int getAudioSampleRate() { return audioSampleRate; }

    public void setAudioSampleRate(int audioSampleRate) { this.audioSampleRate = audioSampleRate; }

    public int getVolumeType() { return volumeType; }

    public void setVolumeType(int volumeType) { this.volumeType = volumeType; }

    public int getLocalVideoMirrorType() { return localVideoMirrorType; }

    public void setLocalVideoMirrorType(int localVideoMirrorType) { this.localVideoMirrorType = localVideoMirrorType; }
}
