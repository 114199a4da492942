/*
 * Tests MainActivity against the local ShopApiServer. It covers the header fields, switching
 * between the two tabs and their "more" targets, opening the create screen for a result, refusing
 * permissions, pull-to-refresh, a token the server rejects, and confirmed logout. Before each
 * test, openHome logs in and waits until both the header and the visible list are filled, so every
 * test starts from loaded data. Started screens are read from Robolectric's queue, and
 * getNextStartedActivity takes each one off it, so a test checks them in the order they were
 * started.
 */
package com.yz.live;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yz.live.activity.CreateLiveActivity;
import com.yz.live.activity.LiveHistoryActivity;
import com.yz.live.activity.LiveListActivity;
import com.yz.live.activity.LoginActivity;
import com.yz.live.activity.MainActivity;
import com.yz.live.sp.SpImp;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeTest extends AppTest {

    /**
     * This screen is rebuilt before each test, so no test sees another's taps or saved token.
     */
    private MainActivity main;

    @Before
    public void openHome() throws Exception {
        logIn();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Both the nickname and at least one row are awaited, because the header and the list come
        // from separate requests.
        waitFor(() -> "测试主播".equals(text(R.id.userName)) && rows() > 0);
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /** Rows of the list shown under the tabs. */
    private int rows() {
        // Only one tab page is visible at a time, so the first visible child is the list that
        // counts.
        ViewGroup tabs = main.findViewById(R.id.mainView);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            if (tabs.getChildAt(i).getVisibility() == View.VISIBLE) {
                RecyclerView list = tabs.getChildAt(i).findViewById(R.id.recyclerView);
                // -1 stands for "no adapter yet" or "no visible tab", which keeps it apart from a
                // loaded but empty list (0).
                return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
            }
        }
        return -1;
    }

    private String nextStarted() {
        // This removes the intent from the queue, so a second call returns the next started
        // screen.
        return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }

    /** Home: header, the two tabs with "more", add live, and the permission request. */
    @Test
    public void homeShowsMemberAndTabs() throws Exception {
        assertEquals("ID:1", text(R.id.userId));
        assertEquals("LV3", text(R.id.levelTv));
        assertEquals("金牌主播", text(R.id.levelTitleTv));
        assertEquals("6", text(R.id.releaseTv));
        assertEquals("56", text(R.id.fansTv));
        // The nickname is also written to preferences, which the live room later reads.
        assertEquals("测试主播", SpImp.getInstance(main).getNickName());
        click(main, R.id.moreTv);
        // "More" on the default tab opens the live list.
        assertEquals(LiveListActivity.class.getName(), nextStarted());

        click(main, R.id.liveRecordLin);
        // The record tab loads its own list; 2 rows means the switch fetched it rather than
        // reusing the live tab's 6.
        waitFor(() -> rows() == 2);
        click(main, R.id.moreTv);
        // The same "more" view now opens the history screen, so its target follows the selected
        // tab.
        assertEquals(LiveHistoryActivity.class.getName(), nextStarted());
        click(main, R.id.liveLin);
        waitFor(() -> rows() == 6);

        click(main, R.id.addLiveBtn);
        ShadowActivity.IntentForResult create = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(CreateLiveActivity.class.getName(), create.intent.getComponent().getClassName());
        // The create screen is started for a result with request code 2000, so its finish can
        // update home.
        assertEquals(2000, create.requestCode);

        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertTrue(Arrays.asList(request.requestedPermissions).contains(Manifest.permission.CAMERA));
        // A single denied result is enough for home to warn that not all permissions were granted.
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("未全部授权，部分功能可能无法使用！", ShadowToast.getTextOfLatestToast());
    }

    /** Pulls a list down as a user does; the reload starts a second later. */
    static SwipeRefreshLayout pull(SwipeRefreshLayout refresh) throws Exception {
        // The spinner is set by hand because no real gesture runs here.
        refresh.setRefreshing(true);
        // SwipeRefreshLayout only calls its listener from a touch, so the private field is read
        // and called directly.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        // In paused looper mode a delayed reload runs only once the clock moves, so the clock is
        // advanced by a full second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return refresh;
    }

    /** Pulling down reloads the header and stops the spinner. */
    @Test
    public void pullToRefreshReloads() throws Exception {
        ((TextView) main.findViewById(R.id.userName)).setText("");
        SwipeRefreshLayout refresh = pull(main.findViewById(R.id.refresh));
        waitFor(() -> "测试主播".equals(text(R.id.userName)) && !refresh.isRefreshing());
    }

    /** A token the server doesn't know: its message shows, the member is cleared, login opens on a fresh task. */
    @Test
    public void expiredLoginOpensLogin() throws Exception {
        SpImp.getInstance(main).setToken("stale");
        // Earlier starts are dropped so the peek below can only see what the rejected token
        // starts.
        shadowOf(main).clearNextStartedActivities();
        pull(main.findViewById(R.id.refresh));
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
        // The token is cleared to an empty string rather than removed.
        assertEquals("", SpImp.getInstance(main).getToken());
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // With CLEAR_TASK set, login replaces home instead of stacking on it.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(main.isFinishing());
    }

    /** Logout asks first: cancel keeps the member, confirm clears it and opens login. */
    @Test
    public void logoutAsksForConfirmation() throws Exception {
        // The quit view has no id to look up, so it is reached by its place in the layout; if that
        // layout changes, this path breaks.
        View quit = ((ViewGroup) ((ViewGroup) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0)).getChildAt(2);
        quit.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(LoginTest.findText(dialog.getWindow().getDecorView(), "是否退出当前账号！"));
        LoginTest.findText(dialog.getWindow().getDecorView(), "取消").performClick();
        assertFalse(dialog.isShowing());
        // Cancel must leave the saved token as it was.
        assertFalse(SpImp.getInstance(main).getToken().isEmpty());

        quit.performClick();
        dialog = ShadowDialog.getLatestDialog();
        LoginTest.findText(dialog.getWindow().getDecorView(), "确定").performClick();
        assertEquals("", SpImp.getInstance(main).getToken());
        // Logout keeps the login account, so the login form can fill it in again.
        assertEquals("13800000000", SpImp.getInstance(main).getLoginAccount());
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(main.isFinishing());
    }
}
