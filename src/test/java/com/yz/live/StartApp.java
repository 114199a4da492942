/*
 * Brings up ShopApiServer, then finds the launcher activity by querying the package manager for an
 * ACTION_MAIN / CATEGORY_LAUNCHER intent limited to this package. It loads that class by name and
 * builds it with Robolectric. After idling the main looper, it walks the decor view tree depth
 * first to print each visible, non-empty TextView. It then measures, lays out and draws the tree
 * into a 1080x1920 bitmap saved as a PNG. The server is stopped in a finally block whatever
 * happens in between.
 */
package com.yz.live;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import shopapi.ShopApiServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command: the shop API stand-in up, the manifest's launcher activity under
 * Robolectric, the texts its screen shows printed and a screenshot saved under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // The server starts before the activity so the screen's first requests have something to
        // reach on this port.
        ShopApiServer server = ShopApiServer.start(18465);
        try {
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            // get(0) takes the first matching activity and throws IndexOutOfBoundsException when
            // none matches.
            ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0).get(0);
            // asSubclass throws ClassCastException if the named class is not an Activity.
            Class<? extends Activity> type = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, main).setup().get();
            // Runs the tasks waiting on the main looper, so work the activity posted during setup
            // is done before its texts are printed.
            shadowOf(android.os.Looper.getMainLooper()).idle();
            View root = activity.getWindow().getDecorView();
            System.out.println("== " + type.getName() + " ==");
            print(root);
            // The screenshot is always 1080x1920 pixels, whatever display Robolectric is
            // configured with.
            Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
            // draw does not measure or lay out by itself, so both steps come first with EXACTLY
            // specs that match the bitmap's size.
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            root.draw(new Canvas(bitmap));
            // The relative path resolves against the working directory; FileOutputStream throws if
            // target/ does not exist there.
            File png = new File("target/start-screen.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screenshot: " + png.getAbsolutePath());
        } finally {
            // Stopping in finally frees the port even when a step above throws.
            server.stop();
        }
    }

    /**
     * Depth first: a view that is INVISIBLE or GONE is skipped together with its whole subtree,
     * and a TextView with empty text prints nothing.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
