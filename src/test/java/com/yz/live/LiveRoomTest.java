package com.yz.live;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.rtmp.TXLivePlayer;
import com.yz.live.activity.LiveActivity;
import com.yz.live.activity.LiveCompleteActivity;
import com.yz.live.activity.LiveStopDialogActivity;
import com.yz.live.activity.MainActivity;
import com.yz.live.model.LiveModel;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Get ready and go live, end a live; the push events and the quit path. */
public class LiveRoomTest extends AppTest {

    static final List<LiveActivity> opened = new ArrayList<>();

    /** The shop API's answer to a route for a room, sent with the saved token. */
    static String api(String route, String roomId) throws Exception {
        return new OkHttpClient().newCall(new Request.Builder()
                .url("http://127.0.0.1:18465/addons/yun_shop/api.php?i=2&type=14&route=" + route)
                .post(new FormBody.Builder().add("yz_token", logIn().getToken()).add("room_id", roomId).build())
                .build()).execute().body().string();
    }

    static String status(int id) throws Exception {
        return api("plugin.room.frontend.member.live-status", String.valueOf(id));
    }

    /** Opens the live room and waits for the ready menus (IM logged in, group joined). */
    static LiveActivity openLive(Intent intent) throws Exception {
        final LiveActivity live = Robolectric.buildActivity(LiveActivity.class, intent).setup().get();
        opened.add(live);
        waitFor(() -> !frag(live, R.id.liveReadyBottomMenuFragment).isHidden());
        return live;
    }

    /** Live id of the test member, as the list hands it on (push address and chat group). */
    static Intent liveIntent(int id, String group, int liveType) throws Exception {
        logIn();
        LiveModel model = new Gson().fromJson("{id:" + id + ",url:'rtmp://127.0.0.1/live/room_" + id
                + "',group_id:'" + group + "'}", LiveModel.class);
        return new Intent().putExtra("0", model).putExtra("2", liveType);
    }

    static LiveActivity openLive(int id) throws Exception {
        return openLive(liveIntent(id, "room_" + id, 0));
    }

    /** Taps "start live" of the ready bottom menu and waits for the live panels. */
    static void goLive(final LiveActivity live) throws Exception {
        frag(live, R.id.liveReadyBottomMenuFragment).getView().findViewById(R.id.startLiveBtn).performClick();
        waitFor(() -> !frag(live, R.id.liveProgressFragment).isHidden());
    }

    static Fragment frag(LiveActivity live, int id) {
        return live.getSupportFragmentManager().findFragmentById(id);
    }

    /** The first text view under v showing exactly text, or null. */
    static TextView withText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return (TextView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView found = withText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** Waits for the dialog saying content and taps its button. */
    static void answer(String content, String button) throws Exception {
        waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && withText(d.getWindow().getDecorView(), content) != null;
        });
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), button).performClick();
    }

    /** The IM server hands on a custom message (kind, JSON body) that sender sent in the group. */
    static void receive(String group, String sender, String kind, String json) {
        TIMCustomElem elem = new TIMCustomElem();
        elem.setExt(kind.getBytes());
        elem.setDesc(json);
        TIMMessage msg = new TIMMessage();
        msg.addElement(elem);
        TIMManager.getInstance().receiveGroupMessage(group, sender, msg);
    }

    static String started(android.app.Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /** A finished live room keeps its IM listener in the stand-in's static TIMManager. */
    static void release() {
        for (LiveActivity live : opened) {
            TIMManager.getInstance().removeMessageListener(live);
        }
        opened.clear();
    }

    @After
    public void tearDown() {
        release();
    }

    @Test
    @Config(qualifiers = "h2000dp")
    public void goLiveFromTheList() throws Exception {
        logIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clearNextStartedActivities(); // the permission request
        RecyclerView rv = main.findViewById(R.id.recyclerView);
        waitFor(() -> withText(rv, "周末特惠预告") != null);
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (withText(rv.getChildAt(i), "周末特惠预告") != null) {
                rv.getChildAt(i).findViewById(R.id.goToLive).performClick();
            }
        }
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(2, ((LiveModel) intent.getSerializableExtra("0")).getId());
        assertEquals(1, intent.getIntExtra("2", 0));
        LiveActivity live = openLive(intent);

        // live type 1: the top menu shows the push address, which copies
        View top = frag(live, R.id.liveReadyTopMenuFragment).getView();
        assertNotNull(withText(top, "rtmp://127.0.0.1/live/room_2"));
        top.findViewById(R.id.copyLiveUrlBtn).performClick();
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        ClipboardManager cm = (ClipboardManager) live.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("rtmp://127.0.0.1/live/room_2", cm.getPrimaryClip().getItemAt(0).getText().toString());

        goLive(live);
        assertTrue(frag(live, R.id.liveReadyBottomMenuFragment).isHidden());
        assertEquals(View.VISIBLE, live.findViewById(R.id.infoBottomView).getVisibility());
        assertTrue(((TextView) live.findViewById(R.id.progressTime)).getText().toString().matches("\\d\\d:\\d\\d:\\d\\d"));
        // push begin (1002) reports the live as started
        waitFor(() -> status(2).contains("\"status\":3"));
    }

    @Test
    public void topMenuEndsAndStartsTheLive() throws Exception {
        LiveActivity ending = openLive(liveIntent(3, "room_3", 1));
        frag(ending, R.id.liveReadyTopMenuFragment).getView().findViewById(R.id.stopLiveBtn).performClick();
        waitFor(ending::isFinishing);
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        assertTrue(status(3).contains("直播已结束"));

        LiveActivity starting = openLive(liveIntent(3, "room_3", 1));
        frag(starting, R.id.liveReadyTopMenuFragment).getView().findViewById(R.id.startLiveBtn).performClick();
        waitFor(starting::isFinishing);
        assertTrue(status(3).contains("\"status\":3"));

        // a room the shop refuses stays open
        LiveActivity refused = openLive(liveIntent(99, "room_99", 1));
        frag(refused, R.id.liveReadyTopMenuFragment).getView().findViewById(R.id.stopLiveBtn).performClick();
        waitFor(() -> "操作失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(refused.isFinishing());
    }

    /** Leaving the room stops the player and the room's chat: a later ban reaches no one. */
    @Test
    public void leavingReleasesPlayerAndChat() throws Exception {
        ActivityController<LiveActivity> room = Robolectric.buildActivity(LiveActivity.class, liveIntent(3, "room_3", 0)).setup();
        waitFor(() -> !frag(room.get(), R.id.liveReadyBottomMenuFragment).isHidden());
        room.pause().stop().destroy();
        assertFalse(ReflectionHelpers.<TXLivePlayer>getField(room.get(), "txLivePlayer").isPlaying());
        ShadowDialog.reset();
        receive("room_3", "admin", "ban", "{}");
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void backKeyEndsTheLive() throws Exception {
        LiveActivity live = openLive(3);
        goLive(live);
        waitFor(() -> status(3).contains("\"status\":3"));
        receive("room_3", "fan1", "view_num", null); // a count message without its body changes nothing
        receive("room_3", "fan1", "view_num", "{view_num:5}");
        waitFor(() -> withText(frag(live, R.id.liveProgressFragment).getView(), "5") != null);

        live.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        Intent ask = shadowOf(live).getNextStartedActivity();
        LiveStopDialogActivity stop = Robolectric.buildActivity(LiveStopDialogActivity.class, ask).setup().get();
        click(stop, R.id.sureBtn);
        shadowOf(live).receiveResult(ask, shadowOf(stop).getResultCode(), null);

        Intent done = shadowOf(live).getNextStartedActivity();
        LiveCompleteActivity complete = Robolectric.buildActivity(LiveCompleteActivity.class, done).setup().get();
        assertEquals("5", ((TextView) complete.findViewById(R.id.liveViewCountTv)).getText().toString());
        assertTrue(((TextView) complete.findViewById(R.id.liveDurationTv)).getText().toString().matches("\\d\\d:\\d\\d:\\d\\d"));
        waitFor(() -> status(3).contains("直播已结束"));
        click(complete, R.id.sureBtn);
        shadowOf(live).receiveResult(done, shadowOf(complete).getResultCode(), null);
        assertTrue(live.isFinishing());
    }

    @Test
    public void pushErrorsEndTheLive() throws Exception {
        Bundle evt = new Bundle();
        evt.putString("EVT_MSG", "推流断开");
        // an error with no dialog of its own: a toast, and the room closes without the completion screen
        LiveActivity closed = openLive(3);
        goLive(closed);
        closed.onPushEvent(-1313, evt);
        assertEquals("推流断开", ShadowToast.getTextOfLatestToast());
        assertTrue(closed.isFinishing());
        assertNull(started(closed));
        // no network: a dialog whose confirm stops and opens the completion screen
        LiveActivity offline = openLive(3);
        goLive(offline);
        offline.onPushEvent(-1307, evt);
        answer("网络异常，请检查网络", "确定");
        assertEquals(LiveCompleteActivity.class.getName(), started(offline));
        // no push address: the player refuses it and the room says it can't start
        LiveActivity none = Robolectric.buildActivity(LiveActivity.class).setup().get();
        answer("直播启动失败！", "确定");
        assertTrue(frag(none, R.id.liveReadyBottomMenuFragment).isHidden());
        assertEquals(LiveCompleteActivity.class.getName(), started(none));
    }

    @Test
    public void quitCancelledGoesOnAndBanEndsIt() throws Exception {
        LiveActivity live = openLive(3);
        goLive(live);
        // the header's close asks too; cancel keeps the live going
        frag(live, R.id.liveProgressFragment).getView().findViewById(R.id.liveCloseBtn).performClick();
        Intent ask = shadowOf(live).getNextStartedActivity();
        LiveStopDialogActivity stop = Robolectric.buildActivity(LiveStopDialogActivity.class, ask).setup().get();
        click(stop, R.id.cancelBtn);
        assertTrue(stop.isFinishing());
        shadowOf(live).receiveResult(ask, shadowOf(stop).getResultCode(), null);
        assertNull(started(live));
        assertFalse(frag(live, R.id.liveProgressFragment).isHidden());
        // the shop bans the room: pushing stops behind a dialog whose confirm ends the live
        receive("room_3", "admin", "ban", "{}");
        answer("当前直播间被禁用!", "确定");
        assertEquals(LiveCompleteActivity.class.getName(), started(live));
    }
}
