// Stand-in for Tencent's live push SDK (a streaming device, not here): the player. Nothing is
// decoded; it keeps the view and the URL it plays.
package com.tencent.rtmp;

import android.content.Context;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXLivePlayer {

    private TXCloudVideoView playerView;
    private String playUrl;
    private boolean playing;

    public TXLivePlayer(Context context) {
    }

    public void setPlayerView(TXCloudVideoView view) {
        playerView = view;
    }

    /** 0 when playing a usable URL (scheme://host...), -1 for an empty or illegal one. */
    public int startPlay(String url, int type) {
        if (!TXLivePusher.isUsableUrl(url)) {
            return -1;
        }
        playUrl = url;
        playing = true;
        return 0;
    }

    /** Stops playing (no last frame is kept here either way). */
    public int stopPlay(boolean clearLastFrame) {
        playing = false;
        return 0;
    }

    public TXCloudVideoView getPlayerView() { return playerView; }

    public String getPlayUrl() { return playUrl; }

    public boolean isPlaying() { return playing; }
}
