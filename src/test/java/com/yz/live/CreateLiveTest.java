package com.yz.live;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.yz.live.activity.CreateLiveActivity;
import com.yz.live.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CreateLiveTest extends AppTest {

    /**
     * The create wizard and its steps' refusals: home → add live → role 门店 → 城东门店 → goods of a category,
     * checked in the editor → title, cover from the gallery, time, topic → create; home then lists
     * the new live.
     */
    @Test
    @Config(qualifiers = "w360dp-h780dp")
    public void createsLiveThroughWizard() throws Exception {
        logIn();
        grant();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> find(main, "测试主播") != null);
        click(main, R.id.addLiveBtn);
        CreateLiveActivity create = next(main);
        settle();
        tap(create, R.id.nextBtn, "请先选择角色");
        tap(create, R.id.roleStoreLin, null);
        tap(create, R.id.nextBtn, null);
        waitFor(() -> find(create, "城东门店") != null);
        tap(create, R.id.nextBtn, "选择您的门店");
        // a failed search leaves the old list, whose rows still pick
        offline(() -> shown(create, R.id.searchBtn).performClick());
        tapText(create, "城东门店");
        tap(create, R.id.nextBtn, null);
        waitFor(() -> find(create, "门店手工面包") != null);
        tap(create, R.id.nextBtn, "请选择商品");

        tap(create, R.id.level1Lin, null);
        waitFor(() -> shadowOf(create).peekNextStartedActivity() != null);
        Activity category = next(create);
        tapText(category, "食品");
        tapText(category, "饮料");
        tapText(category, "确定");
        back(create, category);
        waitFor(() -> find(create, "门店奶茶") != null && find(create, "门店手工面包") == null);
        tapText(create, "门店奶茶");
        tap(create, R.id.liveGoodsCount, null);
        Activity edit = next(create);
        assertNotNull(find(edit, "门店奶茶"));
        tap(edit, R.id.nextBtn, null);
        back(create, edit);
        assertNotNull(find(create, "已选择1件"));
        tap(create, R.id.nextBtn, null);

        tap(create, R.id.nextBtn, "请填写直播标题");
        ((EditText) shown(create, R.id.liveTitleEd)).setText("新品试吃直播");
        tap(create, R.id.nextBtn, "请选择直播封面");
        camera(create, R.id.liveCoverIcon);
        pickImage(create, R.id.liveCoverIcon);
        tap(create, R.id.nextBtn, "请选择直播时间");
        tap(create, R.id.liveStartTime, null);
        Activity date = next(create);
        tap(date, R.id.sureBtn, null);
        back(create, date);
        tap(create, R.id.nextBtn, "请选择直播分类");
        tap(create, R.id.liveTopic, null);
        waitFor(() -> shadowOf(create).peekNextStartedActivity() != null);
        Activity topic = next(create);
        tap(topic, R.id.sureBtn, null);
        back(create, topic);
        assertNotNull(find(create, "#美妆"));
        tap(create, R.id.nextBtn, null);
        waitFor(create::isFinishing);
        assertEquals("创建成功，等待审核", ShadowToast.getTextOfLatestToast());
        back(main, create);
        waitFor(() -> find(main, "新品试吃直播") != null);
    }

    /** Role 商城 (type 0) skips the role list: the goods of shop 0 show, and Back returns to the role step. */
    @Test
    public void shopRoleSkipsRoleList() throws Exception {
        CreateLiveActivity create = shopGoods();
        create.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(shown(create, R.id.roleShopLin));
        assertNull(find(create, "纯棉T恤"));
    }

    /**
     * The goods list after failed requests: a failed load-more is asked again, the editor may
     * return and rows still pick while a failed refresh has dropped the list, and loading more
     * then starts at page 1.
     */
    @Test
    public void goodsListRecoversFromFailedRequests() throws Exception {
        CreateLiveActivity create = shopGoods();
        ListView list = ((PullToRefreshListView) shown(create, R.id.pullToRefreshListView)).getRefreshableView();
        offline(() -> pull(create, true));
        pull(create, true);
        waitFor(() -> rows(list) == 12);

        tapText(create, "纯棉T恤");
        tap(create, R.id.liveGoodsCount, null);
        Activity edit = next(create);
        offline(() -> pull(create, false));
        tap(edit, R.id.nextBtn, null);
        back(create, edit);
        tapText(create, "条纹衬衫");
        assertNotNull(find(create, "已选择2件"));
        pull(create, true);
        waitFor(() -> rows(list) == 10);
    }

    /** The wizard at the goods step of role 商城 (type 0), which skips the role list. */
    private static CreateLiveActivity shopGoods() throws Exception {
        logIn();
        CreateLiveActivity create = Robolectric.buildActivity(CreateLiveActivity.class).setup().get();
        settle();
        tap(create, R.id.roleShopLin, null);
        tap(create, R.id.nextBtn, null);
        waitFor(() -> find(create, "纯棉T恤") != null);
        return create;
    }

    // ---- helpers, also used by CreateLiveBaseTest ----

    /** Ends a pull on the shown goods list: up loads more, down refreshes. */
    static void pull(Activity activity, boolean up) {
        PullToRefreshListView view = (PullToRefreshListView) shown(activity, R.id.pullToRefreshListView);
        PullToRefreshBase.OnRefreshListener2<ListView> listener = ReflectionHelpers.getField(view, "mOnRefreshListener2");
        if (up) {
            listener.onPullUpToRefresh(view);
        } else {
            listener.onPullDownToRefresh(view);
        }
    }

    /** Goods rows in the list, without its header and footer. */
    static int rows(ListView list) {
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** Taps the icon and picks an item of its photo menu (0 gallery, 1 camera); the screen it starts. */
    static Intent photoMenu(Activity activity, int iconId, int item) throws Exception {
        grant();
        tap(activity, iconId, null);
        ((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView())
                .performItemClick(null, item, item);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Opens the camera through the photo menu; the file it is to write lies in a folder that exists. */
    static void camera(Activity activity, int iconId) throws Exception {
        // FileProvider keeps the roots it found in a static cache; each test has its own storage.
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, photoMenu(activity, iconId, 1).getAction());
        assertTrue(new File(Environment.getExternalStorageDirectory(), "yunZhong/img").isDirectory());
    }

    /** Waits until the latest request's loading dialog is gone. */
    static void settle() throws Exception {
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    /** Opens the screen last started from {@code from}, as the system does. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Hands the finished child's result back to the screen that started it. */
    static void back(Activity from, Activity child) {
        assertTrue(child.isFinishing());
        shadowOf(from).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the shown view with this id; with a toast given, that toast must follow. */
    static void tap(Activity activity, int id, String toast) throws Exception {
        ShadowToast.reset();
        shown(activity.getWindow().getDecorView(), id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        if (toast != null) {
            waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
        }
    }

    static View shown(Activity activity, int id) {
        return shown(activity.getWindow().getDecorView(), id);
    }

    private static View shown(View view, int id) {
        if (view.getId() == id && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = shown(((ViewGroup) view).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The shown text view with exactly this text, or null. */
    static View find(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), text);
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString().trim()) && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the row (the nearest clickable parent) that shows this text. */
    static void tapText(Activity activity, String text) {
        View view = find(activity, text);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Grants what the home and create screens ask for, so no permission request comes between. */
    static void grant() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECORD_AUDIO);
    }

    /** Picks a real image from the "gallery" through the photo menu; it is compressed and uploaded. */
    static void pickImage(Activity activity, int iconId) throws Exception {
        Intent pick = photoMenu(activity, iconId, 0);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pick" + iconId + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ShadowToast.reset();
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        waitFor(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
    }
}
