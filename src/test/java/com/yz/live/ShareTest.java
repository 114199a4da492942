/*
 * A Robolectric test that hands ShareActivity a LiveModel, parsed from JSON, under extra "0". It
 * checks the title shown, the tip text and toast for a device without WeChat, and that the screen
 * stays open.
 */
package com.yz.live;

import android.content.Intent;
import android.widget.TextView;

import com.google.gson.Gson;
import com.yz.live.activity.ShareActivity;
import com.yz.live.model.LiveModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class ShareTest extends AppTest {

    /** The live under extra "0" is shown; without the WeChat app the screen says so. */
    @Test
    public void shareWithoutWeChatSaysSo() {
        // The cover points at port 18465, the port StartApp starts ShopApiServer on; no assert
        // here depends on the image.
        LiveModel live = new Gson().fromJson("{\"id\":3,\"title\":\"春季新品直播\",\"cover\":\"http://127.0.0.1:18465/files/none.png\"}", LiveModel.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class).putExtra("0", live);
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
        assertEquals("春季新品直播", ((TextView) share.findViewById(R.id.shareTitleTv)).getText().toString());
        // The screen keeps a longer tip in shareTipTv and shows a shorter toast, so the two
        // strings are checked apart.
        assertEquals("您还没有安装微信，无法分享", ((TextView) share.findViewById(R.id.shareTipTv)).getText().toString());
        assertEquals("您还没有安装微信", ShadowToast.getTextOfLatestToast());
        assertFalse(share.isFinishing());
    }
}
