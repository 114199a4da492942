package com.yz.live;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.google.gson.Gson;
import com.yz.live.model.UserModel;
import com.yz.live.sp.SpImp;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import shopapi.ShopApiServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: the shop API stand-in runs on the port the app's settings name, and
 * helpers wait for the app's background requests to come back to the main thread.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class AppTest {

    protected static ShopApiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ShopApiServer.start(18465);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds, for at most 10 s. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("condition not met in time");
    }

    /** Logs the test member in at the stand-in and saves it as LoginActivity does. */
    protected static UserModel logIn() throws Exception {
        String body = new OkHttpClient().newCall(new Request.Builder()
                .url("http://127.0.0.1:18465/addons/yun_shop/api.php?i=2&type=14&route=member.login.index")
                .post(new FormBody.Builder().add("mobile", "13800000000").add("password", "123456").build())
                .build()).execute().body().string();
        UserModel user = new Gson().fromJson(new JSONObject(body).getJSONObject("data").toString(), UserModel.class);
        SpImp spImp = SpImp.getInstance(RuntimeEnvironment.getApplication());
        spImp.setUserModel(user);
        spImp.setToken(user.getToken());
        spImp.setLoginAccount("13800000000");
        return user;
    }

    /**
     * Runs a step with the shop API down, so that its request fails as on a lost network, then
     * brings the API back (a fresh one, so the member logs in again).
     */
    protected static void offline(Runnable step) throws Exception {
        server.stop();
        ShadowToast.reset();
        step.run();
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("网络请求失败"));
        server = ShopApiServer.start(18465);
        logIn();
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
