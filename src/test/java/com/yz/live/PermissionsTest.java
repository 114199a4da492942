/*
 * Robolectric tests of the live room permission screen, LivePermissionsActivity. They work its
 * switch, member-level list and promoters row, and save through taps that must each raise the
 * "设置成功" toast. They then reopen the screen for the same room id and check that the saved choices
 * come back. The first test reaches the screen from MainActivity through the room's permission
 * button, and its live field ties it to the @After step. The second test opens the screen directly
 * and reads back, through reflection, what the ShopApiServer instance kept. Both use AppTest's
 * logIn, click, waitFor and server.
 */
package com.yz.live;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.Switch;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.imsdk.TIMManager;
import com.yz.live.activity.LiveActivity;
import com.yz.live.activity.LivePermissionsActivity;
import com.yz.live.activity.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Map;

import shopapi.ShopApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PermissionsTest extends AppTest {

    /** The intent the ready menu sends: the room id under "0". */
    private static Intent room(int id) {
        // The cast to Integer makes Java pick the putExtra(String, Serializable) overload, so the
        // id is stored as a boxed Integer rather than through putExtra(String, int).
        return new Intent(RuntimeEnvironment.getApplication(), LivePermissionsActivity.class).putExtra("0", (Integer) id);
    }

    /** Opens the screen and waits for the levels. */
    private static LivePermissionsActivity open(Intent intent) throws Exception {
        LivePermissionsActivity a = Robolectric.buildActivity(LivePermissionsActivity.class, intent).setup().get();
        // Taps on level rows need the list's adapter, so waitFor is handed the check that the
        // adapter has been set.
        waitFor(() -> ((ListView) a.findViewById(R.id.vipLevelListView)).getAdapter() != null);
        return a;
    }

    /** Taps a control that saves and waits for the server's answer. */
    private static void save(LivePermissionsActivity a, int id) throws Exception {
        // Without this reset, a "设置成功" toast left from an earlier save would satisfy the check
        // below at once, and the second save in a test would not wait for its own answer.
        ShadowToast.reset();
        click(a, id);
        waitFor(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    private static View level(LivePermissionsActivity a, int row) {
        // getChildAt counts from the first row on screen, so row equals the list position only
        // while the list is unscrolled and that row is laid out.
        return ((ListView) a.findViewById(R.id.vipLevelListView)).getChildAt(row);
    }

    /**
     * Only savedPermissionsComeBack sets this field, and leaveRoom reads it after each test.
     */
    private LiveActivity live;

    @After
    public void leaveRoom() {
        // Detaches the room activity from TIMManager's message listeners so it gets no messages
        // once its test is over.
        TIMManager.getInstance().removeMessageListener(live);
    }

    /** From the room's ready menu: switch on, pick a member level and the promoters, save; reopening shows them again. */
    @Test
    @Config(qualifiers = "h2000dp")
    public void savedPermissionsComeBack() throws Exception {
        logIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView rv = main.findViewById(R.id.recyclerView);
        waitFor(() -> rv.getChildCount() == 6);
        // Clearing the queue here means the activity peeked after the goToLive click can only be
        // the one that click started.
        shadowOf(main).clearNextStartedActivities();
        LiveListTest.row(rv, "正在直播的好物").findViewById(R.id.goToLive).performClick();
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        live = Robolectric.buildActivity(LiveActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        waitFor(() -> live.findViewById(R.id.permissionBtn) != null && live.findViewById(R.id.permissionBtn).isShown());
        click(live, R.id.permissionBtn);
        LivePermissionsActivity a = open(shadowOf(live).getNextStartedActivity());
        assertFalse(((Switch) a.findViewById(R.id.permissSw)).isChecked());
        // Tapping the switch saves on its own; save waits for the toast before the level list is
        // touched.
        save(a, R.id.permissSw);
        click(a, R.id.vipLevelLin);
        // Picks the second level (row 1); the reopened screen must show the check mark on that row
        // alone.
        level(a, 1).performClick();
        click(a, R.id.promotersLin);
        save(a, R.id.saveBtn);
        assertTrue(a.isFinishing());

        // Room id 3 must be the room the list row led to, or the reopened screen would not show
        // the saved values.
        LivePermissionsActivity again = open(room(3));
        assertTrue(((Switch) again.findViewById(R.id.permissSw)).isChecked());
        assertEquals(View.VISIBLE, again.findViewById(R.id.infoLin).getVisibility());
        assertEquals(View.VISIBLE, again.findViewById(R.id.promotersIcon).getVisibility());
        click(again, R.id.vipLevelLin);
        assertEquals(View.INVISIBLE, level(again, 0).findViewById(R.id.levelCheck).getVisibility());
        assertEquals(View.VISIBLE, level(again, 1).findViewById(R.id.levelCheck).getVisibility());
    }

    /** The post: switched off it carries is_purview alone; the chosen level ids go as integers. */
    @Test
    @SuppressWarnings("unchecked")
    public void permissionPost() throws Exception {
        logIn();
        LivePermissionsActivity a = open(room(2));
        save(a, R.id.permissSw);
        click(a, R.id.vipLevelLin);
        level(a, 0).performClick();
        // A second tap on the switch turns it off and saves. The screen reopened below shows the
        // switch off and no level icon, so the level picked in between was not kept.
        save(a, R.id.permissSw);

        LivePermissionsActivity again = open(room(2));
        assertFalse(((Switch) again.findViewById(R.id.permissSw)).isChecked());
        assertEquals(View.INVISIBLE, again.findViewById(R.id.vipLevelIcon).getVisibility());
        save(again, R.id.permissSw);
        click(again, R.id.vipLevelLin);
        level(again, 0).performClick();
        save(again, R.id.saveBtn);
        // purviews is private to ShopApiServer, so it is read through reflection; the map is keyed
        // by room id, here 2.
        Field saved = ShopApiServer.class.getDeclaredField("purviews");
        saved.setAccessible(true);
        JsonObject post = ((Map<Integer, JsonObject>) saved.get(server)).get(2);
        // Row 0 picked above goes out as the number 1. Gson's JsonPrimitive equality would not
        // match it with a string "1", so this assert also checks that ids are sent as integers.
        assertEquals(JsonParser.parseString("[1]"), post.getAsJsonObject("purview").get("member_level"));
    }
}
