/*
 * Tests the chat of LiveActivity with the room helpers of LiveRoomTest. A room with a chat group
 * goes live, sends a message, and then receives chat, buy, reward and viewer messages, each shown
 * in its own fragment or container. A room without a group asks whether to continue silent, and
 * afterwards refuses to send. Each test ends with LiveRoomTest.release, so no room is left open
 * for the next one.
 */
package com.yz.live;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.yz.live.activity.LiveActivity;
import com.yz.live.sp.SpImp;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.yz.live.LiveRoomTest.answer;
import static com.yz.live.LiveRoomTest.frag;
import static com.yz.live.LiveRoomTest.goLive;
import static com.yz.live.LiveRoomTest.openLive;
import static com.yz.live.LiveRoomTest.receive;
import static com.yz.live.LiveRoomTest.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

/** The live room's chat and its notices (buy, reward, viewers). */
public class LiveChatTest extends AppTest {

    @After
    public void tearDown() {
        // Releasing the room after each test, even a failed one, keeps the next test's room from
        // meeting a leftover session.
        LiveRoomTest.release();
    }

    static void send(LiveActivity live, String text) {
        click(live, R.id.liveChatBtn2);
        // The send fragment exists only once the chat button has opened it, so click must come
        // first.
        View send = frag(live, R.id.liveChatSendFragment).getView();
        ((EditText) send.findViewById(R.id.chatEd)).setText(text);
        send.findViewById(R.id.sendBtn).performClick();
    }

    @Test
    public void chatAndNotices() throws Exception {
        // The sent line is prefixed with this cached nickname.
        SpImp.getInstance(RuntimeEnvironment.getApplication()).setNickName("测试主播"); // as home caches it
        LiveActivity live = openLive(LiveRoomTest.liveIntent(2, "chat_2", 0));
        goLive(live);
        View chat = frag(live, R.id.liveChatViewFragment).getView();
        send(live, "大家好");
        waitFor(() -> withText(chat, "测试主播：大家好") != null);

        receive("chat_2", "fan1", "customText", "{nickName:'小明',text:'主播好'}");
        receive("chat_2", "fan2", "buy", "{nickname:'小红',count:3}");
        receive("chat_2", "fan2", "reward", "{nickname:'小红',number:2,reward_name:'火箭',"
                + "reward_icon:'http://127.0.0.1:18465/files/avatar.png'}");
        receive("chat_2", "fan3", "view_num", "{view_num:42}");
        // Both received chat and rewards join the chat list as text lines, formatted as shown.
        waitFor(() -> withText(chat, "小明：主播好") != null && withText(chat, "小红 送出 2 个火箭") != null);
        // A buy message shows the buy notice fragment, which has to stop being hidden.
        assertFalse(frag(live, R.id.liveBuyInfoFragment).isHidden());
        assertNotNull(withText(frag(live, R.id.liveBuyInfoFragment).getView(), "小红...等3人正在去买"));
        View gifts = live.findViewById(R.id.llGiftContainer);
        assertNotNull(withText(gifts, "小红"));
        assertNotNull(withText(gifts, "送出 火箭 x2"));
        View header = frag(live, R.id.liveProgressFragment).getView();
        // The viewer count from view_num appears in the header as plain text.
        assertNotNull(withText(header, "42"));
        // the header lists the group's members: the host and the three viewers
        RecyclerView members = header.findViewById(R.id.recyclerView);
        // A child count above zero means the rows were really laid out, not just counted by the
        // adapter.
        waitFor(() -> members.getAdapter() != null && members.getAdapter().getItemCount() == 4 && members.getChildCount() > 0);
    }

    @Test
    public void withoutChatGroupTheLiveGoesOnSilent() throws Exception {
        // This room is built directly, without goLive's usual path, and its empty group id makes
        // joining the group fail.
        LiveActivity live = Robolectric.buildActivity(LiveActivity.class,
                LiveRoomTest.liveIntent(3, "", 0)).setup().get();
        // The prompt quotes the group error, and continuing makes the live go on without chat.
        answer("继续直播您会不能和粉丝互动！\n\t[code=10015 desc=invalid group id]", "继续直播");
        waitFor(() -> !frag(live, R.id.liveReadyBottomMenuFragment).isHidden());
        goLive(live);
        send(live, "大家好");
        // With no group, sending is refused with a toast rather than sent.
        assertEquals("消息模块初始化错误，暂时无法互动。", ShadowToast.getTextOfLatestToast());
    }
}
