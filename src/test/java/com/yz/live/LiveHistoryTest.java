/*
 * Robolectric test of the list of finished lives, first in home's history tab and then in the
 * paged history screen that "more" opens. Rows are found by title with LiveListTest's row and
 * label helpers; go on a finished live must toast "直播已结束" and start nothing, while share starts
 * ShareActivity with the LiveModel as extra "0". Started intents are taken one at a time from the
 * shadow activity's queue, so each tap is checked before the next one.
 */
package com.yz.live;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.yz.live.activity.LiveHistoryActivity;
import com.yz.live.activity.MainActivity;
import com.yz.live.activity.ShareActivity;
import com.yz.live.fragment.LiveHistoryListFragment;
import com.yz.live.model.LiveModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static com.yz.live.LiveListTest.grid;
import static com.yz.live.LiveListTest.label;
import static com.yz.live.LiveListTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class LiveHistoryTest extends AppTest {

    /** Home's history tab lists the finished lives; go is refused for them; share; "more" opens the paged history, whose go checks the status too. */
    @Test
    @Config(qualifiers = "h2000dp")
    public void historyTabListsFinishedLives() throws Exception {
        logIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clearNextStartedActivities(); // the permission request
        click(main, R.id.liveRecordLin);
        LiveHistoryListFragment history = (LiveHistoryListFragment) main.getCurrentFragment();
        RecyclerView rv = history.getView().findViewById(R.id.recyclerView);
        // Exactly two rows, both with the finished label.
        waitFor(() -> rv.getChildCount() == 2);
        assertEquals("已结束", label(row(rv, "门店开业直播")));
        assertEquals("已结束", label(row(rv, "上周直播回顾")));

        row(rv, "上周直播回顾").findViewById(R.id.goToLive).performClick();
        waitFor(() -> "直播已结束".equals(ShadowToast.getTextOfLatestToast()));
        // No started activity is how a refused go shows, besides the toast.
        assertNull(shadowOf(main).getNextStartedActivity());
        row(rv, "门店开业直播").findViewById(R.id.shareBtn).performClick();
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        // Id 6 is the LiveModel behind the "门店开业直播" row.
        assertEquals(6, ((LiveModel) share.getSerializableExtra("0")).getId());

        click(main, R.id.moreTv);
        Intent more = shadowOf(main).getNextStartedActivity();
        assertEquals(LiveHistoryActivity.class.getName(), more.getComponent().getClassName());
        // A started intent is only recorded, so the history screen is built from it by hand.
        LiveHistoryActivity page = Robolectric.buildActivity(LiveHistoryActivity.class, more).setup().get();
        // The paged list wraps its RecyclerView, and grid digs it out.
        RecyclerView all = grid(page.findViewById(R.id.pullLoadMoreRecyclerView));
        waitFor(() -> all.getChildCount() == 2);
        // Cleared so the wait below does not pass on the same toast left over from the history
        // tab.
        ShadowToast.reset();
        row(all, "上周直播回顾").findViewById(R.id.goToLive).performClick();
        waitFor(() -> "直播已结束".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(page).getNextStartedActivity());
        row(all, "上周直播回顾").findViewById(R.id.shareBtn).performClick();
        assertEquals(ShareActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }
}
