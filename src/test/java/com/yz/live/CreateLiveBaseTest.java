/*
 * Tests the single-screen form CreateLiveActivityBase against the local ShopApiServer, using the
 * static helpers of CreateLiveTest. Each test logs in, builds the screen, waits with settle for
 * its first loading dialog, then fills fields in the order the submit refusals name them. Child
 * screens are opened with next after the tap that starts them and are closed with back once they
 * finish, so each result reaches the form before the next step. offline stops and restarts the
 * server, so the member is logged in again after each offline step.
 */
package com.yz.live;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.yz.live.activity.CreateLiveActivityBase;
import com.yz.live.model.LiveModel;
import com.yz.live.model.LivePageModel;

import org.junit.Test;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import static com.yz.live.CreateLiveTest.back;
import static com.yz.live.CreateLiveTest.camera;
import static com.yz.live.CreateLiveTest.find;
import static com.yz.live.CreateLiveTest.next;
import static com.yz.live.CreateLiveTest.pickImage;
import static com.yz.live.CreateLiveTest.pull;
import static com.yz.live.CreateLiveTest.rows;
import static com.yz.live.CreateLiveTest.settle;
import static com.yz.live.CreateLiveTest.shown;
import static com.yz.live.CreateLiveTest.tap;
import static com.yz.live.CreateLiveTest.tapText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CreateLiveBaseTest extends AppTest {

    /**
     * Creating a live on one screen, and its refusals in order (title, cover, time, then the role fragment's
     * role and goods): role 门店 in LiveRoleActivity, goods through LiveGoodsActivity and
     * AddLiveGoodsActivity, cover and banner uploaded; the live then comes back in member.live.
     */
    @Test
    public void createsLiveOnOneScreen() throws Exception {
        // The token saved here is what the form's requests send; without it the role and goods
        // lists would not load.
        logIn();
        CreateLiveActivityBase create = Robolectric.buildActivity(CreateLiveActivityBase.class).setup().get();
        // The form starts a request on open; tapping before its loading dialog closes could land
        // under the dialog.
        settle();
        // With nothing filled, submit refuses on the title first; each later tap checks the next
        // refusal in turn.
        tap(create, R.id.submitBtn, "请填写直播标题");
        ((EditText) shown(create, R.id.liveTitleEd)).setText("门店开业二期");
        tap(create, R.id.submitBtn, "请选择直播封面");
        // The camera path is only checked for its intent and folder; the cover still comes from
        // the gallery pick that follows.
        camera(create, R.id.liveCoverIcon);
        pickImage(create, R.id.liveCoverIcon);
        pickImage(create, R.id.liveBannerIcon);
        tap(create, R.id.submitBtn, "请选择直播时间");
        // Choosing the store role is what later makes submit ask for a store.
        tap(create, R.id.storeRoleRb, null);
        tap(create, R.id.liveStartTimeEdLin, null);
        Activity date = next(create);
        tap(date, R.id.sureBtn, null);
        back(create, date);
        tap(create, R.id.submitBtn, "请选择门店");
        // The goods field refuses with the same toast as submit until a store is chosen, because
        // goods are listed per store.
        tap(create, R.id.liveGoodsEdLin, "请选择门店");

        tap(create, R.id.liveRoleLinEdLin, null);
        Activity role = next(create);
        // The role list loads after the screen opens, so rows are awaited before the refusal
        // check.
        waitFor(() -> find(role, "城西门店") != null);
        tap(role, R.id.submitBtn, "请选择门店");
        // a failed search leaves the old list, whose rows still pick
        offline(() -> shown(role, R.id.searchBtn).performClick());
        tapText(role, "城西门店");
        tap(role, R.id.submitBtn, null);
        back(create, role);
        // The form shows the picked store's name, which proves the role result was handed back.
        assertNotNull(find(create, "城西门店"));
        tap(create, R.id.submitBtn, "请选择商品");

        tap(create, R.id.liveGoodsEdLin, null);
        Activity goods = next(create);
        // The goods screen starts AddLiveGoodsActivity by itself, so no tap comes between the two
        // next calls.
        Activity add = next(goods);
        waitFor(() -> find(add, "城西蛋糕") != null);
        tap(add, R.id.submitBtn, "请选择商品");
        tapText(add, "城西蛋糕");
        tap(add, R.id.submitBtn, null);
        back(goods, add);
        back(create, goods);
        assertNotNull(find(create, "1件商品"));

        tap(create, R.id.submitBtn, null);
        // A successful submit finishes the form, and that is the signal awaited here.
        waitFor(create::isFinishing);
        assertEquals("创建成功，等待审核", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(create).getResultCode());
        String body = new OkHttpClient().newCall(new Request.Builder()
                .url("http://127.0.0.1:18465/addons/yun_shop/api.php?i=2&type=14&route=plugin.room.frontend.member.live")
                .post(new FormBody.Builder().add("yz_token", logIn().getToken()).build()).build()).execute().body().string();
        // The first live of the returned page is checked; the server's list for this member is
        // read, not the form's state.
        LiveModel live = new Gson().fromJson(new JSONObject(body).getJSONObject("data").toString(), LivePageModel.class).getData().get(0);
        assertEquals("门店开业二期", live.getTitle());
        // The cover was uploaded, so it points at the server's files path rather than the local
        // cache file.
        assertTrue(live.getCover().startsWith("http://127.0.0.1:18465/files/"));
        assertEquals("城西门店", live.getShop_name());
        assertEquals(1, live.getGoods_num());
    }

    /** Role 商城 needs no role, only goods, and the banner may be left out. */
    @Test
    public void shopRoleNeedsOnlyGoods() throws Exception {
        logIn();
        CreateLiveActivityBase create = Robolectric.buildActivity(CreateLiveActivityBase.class).setup().get();
        settle();
        ((EditText) shown(create, R.id.liveTitleEd)).setText("商城秒杀");
        pickImage(create, R.id.liveCoverIcon);
        tap(create, R.id.liveStartTimeEdLin, null);
        Activity date = next(create);
        tap(date, R.id.sureBtn, null);
        back(create, date);
        // With no role chosen the role field is not shown, so submit goes straight to the goods
        // refusal.
        assertNull(shown(create, R.id.liveRoleLinEdLin));
        tap(create, R.id.submitBtn, "请选择商品");
        tap(create, R.id.liveGoodsEdLin, null);
        Activity goods = next(create);
        // As in the first test, the goods screen opens its add screen at once.
        Activity add = next(goods);
        waitFor(() -> find(add, "纯棉T恤") != null);
        // a failed load-more is asked again
        ListView list = ((PullToRefreshListView) shown(add, R.id.pullToRefreshListView)).getRefreshableView();
        // The pull made while the server is down must fail and show the network toast before the
        // server comes back.
        offline(() -> pull(add, true));
        pull(add, true);
        // rows leaves out the header and footer, so 12 counts goods only, once the retried
        // load-more has appended its page.
        waitFor(() -> rows(list) == 12);
        tapText(add, "纯棉T恤");
        tap(add, R.id.submitBtn, null);
        back(goods, add);
        back(create, goods);
        tap(create, R.id.submitBtn, null);
        waitFor(create::isFinishing);
        assertEquals("创建成功，等待审核", ShadowToast.getTextOfLatestToast());
    }
}
