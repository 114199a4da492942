/*
 * Runs the broadcaster's side of a live room. The intent supplies a LiveModel, whose push URL,
 * group id and room id seed the fields. initLive starts a TXLivePlayer and the TXLivePusher camera
 * preview on one video view, then logs in to IM and joins the room's group; readyLive then shows
 * the pre-broadcast menus. Starting a broadcast swaps those menus for the in-progress fragments,
 * and push event 1002 reports the room online. Incoming group messages are routed by type to chat,
 * gift animation, viewer counts, purchase notices or a ban. Quitting goes through a stop dialog
 * (request 6000) and a summary screen (request 1000), and both results come back to
 * onActivityResult.
 */
package com.yz.live.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMGroupManager;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.group.TIMGroupMemberRoleFilter;
import com.tencent.imsdk.ext.group.TIMGroupMemberSucc;
import com.tencent.liteav.beauty.TXBeautyManager;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.utils.TUIKitLog;
import com.tencent.rtmp.ITXLivePushListener;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.TXLivePushConfig;
import com.tencent.rtmp.TXLivePusher;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.yz.live.R;
import com.yz.live.base.BaseProjectFragmentActivity;
import com.yz.live.fragment.live.info.LiveBuyInfoFragment;
import com.yz.live.fragment.live.info.LiveChatSendFragment;
import com.yz.live.fragment.live.info.LiveChatViewFragment;
import com.yz.live.fragment.live.info.LiveProgressFragment;
import com.yz.live.fragment.live.info.LiveReadyBottomMenuFragment;
import com.yz.live.fragment.live.info.LiveReadyTopMenuFragment;
import com.yz.live.fragment.live.info.LiveSpecialEffectFragment;
import com.yz.live.fragment.live.info.LiveViewPeopleFragment;
import com.yz.live.fragment.live.special.BeautyFragment;
import com.yz.live.model.LiveModel;
import com.yz.live.model.UserModel;
import com.yz.live.model.chat.CustomMsgReward;
import com.yz.live.model.chat.CustomMsgText;
import com.yz.live.reward.AnimMessage;
import com.yz.live.reward.LPAnimationManager;
import com.yz.live.utils.SoftKeyboardUtil;
import com.yz.live.utils.logic.TCPusherMgr;
import com.yz.live.utils.message.MyMessageInfoUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own click, push-event, IM-message and TCPusherMgr listener, so each of those
 * sources calls back into the methods below rather than into separate objects.
 */
public class LiveActivity extends BaseProjectFragmentActivity implements View.OnClickListener, ITXLivePushListener, TIMMessageListener, TCPusherMgr.PusherListener {
    public static final String TAG = "LiveActivity";
    /********************* view **************/
    /** 控件 */
    private LiveModel liveModel;
    /**
     * Read from intent extra "1" with default 0; this class only hands it out through
     * getIs_purview.
     */
    private int is_purview;
    /**
     * Read from intent extra "2" with default 0; this class only hands it out through
     * getLive_type.
     */
    private int live_type;
    private FragmentManager fragmentManager;
    /**
     * Reassigned from beginTransaction in every method that shows or hides fragments, because a
     * committed transaction cannot be used again.
     */
    private FragmentTransaction fragmentTransaction;

    private TXCloudVideoView mTXCloudVideoView;
    private RelativeLayout infoTopView;
    private LiveReadyTopMenuFragment liveReadyTopMenuFragment;
    private LiveReadyBottomMenuFragment liveReadyBottomMenuFragment;
    private LiveProgressFragment liveProgressFragment;
    private LiveViewPeopleFragment liveViewPeopleFragment;
    private LiveBuyInfoFragment liveBuyInfoFragment;
    /**
     * The second instance is the beauty panel for the ready stage (switchBeauty2), and the first
     * is the one used during the broadcast (switchBeauty); both report through
     * beautyChangeCallback.
     */
    private LiveSpecialEffectFragment liveSpecialEffectFragment, liveSpecialEffectFragment2;
    private LiveChatSendFragment liveChatSendFragment;
    private LiveChatViewFragment liveChatViewFragment;
    private LinearLayout liveChatBtn2, liveFlashlightBtn2, liveCameraBtn2, liveBeautyBtn2, liveDisplayBtn2, liveShareBtn2, liveMirrorBtn2, infoBottomView, liveMuteBtn;
    private ImageView liveFlashlightIcon2, liveDisplayIcon5, liveMuteIcon;

    private LinearLayout llGiftContainer;
    /**
     * Created in findViewById on the same view the pusher previews into; initLive creates the
     * pusher only if this player starts.
     */
    private TXLivePlayer txLivePlayer;
    /********************* 数据 **************/
    private TCPusherMgr mTCPusherMgr;
    private TXLivePushConfig mTXPushConfig;//推流配置项
    private TXLivePusher mTXLivePusher;//推流
    private TXBeautyManager mTXBeautyManager;//美颜
    /**
     * Stays null until applyJoinGroup succeeds, and safetyCall keys on it to block sending and
     * receiving before then.
     */
    private TIMConversation mTIMConversation; //用于发送im消息
    private TIMFriendshipManager mTIMFriendshipManager;//用于个人信息修改
    /**
     * One instance is reused for every outgoing text; only its text changes between sends, while
     * avatar, id, nickname and level are set once in onCreate.
     */
    private CustomMsgText customMsgText;//自定义的消息体
    /**
     * Overwritten by each incoming reward message before that message's animation is queued.
     */
    private CustomMsgReward customMsgReward;//自定义的消息体
    private int room_id;//直播间ID
    /**
     * Replaced by the LiveModel's group id whenever the intent carries a model.
     */
    private String groupId = "1"; //设置默认值
    private String mPushUrl = "";//当前推流地址

    /**
     * Set in onStop and cleared in onResume, which restarts the preview and pusher only when it is
     * set.
     */
    private boolean mPausing = false;
    /**
     * Flipped by user camera switches; onResume calls switchCamera(false) after restarting the
     * preview when this is true.
     */
    private boolean mCamera = false;// 是否已切换摄像头
    /**
     * Mirrors the bitrate written into the push config: 700 or 1000 from initLiveConfig, and 700
     * after push event 1103.
     */
    private int videoBitrate = 700;// 推流码率
    private boolean isMute = false; // 是否静音
    /**
     * Changes only after turnOnFlashLight reports success, and every camera switch resets it to
     * false through closeCameraFlashView.
     */
    private boolean mFlashOn = false;//闪光灯是否开启 true开启 false关闭

    /**
     * Reads the room model and the two flags from the intent before super.onCreate, and registers
     * with the shared TCPusherMgr. It fills the outgoing message profile and starts initLive last.
     * initLive needs txLivePlayer and mTXCloudVideoView from findViewById, so those must exist by
     * then.
     */
    protected void onCreate(Bundle savedInstanceState) {
        // 维持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        liveModel = (LiveModel) this.getIntent().getSerializableExtra("0");
        is_purview = getIntent().getIntExtra("1", 0);
        live_type = getIntent().getIntExtra("2", 0);
        // Without a model, mPushUrl, groupId and room_id keep their field defaults.
        if (liveModel != null) {
            mPushUrl = liveModel.getUrl();
            groupId = liveModel.getGroup_id();
            room_id = liveModel.getId();
        }

        mTCPusherMgr = TCPusherMgr.getInstance();
        mTCPusherMgr.setPusherListener(this);

        super.onCreate(savedInstanceState);

        customMsgText = new CustomMsgText();
        customMsgText.setMemberAvatar(spImp.getUserAvatar());
        customMsgText.setMemberId(spImp.getUserModel().getMember_id());
        customMsgText.setNickName(spImp.getNickName());
        // Outgoing texts always carry member level 0.
        customMsgText.setMemberLevel(0);
        // Runs after customMsgText is filled, so the IM join it triggers leads to sends that carry
        // the sender profile.
        initLive();
    }

    protected void viewHandler(Message msg, int what, String result) {

    }

    public void setContentView() {
        setContentView(R.layout.live_activity);
    }

    /**
     * Looks up every fragment declared in the layout, wires their callbacks, and hides all of them
     * in one transaction. readyLive later shows the two ready menus, and startPublishViewFragment
     * switches to the in-progress set.
     */
    public void findViewById() {
        setSysTitleColor(R.color.black);
        // 建立界面整体控制框架，管理fragment专用
        fragmentManager = getSupportFragmentManager();
        // 开启碎片管理事务
        fragmentTransaction = fragmentManager.beginTransaction();
        // 获取view
        mTXCloudVideoView = findViewById(R.id.videoView);
        infoTopView = findViewById(R.id.infoTopView);
        //准备直播
        //顶部菜单
        liveReadyTopMenuFragment = (LiveReadyTopMenuFragment) fragmentManager.findFragmentById(R.id.liveReadyTopMenuFragment);
        // Closing from the ready top menu opens the same quit dialog as the back key.
        liveReadyTopMenuFragment.setCloseLiveCallback(closeLiveCallback);
        //底部菜单
        liveReadyBottomMenuFragment = (LiveReadyBottomMenuFragment) fragmentManager.findFragmentById(R.id.liveReadyBottomMenuFragment);
        liveReadyBottomMenuFragment.setShowSpecialEffectCallback(showSpecialEffectCallback);

        liveSpecialEffectFragment2 = (LiveSpecialEffectFragment) fragmentManager.findFragmentById(R.id.liveSpecialEffectFragment2);
        // Both beauty panels share beautyChangeCallback, so edits from either one are applied and
        // saved the same way.
        liveSpecialEffectFragment2.setBeautyChangeCallback(beautyChangeCallback);
        // 默认隐藏
        fragmentTransaction.hide(liveReadyTopMenuFragment);
        fragmentTransaction.hide(liveReadyBottomMenuFragment);
        fragmentTransaction.hide(liveSpecialEffectFragment2);

        //正在直播
        //直播顶部菜单
        liveProgressFragment = (LiveProgressFragment) fragmentManager.findFragmentById(R.id.liveProgressFragment);
        liveProgressFragment.setLiveProgressCallback(liveProgressCallback);
        //观看人数
        liveViewPeopleFragment = (LiveViewPeopleFragment) fragmentManager.findFragmentById(R.id.liveViewPeopleFragment);
        //购买信息
        liveBuyInfoFragment = (LiveBuyInfoFragment) fragmentManager.findFragmentById(R.id.liveBuyInfoFragment);
        //美颜
        liveSpecialEffectFragment = (LiveSpecialEffectFragment) fragmentManager.findFragmentById(R.id.liveSpecialEffectFragment);
        liveSpecialEffectFragment.setBeautyChangeCallback(beautyChangeCallback);
        //发送聊天框
        liveChatSendFragment = (LiveChatSendFragment) fragmentManager.findFragmentById(R.id.liveChatSendFragment);
        liveChatSendFragment.setSendMessageCallback(sendMessageCallback);
        //展示聊天内容
        liveChatViewFragment = (LiveChatViewFragment) fragmentManager.findFragmentById(R.id.liveChatViewFragment);
        // 默认隐藏
        fragmentTransaction.hide(liveProgressFragment);
        fragmentTransaction.hide(liveViewPeopleFragment);
        fragmentTransaction.hide(liveBuyInfoFragment);
        fragmentTransaction.hide(liveSpecialEffectFragment);
        fragmentTransaction.hide(liveChatSendFragment);
        // 提交更改、显示Fragment
        fragmentTransaction.commit();

        // 底部菜单
        infoBottomView = findViewById(R.id.infoBottomView);
        // INVISIBLE keeps the bottom bar's layout space; startPublishViewFragment makes it visible
        // once pushing starts.
        infoBottomView.setVisibility(View.INVISIBLE);
        //聊天列表按钮
        liveChatBtn2 = findViewById(R.id.liveChatBtn2);
        //闪光灯
        liveFlashlightBtn2 = findViewById(R.id.liveFlashlightBtn2);
        liveFlashlightIcon2 = findViewById(R.id.liveFlashlightIcon2);
        //摄像头
        liveCameraBtn2 = findViewById(R.id.liveCameraBtn2);
        //美颜
        liveBeautyBtn2 = findViewById(R.id.liveBeautyBtn2);
        // 屏幕信息展示
        liveDisplayBtn2 = findViewById(R.id.liveDisplayBtn2);
        liveDisplayIcon5 = findViewById(R.id.liveDisplayIcon5);
        //分享按钮
        liveShareBtn2 = findViewById(R.id.liveShareBtn2);
        // 镜像
        liveMirrorBtn2 = findViewById(R.id.liveMirrorBtn2);
        // 静音按钮
        liveMuteBtn = findViewById(R.id.liveMuteBtn);
        liveMuteIcon = findViewById(R.id.liveMuteIcon);
        //添加礼物动画
        LPAnimationManager.init(this);
        llGiftContainer = findViewById(R.id.llGiftContainer);
        LPAnimationManager.addGiftContainer(llGiftContainer);

        // Created here rather than in initLive because initLive runs from onCreate and calls
        // startPlay on it right away.
        txLivePlayer = new TXLivePlayer(this);
        txLivePlayer.setPlayerView(mTXCloudVideoView);
    }

    public void setListener() {
        liveChatBtn2.setOnClickListener(this);
        liveFlashlightBtn2.setOnClickListener(this);
        liveCameraBtn2.setOnClickListener(this);
        liveBeautyBtn2.setOnClickListener(this);
        liveDisplayBtn2.setOnClickListener(this);
        liveShareBtn2.setOnClickListener(this);
        liveMirrorBtn2.setOnClickListener(this);
        liveMuteBtn.setOnClickListener(this);
        // Any touch on the video closes the chat editor and keyboard.
        mTXCloudVideoView.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    //手指按下屏幕
                    case MotionEvent.ACTION_DOWN:
                        closeChat();
                        break;
                    default:
                        break;
                }
                // Returning false leaves the touch unconsumed, so the video view's own handling
                // still runs.
                return false;
            }
        });
    }

    /**
     * Routes the in-broadcast bottom-bar buttons; the ready-stage menu reaches the same actions
     * through showSpecialEffectCallback.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.liveChatBtn2:
                switchChat();
                break;
            case R.id.liveFlashlightBtn2:
                switchCameraFlash();
                break;
            case R.id.liveCameraBtn2:
                switchCamera(true);
                break;
            case R.id.liveBeautyBtn2:
                switchBeauty();
                break;
            case R.id.liveDisplayBtn2:
                clearScreen();
                break;
            // Passes the room model under key "0", the same extras that shareLive in the ready
            // menu builds.
            case R.id.liveShareBtn2:
                Map<String, Object> extras = new HashMap<>();
                extras.put("0", liveModel);
                jumpActivity(ShareActivity.class, false, extras);
                break;
            case R.id.liveMirrorBtn2:
                onMirrorChange();
                break;
            case R.id.liveMuteBtn:
                setLiveMute();
                break;
        }
    }

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    @Override
    protected boolean isTitleView() {
        return false;
    }

    @Override
    protected boolean isIntentAnimation() {
        return true;
    }

    public FormBody.Builder getFormBody() {
        return null;
    }

    /**
     * Starts the player on mPushUrl with type 0. A non-zero return shows the start-failure dialog
     * and skips both the pusher and IM. Otherwise the pusher is built from the config, previews
     * into the shared view, gets the saved beauty settings, and IM login begins.
     */
    private void initLive() {
        //启动播放
        if (txLivePlayer.startPlay(mPushUrl, 0) != 0) {
            showInitLiveError();
        } else {
            //启动推播
            initLiveConfig();
            mTXLivePusher = new TXLivePusher(this);
            mTXLivePusher.setConfig(mTXPushConfig);
            mTXLivePusher.setPushListener(this);
            mTXLivePusher.setVideoQuality(3, true, false);
            mTXLivePusher.startCameraPreview(mTXCloudVideoView);
            // Must come after the pusher exists, because onResumeBeautyManager fetches the beauty
            // manager from mTXLivePusher.
            onResumeBeautyManager();
            //启动IM
            loginIm();
        }
    }

    /**
     * Builds the push config in two branches by SDK level: below JELLY_BEAN_MR2 it starts at
     * bitrate 700, otherwise at 1000. Both branches use software encoding and turn automatic
     * bitrate on, which replaces the false set first.
     */
    private void initLiveConfig() {
        //推流配置
        mTXPushConfig = new TXLivePushConfig();
        mTXPushConfig.setAutoAdjustBitrate(false);
        mTXPushConfig.setTouchFocus(false);//关闭手动聚焦
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            mTXPushConfig.setVideoBitrate(700);//初始码率
            //设置分辨率
            mTXPushConfig.setVideoResolution(2);
            mTXPushConfig.setHardwareAcceleration(0);//软编码
            mTXPushConfig.setAutoAdjustBitrate(true);//自适应码率调整
            videoBitrate = 700;
        } else {
            //设置分辨率
            mTXPushConfig.setVideoResolution(30);
            mTXPushConfig.setVideoBitrate(1000);//初始码率
            mTXPushConfig.setHardwareAcceleration(0);//软编码
            mTXPushConfig.setAutoAdjustBitrate(true);
            videoBitrate = 1000;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.pause_publish, options);
        mTXPushConfig.setPauseImg(bitmap);//设置暂停发布图片
        mTXPushConfig.setAudioSampleRate(48000);//音频采样率
        mTXPushConfig.setVolumeType(1);// 设置音量类型

        // Uses the saved mirror type, which onMirrorChange toggles between 0 and 2.
        mTXPushConfig.setLocalVideoMirrorType(beautySpImp.getLiveMirrorType());
    }

    /**
     * When an IM user is already logged in, it goes straight to addGroup. Otherwise it logs in
     * with the stored member id and user sig. If the user model, token or sig is missing it
     * returns without joining, and then neither readyLive nor the error dialog runs.
     */
    private void loginIm() {
        if (TextUtils.isEmpty(TIMManager.getInstance().getLoginUser())) {
            if (spImp.getUserModel() == null || TextUtils.isEmpty(spImp.getToken()) || TextUtils.isEmpty(spImp.getUserModel().getUser_sig())) {
                return;
            }
            UserModel userModel = spImp.getUserModel();
            TUIKit.login(userModel.getMember_id(), userModel.getUser_sig(), new IUIKitCallBack() {
                @Override
                public void onSuccess(Object data) {
                    addGroup();
                }

                @Override
                public void onError(String module, final int errCode, final String errMsg) {
                    // The login error callback is moved to the UI thread before it shows the
                    // dialog.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showAddGroupError(errCode, errMsg);
                        }
                    });
                }
            });
        } else {
            addGroup();
        }
    }

    /**
     * Requests to join groupId with reason "add live". On success it updates the IM profile, opens
     * the group conversation, registers for messages and shows the ready menus. On failure it logs
     * the error and offers to continue without chat.
     */
    private void addGroup() {
        TIMGroupManager.getInstance().applyJoinGroup(groupId, "add live", new TIMCallBack() {
            @Override
            public void onError(int i, String s) {
                Log.e(TAG, "applyJoinGroup err code = " + i + ", desc = " + s);
                showAddGroupError(i, s);
            }

            @Override
            public void onSuccess() {
                Log.i(TAG, "applyJoinGroup success");
                modifyMyInfo();
                // Set before the listener is registered, so safetyCall already passes when the
                // first message arrives.
                mTIMConversation = TIMManager.getInstance().getConversation(TIMConversationType.Group, groupId);//获取类型为Group的会话
                TIMManager.getInstance().addMessageListener(LiveActivity.this);
                readyLive();
            }
        });
    }

    /**
     * Pushes the stored nickname and avatar into the IM profile under the standard nick and image
     * keys. Success is only printed and failure is ignored, so it never blocks the broadcast.
     */
    private void modifyMyInfo() {
        mTIMFriendshipManager = TIMFriendshipManager.getInstance();

        HashMap<String, Object> profileMap = new HashMap<>();
        profileMap.put("Tag_Profile_IM_Nick", spImp.getNickName());
        profileMap.put("Tag_Profile_IM_Image", spImp.getUserAvatar());


        mTIMFriendshipManager.modifySelfProfile(profileMap, new TIMCallBack() {
            @Override
            public void onSuccess() {  System.out.println("mTIMFriendshipManager=onSuccess");  }
            @Override
            public void onError(int code, String desc) {  }
        });
    }

    /**
     * 显示初始化直播组的错误
     *
     * @param code 错误码
     * @param desc 错误信息
     */
    private void showAddGroupError(int code, String desc) {
        // The cancel button ends through stopLive (summary screen). The confirm button continues
        // to readyLive with mTIMConversation still null, so chat sends are refused through
        // safetyCall.
        showSweetDialogByTypeWarning("消息系统启动失败", "继续直播您会不能和粉丝互动！\n\t[code=" + code + " desc=" + desc + "]", "取消", "继续直播", new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                dismissInitSweetAlertDialog();
                stopLive();
            }
        }, new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                dismissInitSweetAlertDialog();
                readyLive();
            }
        });
    }

    /**
     * 清屏
     */
    private void clearScreen() {
        // Uses the chat button's visibility as the single state: when visible, the buttons and top
        // info are hidden; otherwise they are all shown. The display and mute buttons are never
        // toggled, so the screen can always be restored.
        SoftKeyboardUtil.hideSoftKeyboard(this);
        boolean isShow = liveChatBtn2.getVisibility() == View.VISIBLE;
        liveDisplayIcon5.setImageResource(isShow ? R.drawable.zb_hidden_line : R.drawable.zb_show_line);
        liveChatBtn2.setVisibility(isShow ? View.INVISIBLE : View.VISIBLE);
        liveFlashlightBtn2.setVisibility(isShow ? View.INVISIBLE : View.VISIBLE);
        liveCameraBtn2.setVisibility(isShow ? View.INVISIBLE : View.VISIBLE);
        liveBeautyBtn2.setVisibility(isShow ? View.INVISIBLE : View.VISIBLE);
        liveShareBtn2.setVisibility(isShow ? View.INVISIBLE : View.VISIBLE);
        liveMirrorBtn2.setVisibility(isShow ? View.INVISIBLE : View.VISIBLE);
        infoTopView.setVisibility(isShow ? View.GONE : View.VISIBLE);
    }

    /**
     * 闪光灯
     */
    private void switchCameraFlash() {
        // Requests the opposite of the current flash state and changes the flag and icon only when
        // the pusher accepts.
        if (mTXLivePusher == null || mTXPushConfig == null) {
            return;
        }
        if (!mTXLivePusher.turnOnFlashLight(!mFlashOn)) { //  打开闪光灯失败
            showToast("打开闪光灯失败");
            return;
        }
        //修改ui
        mFlashOn = !mFlashOn;
        liveFlashlightIcon2.setImageResource(mFlashOn ? R.drawable.zb_lightning_line : R.drawable.zb_lightning_close_line);
    }

    /**
     * 关闭闪光灯
     */
    private void closeCameraFlashView() {
        // Resets only the flag and icon without calling the pusher, so switchCamera can run it
        // first even when the pusher is missing.
        mFlashOn = false;
        liveFlashlightIcon2.setImageResource(mFlashOn ? R.drawable.zb_lightning_line : R.drawable.zb_lightning_close_line);
    }

    /**
     * 切换摄像头
     *
     * @param isChangeCameraState 是否改变记录的摄像头状态
     */
    private void switchCamera(boolean isChangeCameraState) {
        //重置闪光灯按钮
        closeCameraFlashView();
        if (mTXLivePusher == null || mTXPushConfig == null) {
            return;
        }
        mTXLivePusher.switchCamera();
        if (isChangeCameraState) {
            //前后摄像头转换
            mCamera = !mCamera;
        }
    }

    /**
     * 切换美颜
     */
    private void switchBeauty() {
        // Hides the chat editor before toggling the beauty panel, so at most one of the two is
        // open; switchChat does the reverse.
        SoftKeyboardUtil.hideSoftKeyboard(this);
        //重置时事务
        fragmentTransaction = fragmentManager.beginTransaction();
        //隐藏直播消息的编辑显示
        if (liveChatSendFragment != null && !liveChatSendFragment.isHidden()) {
            fragmentTransaction.hide(liveChatSendFragment);
        }
        //隐藏属性显示
        if (liveSpecialEffectFragment != null) {
            if (liveSpecialEffectFragment.isHidden()) {
                fragmentTransaction.show(liveSpecialEffectFragment);
            } else {
                fragmentTransaction.hide(liveSpecialEffectFragment);
            }
        }
        // 提交更改、显示Fragment
        fragmentTransaction.commit();
    }

    /**
     * 打开、关闭聊天
     */
    private void switchChat() {
        // Closes the beauty panel first and then toggles the chat editor, the mirror of
        // switchBeauty.
        SoftKeyboardUtil.hideSoftKeyboard(this);
        //重置事务
        fragmentTransaction = fragmentManager.beginTransaction();
        //隐藏美颜
        if (liveSpecialEffectFragment != null && !liveSpecialEffectFragment.isHidden()) {
            fragmentTransaction.hide(liveSpecialEffectFragment);
        }
        //隐藏属性显示
        if (liveChatSendFragment != null) {
            if (liveChatSendFragment.isHidden()) {
                fragmentTransaction.show(liveChatSendFragment);
            } else {
                fragmentTransaction.hide(liveChatSendFragment);
            }
        }
        // 提交更改、显示Fragment
        fragmentTransaction.commit();
    }

    /**
     * 关闭编辑文本聊天框
     */
    private void closeChat() {
        // Commits even when nothing was hidden, which the fragment manager accepts as an empty
        // transaction.
        SoftKeyboardUtil.hideSoftKeyboard(this);
        //重置事务
        fragmentTransaction = fragmentManager.beginTransaction();
        //隐藏直播消息的编辑显示
        if (liveChatSendFragment != null && !liveChatSendFragment.isHidden()) {
            fragmentTransaction.hide(liveChatSendFragment);
        }
        // 提交更改、显示Fragment
        fragmentTransaction.commit();
    }

    protected void onResume() {
        super.onResume();
        mTXCloudVideoView.onResume();
        // mPausing is set only in onStop(), so the first onResume() after creation skips this
        // block. The preview stopped in onStop() and the BGM paused in onPause() are restarted
        // here.
        if (mPausing) {
            mPausing = false;
            if (mTXLivePusher != null) {
                onResumeBeautyManager();
                mTXLivePusher.resumePusher();
                mTXLivePusher.startCameraPreview(mTXCloudVideoView);
                mTXLivePusher.resumeBGM();
                if (mCamera) {
                    switchCamera(false);
                }
            }
        }
    }

    /**
     * 恢复美颜功能
     */
    private void onResumeBeautyManager() {
        if (mTXBeautyManager == null) {
            mTXBeautyManager = mTXLivePusher.getBeautyManager();
        }
        mTXBeautyManager.setWhitenessLevel(beautySpImp.getBeautyWhitenessLevel());
        mTXBeautyManager.setRuddyLevel(beautySpImp.getBeautyRuddyLevel());
        switch (beautySpImp.getBeautyStyle()) {
            case 0:
                mTXBeautyManager.setBeautyStyle(0);
                mTXBeautyManager.setBeautyLevel(beautySpImp.getBeautyStyleSmooth());
                mTXLivePusher.setBeautyFilter(beautySpImp.getBeautyStyle(), beautySpImp.getBeautyStyleSmooth(), beautySpImp.getBeautyWhitenessLevel(), beautySpImp.getBeautyRuddyLevel());
                break;
            case 1:
                mTXBeautyManager.setBeautyStyle(1);
                mTXBeautyManager.setBeautyLevel(beautySpImp.getBeautyStyleNature());
                mTXLivePusher.setBeautyFilter(beautySpImp.getBeautyStyle(), beautySpImp.getBeautyStyleNature(), beautySpImp.getBeautyWhitenessLevel(), beautySpImp.getBeautyRuddyLevel());
                break;
            case 2:
                mTXBeautyManager.setBeautyStyle(2);
                mTXBeautyManager.setBeautyLevel(beautySpImp.getBeautyStylePs());
                mTXLivePusher.setBeautyFilter(beautySpImp.getBeautyStyle(), beautySpImp.getBeautyStylePs(), beautySpImp.getBeautyWhitenessLevel(), beautySpImp.getBeautyRuddyLevel());
                break;
        }
    }

    /**
     * Only pauses the view and background music; the pusher keeps running until onStop.
     */
    protected void onPause() {
        super.onPause();
        mTXCloudVideoView.onPause();
        if (mTXLivePusher != null) {
            mTXLivePusher.pauseBGM();
        }
    }

    /**
     * Stops the preview and pauses pushing when the activity is no longer visible, and sets
     * mPausing so onResume undoes both.
     */
    protected void onStop() {
        super.onStop();
        mPausing = true;
        if (mTXLivePusher != null) {
            mTXLivePusher.stopCameraPreview(false);
            mTXLivePusher.pausePusher();
        }
    }

    /**
     * Stops pushing before the player is stopped.
     */
    protected void onDestroy() {
        super.onDestroy();
        mTXCloudVideoView.onDestroy();
        stopPublish();
        txLivePlayer.stopPlay(true);
        // TCPusherMgr and TIMManager are shared through getInstance(), so the listeners set in
        // onCreate() and after joining the group are removed here.
        mTCPusherMgr.setPusherListener(null);
        TIMManager.getInstance().removeMessageListener(this);
        LPAnimationManager.release();
    }

    /**
     * 开始推流
     */
    private void startPublish() {
        if (mTXLivePusher.startPusher(mPushUrl) != 0) {
            showInitLiveError();
        } else {
            startPublishViewFragment();
            //开始计时
            if (liveProgressFragment != null) {
                liveProgressFragment.startTiming();
            }
        }
    }

    /**
     * Both buttons only dismiss the dialog; the dismiss callback then calls stopLive, so either
     * choice leads to the summary screen.
     */
    private void showInitLiveError() {
        showSweetDialogByTypeWarning(10, "提示", "直播启动失败！", "取消", "确定", new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                dismissInitSweetAlertDialog(true);
            }
        }, new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                dismissInitSweetAlertDialog(false);
            }
        }, new SweetAlertDialog.DismissCallback() {
            @Override
            public void dismissCallback(boolean isConfirm) {
                stopLive();
            }
        });
    }

    /**
     * Null checks let it run several times, as onActivityResult and onDestroy both call it.
     * Clearing the push listener before stopPusher keeps stop-time events out of onPushEvent.
     */
    private void stopPublish() {
        if (mTXLivePusher != null) {
            mTXLivePusher.stopCameraPreview(false);
            mTXLivePusher.setPushListener(null);
            mTXLivePusher.stopPusher();
        }
        if (liveProgressFragment != null) {
            liveProgressFragment.stopTiming();
        }
    }

    /**
     * Back never closes the activity directly; leaving goes through the stop dialog and
     * onActivityResult.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showQuitLiveDialog("是否退出直播？");
        }
        // Back is consumed; other keys (volume and the rest) keep their default handling.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    /**
     * Opens LiveStopDialogActivity with request 6000; only a RESULT_OK answer ends the broadcast.
     */
    private void showQuitLiveDialog(final String message) {
        onStartActivityForResult(6000, LiveStopDialogActivity.class);
    }

    /**
     * Hides the cancel button and lets isCancel decide whether the dialog can be dismissed. Both
     * buttons stop pushing and open the summary screen.
     */
    private void showErrorAndQuit(String errorMsg, boolean isCancel) {
        setSweetDialogCancelable(isCancel);
        setSweetDialogCancelButton(false);
        showSweetDialogByTypeWarning("提示", errorMsg, "取消", "确定", new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                dismissInitSweetAlertDialog();
                stopPublish();
                stopLive();
            }
        }, new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                dismissInitSweetAlertDialog();
                stopPublish();
                stopLive();
            }
        });
    }

    /**
     * Reports the room offline with room_id as a string; it is skipped when no user model is
     * stored. It is the counterpart of the online report sent on push event 1002.
     */
    public void quitRoom() {
        if (spImp.getUserModel() != null) {
            mTCPusherMgr.changeLiveStatus(this, spImp.getToken(), String.valueOf(room_id), TCPusherMgr.TCLiveStatus_Offline, isMultiChannel);
        }
    }

    /**
     * Negative events are errors. -1307 shows a cancellable network dialog, -1301 a fixed
     * camera-permission dialog, and -1302 a toast of EVT_MSG plus a microphone dialog; all three
     * lead to the summary screen. Any other negative event toasts EVT_MSG and finishes directly,
     * with no summary.
     */
    public void onPushEvent(int event, Bundle param) {
        if (event < 0) {
            if (event == -1307) {
                showErrorAndQuit("网络异常，请检查网络", true);
            } else if (event == -1301) {
                showErrorAndQuit("无法打开摄像头，需要摄像头权限", false);
            } else if (event == -1302) {
                showToast(param.getString("EVT_MSG"));
                showErrorAndQuit("无法打开麦克风，需要麦克风权限", false);
            } else {
                showToast(param.getString("EVT_MSG"));
                mTXCloudVideoView.onPause();
                finish();
            }
        }
        //硬件加速失败
        if (event == 1103) {
            // Falls back to resolution 0, bitrate 700 and software encoding, and pushes the
            // changed config to the live pusher.
            mTXPushConfig.setVideoResolution(0);
            mTXPushConfig.setVideoBitrate(700);//初始码率
            videoBitrate = 700;
            mTXPushConfig.setHardwareAcceleration(0);//软编码
            mTXLivePusher.setConfig(mTXPushConfig);
        }
        //推流开始
        if (event == 1002) {
            // The online status goes to the server only once pushing has actually started, not
            // when startPusher returns.
            if (spImp.getUserModel() != null) {
                TCPusherMgr.getInstance().changeLiveStatus(this, spImp.getToken(), String.valueOf(room_id), TCPusherMgr.TCLiveStatus_Online, isMultiChannel);
            }
        } else if (event == 1103) {
            mTXPushConfig.setVideoBitrate(700);
            videoBitrate = 700;
            mTXPushConfig.setVideoResolution(0);
            mTXPushConfig.setHardwareAcceleration(0);//软编码
            mTXLivePusher.setConfig(mTXPushConfig);
        }
    }

    public void onNetStatus(Bundle status) {

    }

    public void onChangeLiveStatus(int status) {

    }

    public void onGetPusherUrl(int code, String msg, String pushUrl, String pullUrl) {

    }

    /**
     * 自定义群发消息的发送
     */
    private LiveChatSendFragment.SendMessageCallback sendMessageCallback = new LiveChatSendFragment.SendMessageCallback() {
        @Override
        public void sendMessage(String sendMessage) {
            if (safetyCall()) {
                sendTextMessage(sendMessage);
            } else {
                SoftKeyboardUtil.hideSoftKeyboard(LiveActivity.this);
                showToast("消息模块初始化错误，暂时无法互动。");
            }
        }
    };

    /**
     * 用于当im实例不存在时拦截自定义群组消息的创建或发送，防止空指针异常
     */
    protected boolean safetyCall() {
        if (mTIMConversation == null || TextUtils.isEmpty(groupId)) {
            return false;
        }
        return true;
    }

    /**
     * 发送文本消息
     *
     * @param message
     */
    private void sendTextMessage(String message) {
        TIMMessage timMessage = new TIMMessage();

        TIMCustomElem elem = new TIMCustomElem();
        elem.setData("自定义文本".getBytes());
        // The shared message object is serialized right after its text is set, so the desc holds
        // this send's text.
        customMsgText.setText(message);
        elem.setDesc(gson.toJson(customMsgText));
        elem.setExt(LiveChatViewFragment.CUSTOM_TEXT.getBytes());

        if (timMessage.addElement(elem) != 0) {
            Log.d(TAG, "addElement failed");
            return;
        }

        mTIMConversation.sendMessage(timMessage, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
                showToast("消息发送失败");//发送消息失败
                closeChat();
            }

            @Override
            public void onSuccess(TIMMessage timMessage) {
                System.out.println("消息发送成功=" + timMessage.toString());
                List<MessageInfo> timMessages = MyMessageInfoUtil.TIMMessage2MessageInfo(timMessage, isGroup());
                closeChat();
                addGroupMessages(timMessages);
            }
        });
    }

    @Override
    public boolean onNewMessages(List<TIMMessage> list) {
        if (!safetyCall()) return false;
        if (list == null || list.size() <= 0) {
            return false;
        }
        for (TIMMessage tMsg : list) {
            TIMConversation timConversation = tMsg.getConversation();
            if (timConversation.getType() == TIMConversationType.Group) {
                //群消息
                onReceiveMessage(timConversation, tMsg);
                continue;
            } else if (timConversation.getType() == TIMConversationType.System) {
                //系统消息

            }
        }
        return false;
    }

    /**
     * Drops messages whose conversation or peer is missing before they reach addMessage.
     */
    protected void onReceiveMessage(TIMConversation timConversation, TIMMessage tMsg) {
        if (!safetyCall()) return;
        if (timConversation == null || timConversation.getPeer() == null) return;
        addMessage(timConversation, tMsg);
    }

    /**
     * Converts the message and shows it only when its conversation peer equals this room's group,
     * so traffic from other groups is ignored. Shown messages are marked read locally and on the
     * server, and a failed read mark is only logged.
     */
    protected void addMessage(TIMConversation timConversation, TIMMessage tMsg) {
        if (!safetyCall()) return;
        List<MessageInfo> messageInfosList = MyMessageInfoUtil.TIMMessage2MessageInfo(tMsg, isGroup());
        if (messageInfosList == null || messageInfosList.size() == 0) {
            return;
        }

        if (mTIMConversation.getPeer().equals(timConversation.getPeer())) {
            for (MessageInfo messageInfo : messageInfosList) {
                messageInfo.setRead(true);
                addGroupMessage(messageInfo);
            }
            mTIMConversation.setReadMessage(tMsg, new TIMCallBack() {
                @Override
                public void onError(int code, String desc) {
                    TUIKitLog.e(TAG, "addMessage() setReadMessage failed, code = " + code + ", desc = " + desc);
                }

                @Override
                public void onSuccess() {
                    TUIKitLog.d(TAG, "addMessage() setReadMessage success");
                }
            });
        }
    }

    /**
     * Feeds each converted message through the same type routing that incoming ones use.
     */
    private void addGroupMessages(List<MessageInfo> msgs) {
        for (MessageInfo msg : msgs) {
            addGroupMessage(msg);
        }
    }

    /**
     * Routes one message by type. Text, follow and join messages go to the chat list. Rewards go
     * to the chat list and, when the custom string is a JSON object, to the gift animation queue.
     * A viewer-number message updates both counters and refreshes the member list. A buy message
     * shows the purchase panel, and a ban message stops the broadcast. Any other type is dropped.
     */
    private void addGroupMessage(MessageInfo msg) {
        if (msg.getMsgType() == LiveChatViewFragment.MSG_TYPE_CUSTOM_TEXT || msg.getMsgType() == LiveChatViewFragment.MSG_TYPE_CUSTOM_CONCERN || msg.getMsgType() == LiveChatViewFragment.MSG_TYPE_CUSTOM_COME) {
            //前三种消息类型都用于对话聊天
            if (liveChatViewFragment != null) {
                liveChatViewFragment.addChatMessage(msg);
            }
        } else if (msg.getMsgType() == LiveChatViewFragment.MSG_TYPE_CUSTOM_REWARD) {
            //显示在聊天列表
            if (liveChatViewFragment != null) {
                liveChatViewFragment.addChatMessage(msg);
            }
            //自定义的礼物消息
            String jsonText = msg.getTIMMessage().getCustomStr();
            if (TextUtils.isEmpty(jsonText)) return;
            if (!isJson(jsonText)) return;
            // Parses the same custom string just checked; a null result queues no animation.
            customMsgReward = gson.fromJson(msg.getTIMMessage().getCustomStr(), CustomMsgReward.class);
            if (customMsgReward != null) {
                LPAnimationManager.addAnimMessage(new AnimMessage(customMsgReward.getMember_id(), customMsgReward.getNickname(), customMsgReward.getAvatar(), customMsgReward.getNumber(), customMsgReward.getReward_name(), customMsgReward.getReward_icon()));
            }
        } else if (msg.getMsgType() == LiveChatViewFragment.MSG_TYPE_CUSTOM_VIEW_NUM) {//直播间人数变化
            if (liveProgressFragment != null) {
                liveProgressFragment.setLiveViewNumber(msg.getTIMMessage().getCustomStr());
                liveViewPeopleFragment.setLiveViewNumber(msg.getTIMMessage().getCustomStr());
                //查询直播间的在线成员
                getGroupMembers();
            }
        } else if (msg.getMsgType() == LiveChatViewFragment.MSG_TYPE_CUSTOM_BUY) {
            if (liveBuyInfoFragment != null) {
                // The purchase panel is shown with the new text; nothing in this class hides it
                // again.
                fragmentTransaction = fragmentManager.beginTransaction();
                liveBuyInfoFragment.setBuyInfo(msg.getTIMMessage().getCustomStr());
                fragmentTransaction.show(liveBuyInfoFragment);
                // 提交更改、显示Fragment
                fragmentTransaction.commit();
            }
        } else if (msg.getMsgType() == LiveChatViewFragment.MSG_TYPE_CUSTOM_BAN) {//禁用直播
            // A ban message stops pushing immediately, before the user sees the dialog.
            forbidLive();
        }
    }

    /**
     * 回调接口
     */
    //准备直播顶部菜单的关闭回调
    LiveReadyTopMenuFragment.CloseLiveCallback closeLiveCallback = new LiveReadyTopMenuFragment.CloseLiveCallback() {
        @Override
        public void closeLive() {
            showQuitLiveDialog("是否退出直播？");
        }
    };
    //准备直播底部菜单回调
    LiveReadyBottomMenuFragment.ShowSpecialEffectCallback showSpecialEffectCallback = new LiveReadyBottomMenuFragment.ShowSpecialEffectCallback() {
        @Override
        public void showSpecialEffect() {
            switchBeauty2();
        }

        @Override
        public void startLive() {
            startPublish();
        }

        @Override
        public void shareLive() {
            Map<String, Object> extras = new HashMap<>();
            extras.put("0", liveModel);
            jumpActivity(ShareActivity.class, false, extras);
        }

        @Override
        public void lensChange() {
            switchCamera(true);
        }

        @Override
        public void mirrorChange() {
            onMirrorChange();
        }
    };
    //直播中顶部菜单的关闭回调
    LiveProgressFragment.LiveProgressCallback liveProgressCallback = new LiveProgressFragment.LiveProgressCallback() {
        @Override
        public void closeLive() {
            showQuitLiveDialog("退出直播?");
        }
    };
    //美颜效果回调
    private BeautyFragment.ChangeCallback beautyChangeCallback = new BeautyFragment.ChangeCallback() {
        @Override
        public void changeCallback(int style, int value) {
            if (mTXBeautyManager == null) {
                mTXBeautyManager = mTXLivePusher.getBeautyManager();
            }
            // The three styles set both the style and the level. Other values are ignored.
            switch (style) {
                case BeautyFragment.BEAUTY_STYLE_SMOOTH:
                    mTXBeautyManager.setBeautyStyle(0);
                    mTXBeautyManager.setBeautyLevel(value);
                    beautySpImp.setBeautyStyle(0);
                    beautySpImp.setBeautyStyleSmooth(value);
                    break;
                case BeautyFragment.BEAUTY_STYLE_NATURE:
                    mTXBeautyManager.setBeautyStyle(1);
                    mTXBeautyManager.setBeautyLevel(value);
                    beautySpImp.setBeautyStyle(1);
                    beautySpImp.setBeautyStyleNature(value);
                    break;
                case BeautyFragment.BEAUTY_STYLE_PS:
                    mTXBeautyManager.setBeautyStyle(2);
                    mTXBeautyManager.setBeautyLevel(value);
                    beautySpImp.setBeautyStyle(2);
                    beautySpImp.setBeautyStylePs(value);
                    break;
                case BeautyFragment.BEAUTY_WHITENESS_LEVEL:
                    mTXBeautyManager.setWhitenessLevel(value);
                    beautySpImp.setBeautyWhitenessLevel(value);
                    break;
                case BeautyFragment.BEAUTY_RUDDY_LEVEL:
                    mTXBeautyManager.setRuddyLevel(value);
                    beautySpImp.setBeautyRuddyLevel(value);
                    break;
            }
        }
    };

    /**
     * Reached after a successful group join, or when the user continues without chat, and shows
     * the two ready-stage menus.
     */
    private void readyLive() {
        //重置时事务
        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.show(liveReadyTopMenuFragment);
        fragmentTransaction.show(liveReadyBottomMenuFragment);
        fragmentTransaction.commit();
    }

    /**
     * 准备直播阶段的美颜打开关闭
     */
    private void switchBeauty2() {
        SoftKeyboardUtil.hideSoftKeyboard(this);
        //重置时事务
        fragmentTransaction = fragmentManager.beginTransaction();
        //隐藏属性显示
        if (liveSpecialEffectFragment2 != null) {
            if (liveSpecialEffectFragment2.isHidden()) {
                fragmentTransaction.show(liveSpecialEffectFragment2);
            } else {
                fragmentTransaction.hide(liveSpecialEffectFragment2);
            }
        }
        // 提交更改、显示Fragment
        fragmentTransaction.commit();
    }

    /**
     * Hides the ready-stage fragments, shows the timer bar and chat list, and reveals the bottom
     * buttons. The viewer list, purchase panel, beauty panel and chat editor stay hidden until
     * toggled or until a message shows them.
     */
    private void startPublishViewFragment() {
        //重置时事务
        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.hide(liveReadyTopMenuFragment);
        fragmentTransaction.hide(liveReadyBottomMenuFragment);
        fragmentTransaction.hide(liveSpecialEffectFragment2);
        fragmentTransaction.show(liveProgressFragment);
        fragmentTransaction.show(liveChatViewFragment);
        infoBottomView.setVisibility(View.VISIBLE);
        // 提交更改、显示Fragment
        fragmentTransaction.commit();
        //配置欢迎消息
        MessageInfo messageInfo = new MessageInfo();
        // This welcome entry is built locally with type MSG_TYPE_CUSTOM_NULL and handed to the chat view. It
        // never goes through IM.
        messageInfo.setMsgType(LiveChatViewFragment.MSG_TYPE_CUSTOM_NULL);
        List<MessageInfo> list = new ArrayList<>();
        list.add(messageInfo);
        if (liveChatViewFragment != null) {
            liveChatViewFragment.chatMessage(list);
        }
    }

    /**
     * Opens the summary screen with request 1000. It passes the duration under "0" ("00:00:00"
     * without the timer fragment) and the viewer count under "1" (1 without the viewer fragment).
     * Only a RESULT_OK from that screen finishes this activity.
     */
    private void stopLive() {
        Map<String, Object> extras = new HashMap<>();
        if (liveProgressFragment != null) {
            extras.put("0", liveProgressFragment.getLiveDuration());
        } else {
            extras.put("0", "00:00:00");
        }
        if (liveViewPeopleFragment != null) {
            extras.put("1", liveViewPeopleFragment.getLiveViewCount());
        } else {
            extras.put("1", 1);
        }
        onStartActivityForResult(1000, LiveCompleteActivity.class, extras);
    }

    /**
     * 禁用直播
     */
    private void forbidLive() {
        stopPublish();
        setSweetDialogCancelable(false);
        setSweetDialogCancelButton(false);
        showSweetDialogByTypeWarning("提示", "当前直播间被禁用!", "取消", "确定", new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                dismissInitSweetAlertDialog(true);
                stopLive();
            }
        }, new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                dismissInitSweetAlertDialog();
                stopLive();
            }
        });
    }

    /**
     * Results other than RESULT_OK are ignored, so the broadcast carries on. Request 6000 (stop
     * dialog) stops pushing, opens the summary and reports offline. Request 1000 (summary) stops
     * pushing and closes this screen.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1000:
                    stopPublish();
                    finishActivity();
                    break;
                case 6000:
                    stopPublish();
                    stopLive();
                    quitRoom();
                    break;
            }
        }
    }

    /**
     * 判断字符串是否为Json格式
     *
     * @param jsonText
     * @return
     */
    private boolean isJson(String jsonText) {
        try {
            new JSONObject(jsonText);
            return true;
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * 镜像切换
     */
    private void onMirrorChange() {
        if (mTXPushConfig != null && mTXLivePusher != null) {
            if (beautySpImp.getLiveMirrorType() == 2) {
                mTXPushConfig.setLocalVideoMirrorType(0);
                beautySpImp.setLiveMirrorType(0);
            } else {
                mTXPushConfig.setLocalVideoMirrorType(2);
                beautySpImp.setLiveMirrorType(2);
            }
            mTXLivePusher.setConfig(mTXPushConfig);
        }
    }

    public String getPushUrl() {
        return mPushUrl;
    }

    /**
     * 美颜管理器，FilterFragment 用它设置滤镜；推流器建立后才有值。
     */
    public TXBeautyManager getBeautyManager() {
        return mTXBeautyManager;
    }

    /**
     * Asks for the group's Normal-role members starting at sequence 0 and hands this one page to
     * the timer bar fragment; errors are only printed.
     */
    private void getGroupMembers() {
        long flags = 1;
        long nextSeq = 0;
        TIMGroupMemberRoleFilter filter = TIMGroupMemberRoleFilter.Normal;
        TIMGroupManager.getInstance().getGroupMembersByFilter(groupId, flags, filter, null, nextSeq, new TIMValueCallBack<TIMGroupMemberSucc>() {
            @Override
            public void onError(int code, String desc) {
                System.out.println("getGroupMembers=onError=" + desc);
            }

            @Override
            public void onSuccess(TIMGroupMemberSucc timGroupMemberSucc) {
                if (liveProgressFragment != null) {
                    liveProgressFragment.setGroupMemberInfo(timGroupMemberSucc.getMemberInfoList());
                }
            }
        });
    }

    public int getRoom_id() {
        return room_id;
    }

    public int getIs_purview() {
        return is_purview;
    }

    public int getLive_type() {
        return live_type;
    }

    /**
     * Flips the flag, applies it to the pusher and swaps the icon to match; it uses mTXLivePusher
     * without a null check.
     */
    public void setLiveMute() {
        isMute = !isMute;
        mTXLivePusher.setMute(isMute);
        liveMuteIcon.setImageResource(isMute ? R.drawable.zb_novoice : R.drawable.zb_voice);
    }

    /**
     * Always true, so every conversion through MyMessageInfoUtil treats messages as group
     * messages.
     */
    private boolean isGroup() {
        return true;
    }
}
