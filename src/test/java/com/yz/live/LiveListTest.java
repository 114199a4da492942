/*
 * Robolectric tests of home's live list and the paged list behind "more", plus static view-tree
 * helpers that other test classes reuse. label and grid search a view tree depth-first; row scans
 * only the rows attached to a RecyclerView. The home test checks one status label per row, that go
 * is refused for a live under review and opens LiveActivity for a live in progress, and that share
 * passes the row's model. The paged test checks the extras go hands on, that loading more finds an
 * empty page, and that a refresh stops old rows' countdowns.
 */
package com.yz.live;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yz.live.activity.LiveActivity;
import com.yz.live.activity.LiveListActivity;
import com.yz.live.activity.MainActivity;
import com.yz.live.activity.ShareActivity;
import com.yz.live.model.LiveModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LiveListTest extends AppTest {

    /**
     * The five status texts; label() takes any TextView showing exactly one of them as the row's
     * status.
     */
    static final List<String> LABELS = Arrays.asList("审核中", "未开始", "直播中", "已结束", "已禁播");

    /** The status label a row's layout shows (a text equal to one of the five labels). */
    static String label(View v) {
        if (v instanceof TextView && LABELS.contains(((TextView) v).getText().toString())) {
            return ((TextView) v).getText().toString();
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            String l = label(((ViewGroup) v).getChildAt(i));
            if (l != null) return l;
        }
        return null;
    }

    /** The first RecyclerView in the view tree. */
    static RecyclerView grid(View v) {
        // Depth-first, the view itself before its children; returns null when the tree has no
        // RecyclerView.
        if (v instanceof RecyclerView) return (RecyclerView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            RecyclerView rv = grid(((ViewGroup) v).getChildAt(i));
            if (rv != null) return rv;
        }
        return null;
    }

    /** The shown row whose title is the given one. */
    static View row(RecyclerView rv, String title) {
        // Only rows currently attached are seen, so a row scrolled out of view is missed; each row
        // must have a liveName TextView or the cast fails.
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            if (((TextView) row.findViewById(R.id.liveName)).getText().toString().equals(title)) return row;
        }
        // An AssertionError naming the title makes a missing row fail as a test failure rather
        // than a null dereference.
        throw new AssertionError("no row " + title);
    }

    /** Home's list: one layout per status; go checks the status first, then opens the room; share. */
    @Test
    @Config(qualifiers = "h2000dp")
    public void homeListShowsEachStatusGoesLiveAndShares() throws Exception {
        logIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clearNextStartedActivities(); // the permission request
        RecyclerView rv = main.findViewById(R.id.recyclerView);
        // Six rows are loaded, though only five are checked by label below.
        waitFor(() -> rv.getChildCount() == 6);
        assertEquals("审核中", label(row(rv, "新品首发(审核中)")));
        assertEquals("未开始", label(row(rv, "周末特惠预告")));
        assertEquals("直播中", label(row(rv, "正在直播的好物")));
        assertEquals("已结束", label(row(rv, "上周直播回顾")));
        assertEquals("已禁播", label(row(rv, "被禁播的直播")));

        row(rv, "新品首发(审核中)").findViewById(R.id.goToLive).performClick();
        // The review status refuses go with a toast, and no activity is started.
        waitFor(() -> "直播间审核中，请耐心等待".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(main).getNextStartedActivity());

        row(rv, "正在直播的好物").findViewById(R.id.goToLive).performClick();
        // Go starts LiveActivity only after its status check returns, so the test waits by peeking
        // without taking the intent off the queue.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent live = shadowOf(main).getNextStartedActivity();
        assertEquals(LiveActivity.class.getName(), live.getComponent().getClassName());
        assertEquals(3, ((LiveModel) live.getSerializableExtra("0")).getId());

        row(rv, "周末特惠预告").findViewById(R.id.shareBtn).performClick();
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals("周末特惠预告", ((LiveModel) share.getSerializableExtra("0")).getTitle());
    }

    /**
     * "More" opens the paged list, whose go opens the room with its status extras; loading more
     * asks for page 2, empty here; a refresh stops the dropped rows' countdowns.
     */
    @Test
    public void moreOpensPagedList() throws Exception {
        logIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waiting for the adapter lets home's first load finish before the queued starts,
        // including the permission request, are cleared.
        waitFor(() -> ((RecyclerView) main.findViewById(R.id.recyclerView)).getAdapter() != null);
        shadowOf(main).clearNextStartedActivities();
        click(main, R.id.moreTv);
        Intent more = shadowOf(main).getNextStartedActivity();
        assertEquals(LiveListActivity.class.getName(), more.getComponent().getClassName());

        LiveListActivity list = Robolectric.buildActivity(LiveListActivity.class, more).setup().get();
        RecyclerView rv = grid(list.findViewById(R.id.pullLoadMoreRecyclerView));
        // Any attached row is enough to start tapping.
        waitFor(() -> rv.getChildCount() > 0);
        row(rv, "正在直播的好物").findViewById(R.id.goToLive).performClick();
        waitFor(() -> shadowOf(list).peekNextStartedActivity() != null);
        Intent live = shadowOf(list).getNextStartedActivity();
        assertEquals(LiveActivity.class.getName(), live.getComponent().getClassName());
        assertEquals(1, live.getIntExtra("1", 0)); // is_purview: the ready menu offers 观看权限
        assertTrue(live.hasExtra("2")); // live_type
        // Scrolling far past the end asks for page 2; the "暂无数据" toast marks it empty, so the
        // count stays at the six rows of page 1.
        rv.scrollBy(0, 10000);
        waitFor(() -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(6, rv.getAdapter().getItemCount());

        // a refresh drops the old rows, and their countdowns stop
        TextView countdown = row(rv, "周末特惠预告").findViewById(R.id.liveCountdown);
        RecyclerView.Adapter<?> old = rv.getAdapter();
        HomeTest.pull((SwipeRefreshLayout) rv.getParent());
        // A new adapter instance shows that the refresh has replaced the rows.
        waitFor(() -> rv.getAdapter() != old);
        String shown = countdown.getText().toString();
        // Three seconds of main-looper time would change a running countdown, so equal text means
        // that countdown stopped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(shown, countdown.getText().toString());
    }
}
