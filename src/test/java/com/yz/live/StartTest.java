/*
 * A Robolectric test of the first screens. It checks that the package's launch intent names
 * GuideActivity and that the guide has three pages. Only the last page shows its button, and
 * clicking it starts LoginActivity and finishes the guide.
 */
package com.yz.live;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.yz.live.activity.GuideActivity;
import com.yz.live.activity.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTest {

    /** The launcher pages through guideItems; only the last page's button opens login. */
    @Test
    public void guidePagesLeadToLogin() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.yz.live");
        Activity guide = Robolectric.buildActivity(GuideActivity.class, launch).setup().get();
        // The launch intent comes from the manifest, so this assert is what ties GuideActivity to
        // the launcher entry.
        assertEquals(GuideActivity.class.getName(), launch.getComponent().getClassName());
        ViewPager pager = guide.findViewById(R.id.guideVp);
        assertEquals(3, pager.getAdapter().getCount());
        // Page 0 is a laid-out child right after setup, and its button is GONE.
        assertEquals(View.GONE, pager.getChildAt(0).findViewById(R.id.guideBtn).getVisibility());
        pager.setCurrentItem(2);
        // ViewPager keeps only the pages near the current item as children, so the last page's
        // button may appear only after the pager has laid out page 2.
        waitFor(() -> lastPageButton(pager) != null);
        lastPageButton(pager).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }

    /**
     * Returns the guideBtn of the first child page where that button is VISIBLE, or null when none
     * is. It picks the last page only because the other pages hide their button.
     */
    private static View lastPageButton(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View button = pager.getChildAt(i).findViewById(R.id.guideBtn);
            if (button.getVisibility() == View.VISIBLE) {
                return button;
            }
        }
        return null;
    }
}
