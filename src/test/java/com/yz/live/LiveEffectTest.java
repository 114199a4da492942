/*
 * Robolectric tests of the live room's beauty panel, filter list, mirror, lens and flash buttons,
 * built on LiveRoomTest's helpers for opening a room and finding fragments and texts. The first
 * test picks panel items, drives the seek bar, checks the values on the room's TXBeautyManager,
 * then opens a second room that must start with the same values. The second test recreates the
 * activity and checks that only the filter page is shown after the filter tab is tapped. Every
 * room either test opens goes into LiveRoomTest.opened, so tearDown can release them.
 */
package com.yz.live;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.SeekBar;

import com.tencent.liteav.beauty.TXBeautyManager;
import com.yz.live.activity.LiveActivity;
import com.yz.live.fragment.live.special.FilterFragment;
import com.yz.live.sp.beauty.BeautySpImp;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static com.yz.live.LiveRoomTest.frag;
import static com.yz.live.LiveRoomTest.goLive;
import static com.yz.live.LiveRoomTest.openLive;
import static com.yz.live.LiveRoomTest.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Beauty and filter, lens and mirror. */
public class LiveEffectTest extends AppTest {

    @After
    public void tearDown() {
        // Removes the IM message listener of every room opened here, so a room left from this test
        // does not react to group messages sent by the next one.
        LiveRoomTest.release();
    }

    /** Taps the row or item showing text under v, once it shows. */
    static void tap(View v, String text) throws Exception {
        // Waits first because the panel items may appear only after the panel loads; if the
        // matched TextView has no click listener, the click goes one level up, to its parent row.
        waitFor(() -> withText(v, text) != null);
        View item = withText(v, text);
        (item.hasOnClickListeners() ? item : (View) item.getParent()).performClick();
    }

    @Test
    public void beautyFilterLensAndMirror() throws Exception {
        // The mirror type is set to 0 before the room opens, so that one tap on the mirror button
        // below gives a known result of 2 whatever an earlier test left stored.
        BeautySpImp kept = BeautySpImp.getInstance(RuntimeEnvironment.getApplication());
        kept.setLiveMirrorType(0);
        LiveActivity live = openLive(3);
        View menu = frag(live, R.id.liveReadyBottomMenuFragment).getView();
        // The beauty button is what brings up the effects fragment whose panel is used below.
        menu.findViewById(R.id.beautyBtn).performClick();
        Fragment effects = frag(live, R.id.liveSpecialEffectFragment2);
        View panel = effects.getView();
        SeekBar bar = panel.findViewById(R.id.seekBar);
        // The seek bar acts on whichever item was tapped last, so each tap comes before its
        // setProgress: whiteness gets 6, then smoothing gets 4; in the reverse order the value
        // would land on the wrong item.
        tap(panel, "美白");
        bar.setProgress(6);
        tap(panel, "美颜(平滑)");
        bar.setProgress(4);
        // The panel echoes the bar's current value as text, so "4" must be shown.
        assertNotNull(withText(panel, "4"));
        TXBeautyManager beauty = live.getBeautyManager();
        assertEquals(6, beauty.getWhitenessLevel());
        assertEquals(0, beauty.getBeautyStyle());
        assertEquals(4, beauty.getBeautyLevel());

        // After switching to the filter tab, a filter item sets a filter and "原图" clears it back
        // to null.
        panel.findViewById(R.id.filterRb).performClick();
        tap(panel, "黑白");
        assertNotNull(beauty.getFilter());
        tap(panel, "原图");
        assertNull(beauty.getFilter());

        menu.findViewById(R.id.mirrorBtn).performClick();
        assertEquals(2, kept.getLiveMirrorType());
        // the front camera has no flash; after the lens switch the flash turns on
        menu.findViewById(R.id.lensBtn).performClick();
        // The flash and camera buttons checked next belong to the live panel, which appears only
        // after going live.
        goLive(live);
        // Cleared so the null check sees only what the first flash tap produced; the ready menu's
        // lens tap makes that tap succeed silently, and liveCameraBtn2 switches the lens again so
        // the second tap shows the failure toast.
        ShadowToast.reset();
        click(live, R.id.liveFlashlightBtn2);
        assertNull(ShadowToast.getTextOfLatestToast());
        click(live, R.id.liveCameraBtn2);
        click(live, R.id.liveFlashlightBtn2);
        assertEquals("打开闪光灯失败", ShadowToast.getTextOfLatestToast());

        // the next live room starts with the kept values
        TXBeautyManager next = openLive(3).getBeautyManager();
        assertEquals(6, next.getWhitenessLevel());
        assertEquals(0, next.getBeautyStyle());
        assertEquals(4, next.getBeautyLevel());
    }

    /** A room made again (say on a rotation) has one beauty page, which gives way to the filters. */
    @Test
    public void recreatedRoomKeepsOneBeautyPage() throws Exception {
        // Built through the controller rather than openLive, because recreate needs it; the first
        // instance and the recreated one are both added to opened so tearDown removes both
        // listeners.
        ActivityController<LiveActivity> room = Robolectric.buildActivity(LiveActivity.class, LiveRoomTest.liveIntent(3, "room_3", 0)).setup();
        LiveRoomTest.opened.add(room.get());
        room.recreate();
        LiveActivity live = room.get();
        LiveRoomTest.opened.add(live);
        // The wait is on the recreated instance, since the first one is gone after recreate.
        waitFor(() -> !frag(live, R.id.liveReadyBottomMenuFragment).isHidden());
        Fragment effects = frag(live, R.id.liveSpecialEffectFragment2);
        effects.getView().findViewById(R.id.filterRb).performClick();
        // Runs the fragment transaction queued by the tab click before the pages are checked.
        shadowOf(Looper.getMainLooper()).idle();
        // A page must be shown exactly when it is a FilterFragment, so any other page still
        // visible, such as a second beauty page from the recreation, fails the check.
        for (Fragment page : effects.getChildFragmentManager().getFragments()) {
            assertEquals(page instanceof FilterFragment, !page.isHidden());
        }
    }
}
