/*
 * Reads a live session from extra "0" and registers the WeChat app id. If WeChat is installed, a
 * background task downloads the cover, turns it into a JPEG thumbnail and sends a mini program
 * card to a chat, and the page then closes. Without WeChat the page only shows a notice and stays
 * open until the back button is pressed. Views and the model are used across onCreate,
 * findViewById and the task, so their order matters.
 */
package com.yz.live.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.yz.live.R;
import com.yz.live.base.BaseProjectFragmentActivity;
import com.yz.live.model.LiveModel;

import java.io.ByteArrayOutputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 把 extra "0" 的直播以小程序卡片分享给微信好友：标题、封面缩略图、房间号。没有安装微信时在界面上提示。
 */
public class ShareActivity extends BaseProjectFragmentActivity {

    private LiveModel liveModel;
    private IWXAPI api;
    private TextView shareTitleTv;
    private TextView shareTipTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate because findViewById reads the title from it. shareTipTv
        // is used just below, which relies on super.onCreate having already found the views.
        liveModel = (LiveModel) getIntent().getSerializableExtra("0");
        super.onCreate(savedInstanceState);
        String appId = getString(R.string.shareWxAppId);
        api = WXAPIFactory.createWXAPI(this, appId, true);
        api.registerApp(appId);
        if (api.isWXAppInstalled()) {
            shareTipTv.setText("正在打开微信...");
            // The cover URL is the task's only parameter. The page stays open showing the tip
            // until onPostExecute sends the card and finishes.
            new ShareTask().execute(liveModel.getCover());
        } else {
            shareTipTv.setText("您还没有安装微信，无法分享");
            showToast("您还没有安装微信");
        }
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.share_activity);
    }

    @Override
    public void findViewById() {
        setSysTitleColor(R.color.white, true);
        setTitleView("分享直播");
        shareTitleTv = findViewById(R.id.shareTitleTv);
        shareTipTv = findViewById(R.id.shareTipTv);
        shareTitleTv.setText(liveModel.getTitle());
    }

    @Override
    public void setListener() {
        setLeft1Btn(R.drawable.zhibo_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });
    }

    /**
     * 后台取封面做缩略图（小程序卡片限 128KB），取不到时用纯色图，然后在主线程发给微信。
     */
    class ShareTask extends AsyncTask<String, String, byte[]> {

        @Override
        protected byte[] doInBackground(String... params) {
            Bitmap bitmap = null;
            try {
                // The call timeout limits the whole request to 3 seconds. A slow cover therefore
                // falls back to the gray placeholder instead of holding up the share.
                OkHttpClient client = new OkHttpClient.Builder().callTimeout(3, TimeUnit.SECONDS).build();
                Response response = client.newCall(new Request.Builder().url(params[0]).build()).execute();
                // A body that cannot be decoded as an image makes decodeStream return null, which
                // also leads to the placeholder below.
                bitmap = BitmapFactory.decodeStream(response.body().byteStream());
                response.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (bitmap == null) {
                bitmap = Bitmap.createBitmap(250, 200, Bitmap.Config.ARGB_8888);
                bitmap.eraseColor(Color.LTGRAY);
            }
            // The image is forced to 250x200 whatever its aspect ratio. JPEG at quality 80 keeps
            // the byte array small.
            Bitmap thumb = Bitmap.createScaledBitmap(bitmap, 250, 200, true);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            thumb.compress(Bitmap.CompressFormat.JPEG, 80, out);
            return out.toByteArray();
        }

        @Override
        protected void onPostExecute(byte[] thumbData) {
            WXMiniProgramObject miniProgram = new WXMiniProgramObject();
            miniProgram.webpageUrl = "http://" + getString(R.string.domain);
            miniProgram.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;
            miniProgram.userName = getString(R.string.shareMiniProgramId);
            // The room is passed as a query on the mini program page, so a live id of 42 gives
            // pages/live/live?room_id=42.
            miniProgram.path = "pages/live/live?room_id=" + liveModel.getId();

            WXMediaMessage msg = new WXMediaMessage(miniProgram);
            msg.title = liveModel.getTitle();
            msg.thumbData = thumbData;

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The current time makes each transaction string distinct, so a response can be
            // matched to this request.
            req.transaction = "miniProgram" + System.currentTimeMillis();
            req.message = msg;
            // 小程序卡片只能发给会话
            req.scene = SendMessageToWX.Req.WXSceneSession;
            api.sendReq(req);
            // The page closes right after the hand-off, and the boolean returned by sendReq is not
            // checked.
            finishActivity();
        }
    }

    @Override
    public FormBody.Builder getFormBody() {
        return null;
    }

    @Override
    protected void viewHandler(Message msg, int what, String result) {

    }

    @Override
    protected boolean isTitleView() {
        return true;
    }

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    @Override
    protected boolean isIntentAnimation() {
        return true;
    }
}
