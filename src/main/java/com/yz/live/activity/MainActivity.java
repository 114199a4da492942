/*
 * Home screen for a logged-in user. It loads the user's profile and counters from the server into
 * a header. It also hosts two tabs that switch between a live list fragment and a live history
 * list fragment. onCreate and the pull-to-refresh both run init, which posts the profile request,
 * and then initLiveList, which reselects the current tab and asks its fragment to reload. Tab
 * switching goes through setTabSelection, which hides every created fragment, pauses the current
 * one, shows or adds the chosen one and records it in currentFragment, which initLiveList and the
 * more link read. Only after a successful profile load are the publishing permissions checked;
 * when the user grants them all, the storage folders are created.
 */
package com.yz.live.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.facebook.drawee.view.SimpleDraweeView;
import com.yz.live.R;
import com.yz.live.base.BaseFragment;
import com.yz.live.base.BaseProjectFragmentActivity;
import com.yz.live.base.OkHttpCallback;
import com.yz.live.fragment.LiveHistoryListFragment;
import com.yz.live.fragment.LiveListFragment;
import com.yz.live.model.BaseModel;
import com.yz.live.model.UserLiveInfoModel;
import com.yz.live.utils.SoftKeyboardUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;

/**
 * 首页
 */
public class MainActivity extends BaseProjectFragmentActivity {
    /**
     * Ties the requestPermissions call in checkPublishPermission to the matching branch of
     * onRequestPermissionsResult; any other code is passed to the superclass.
     */
    private static final int REQ_PERMISSION_CODE = 0x100;
    private SwipeRefreshLayout refresh;
    private SimpleDraweeView userIcon;
    private TextView userName;
    private TextView userId;
    private TextView levelTv;
    private TextView levelTitleTv;

    private TextView releaseTv;
    private TextView lookTv;
    private TextView fansTv;
    private LinearLayout liveLin;
    private TextView liveTitle;
    private LinearLayout liveColorLin;
    private LinearLayout liveRecordLin;
    private TextView liveRecordTitle;
    private LinearLayout liveRecordColorLin;
    private Button addLiveBtn;
    private TextView moreTv;

    private FragmentManager fragmentManager;
    /**
     * Rebuilt by each setTabSelection call and committed at its end, so it never outlives one tab
     * switch.
     */
    private FragmentTransaction fragmentTransaction;
    /**
     * Both tab fragments are created lazily on their first selection and then reused, so their
     * state survives switching tabs.
     */
    private LiveListFragment liveListFragment;
    private LiveHistoryListFragment liveHistoryListFragment;
    /**
     * Null until the first setTabSelection; moreTv and initLiveList branch on its runtime type to
     * know which tab is showing.
     */
    private BaseFragment currentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init(false);
        initLiveList();
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.main_activity);
    }

    @Override
    public void findViewById() {
        setSysTitleColor(R.color.white, true);
        refresh = findViewById(R.id.refresh);
        refresh.setColorSchemeColors(Color.parseColor("#F53939"), Color.parseColor("#F53939"));

        userIcon = findViewById(R.id.userIcon);
        userName = findViewById(R.id.userName);
        userId = findViewById(R.id.userId);
        levelTv = findViewById(R.id.levelTv);
        levelTitleTv = findViewById(R.id.levelTitleTv);

        releaseTv = findViewById(R.id.releaseTv);
        lookTv = findViewById(R.id.lookTv);
        fansTv = findViewById(R.id.fansTv);
        liveLin = findViewById(R.id.liveLin);
        liveTitle = findViewById(R.id.liveTitle);
        liveColorLin = findViewById(R.id.liveColorLin);
        liveRecordLin = findViewById(R.id.liveRecordLin);
        liveRecordTitle = findViewById(R.id.liveRecordTitle);
        liveRecordColorLin = findViewById(R.id.liveRecordColorLin);
        moreTv = findViewById(R.id.moreTv);

        addLiveBtn = findViewById(R.id.addLiveBtn);
        // Kept for setTabSelection, which starts a new transaction from it on every tab switch.
        fragmentManager = this.getSupportFragmentManager();
    }

    @Override
    public void setListener() {
        setRight1Btn(R.drawable.yzb_button_quit, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logout();
            }
        });
        liveLin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTabSelection(0);
            }
        });
        liveRecordLin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTabSelection(1);
            }
        });
        // 监听刷新
        refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The reload starts 1000 ms after the gesture; the spinner stays up until init's
                // onComplete or onFailure hands refresh back to the base class.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        init(false);
                        initLiveList();
                    }
                }, 1000);
            }
        });
        addLiveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 2000 is what onActivityResult matches to refresh the list after a
                // live is created with RESULT_OK.
                onStartActivityForResult(2000, CreateLiveActivity.class);
            }
        });
        moreTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the full-screen list that matches the visible tab; before any tab has been
                // chosen both checks fail and the tap does nothing.
                if (currentFragment != null && currentFragment instanceof LiveListFragment) {
                    jumpActivity(LiveListActivity.class);
                } else if (currentFragment != null && currentFragment instanceof LiveHistoryListFragment) {
                    jumpActivity(LiveHistoryActivity.class);
                }
            }
        });
    }

    /**
     * On the first call no tab exists yet, so tab 0 is created, and that fragment loads on its
     * own. Later calls keep the user's tab and call post() on its fragment to fetch the list
     * again; for example, a refresh while on history selects tab 1 and reloads only the history
     * fragment.
     */
    private void initLiveList(){
        if (currentFragment == null) {
            setTabSelection(0);
        } else if (currentFragment instanceof LiveListFragment) {
            setTabSelection(0);
            if (liveListFragment != null) {
                liveListFragment.post();
            }
        } else if (currentFragment instanceof LiveHistoryListFragment) {
            setTabSelection(1);
            if (liveHistoryListFragment != null) {
                liveHistoryListFragment.post();
            }
        }
    }

    private void init(boolean isLoading) {
        SoftKeyboardUtil.hideSoftKeyboard(this);
        if (isLoading) {
            showSweetDialogLoading("加载中...");
        }
        // The form carries the token from getFormBody; every shown caller passes false, so no
        // loading dialog appears and the swipe spinner is the only progress shown.
        postDataTask("plugin.room.frontend.member.index", getFormBody(), new OkHttpCallback() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onSuccessCallback(BaseModel baseModel, String dataStr) {
                // The payload is in baseModel.data, not dataStr. Avatar and nickname are stored in
                // spImp as well as shown, so other screens can read them.
                UserLiveInfoModel userLiveModel = gson.fromJson(baseModel.data, UserLiveInfoModel.class);
                spImp.setUserAvatar(userLiveModel.getAvatar());
                spImp.setNickName(userLiveModel.getNickname());
                userIcon.setImageURI(Uri.parse(userLiveModel.getAvatar()));
                userName.setText(userLiveModel.getNickname());
                userId.setText("ID:" + userLiveModel.getId());
                releaseTv.setText(String.valueOf(userLiveModel.getRoom_count()));
                lookTv.setText(String.valueOf(userLiveModel.getView_count()));
                fansTv.setText(String.valueOf(userLiveModel.getFan_count()));
                levelTv.setText("LV"+userLiveModel.getLevel());
                levelTitleTv.setText(userLiveModel.getLevel_name());
                // The permission prompt runs only after the profile has loaded, so a failed
                // request never asks for permissions.
                checkPublishPermission();
            }

            @Override
            public void onFailureCallback(int code, String msg) {
                onBaseFailure(refresh,msg);
            }

            @Override
            public void onTokenInvalidCallback(String msg) {

            }

            @Override
            public void onComplete() {
                onBaseSuccess(refresh);
            }
        });
    }
    private void logout() {
        showSweetDialog("提示", "是否退出当前账号！", "取消", "确定", new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                dismissInitSweetAlertDialog();
            }
        }, new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                // On confirm, spImp.init() runs before the jump to LoginActivity, and this
                // activity is finished so Back cannot return to it.
                dismissInitSweetAlertDialog();
                spImp.init();
                jumpActivityAndFinish(LoginActivity.class, true);
            }
        });
    }

    /**
     * Order matters: the tab colours change first, then all existing fragments are hidden, and the
     * old current fragment gets onPause before the new one is shown. A fragment that already
     * exists gets onResume only if it is attached. A newly created one is added to R.id.mainView
     * and relies on its own lifecycle. Any index other than 0 or 1 just hides both fragments.
     */
    public void setTabSelection(int index) {
        SoftKeyboardUtil.hideSoftKeyboard(this);
        setTabView(index);
        fragmentTransaction = fragmentManager.beginTransaction();
        hideFragment(fragmentTransaction);
        if (getCurrentFragment() != null) {
            getCurrentFragment().onPause();
        }
        switch (index) {
            case 0:
                if (liveListFragment == null) {
                    liveListFragment = new LiveListFragment();
                    fragmentTransaction.add(R.id.mainView, liveListFragment);
                } else {
                    setCurrentFragment(liveListFragment);
                    fragmentTransaction.show(liveListFragment);
                    if (liveListFragment.isAdded()) {
                        liveListFragment.onResume();
                    }
                }
                setCurrentFragment(liveListFragment);
                break;
            case 1:
                if (liveHistoryListFragment == null) {
                    liveHistoryListFragment = new LiveHistoryListFragment();
                    fragmentTransaction.add(R.id.mainView, liveHistoryListFragment);
                } else {
                    setCurrentFragment(liveHistoryListFragment);
                    fragmentTransaction.show(liveHistoryListFragment);
                    if (liveHistoryListFragment.isAdded()) {
                        liveHistoryListFragment.onResume();
                    }
                }
                setCurrentFragment(liveHistoryListFragment);
                break;

        }
        fragmentTransaction.commit();
    }

    @SuppressLint("ResourceAsColor")
    private void setTabView(int index) {
        switch (index) {
            case 0:
                liveTitle.setTextColor(getResources().getColor(R.color.black));
                liveRecordTitle.setTextColor(getResources().getColor(R.color.jumbo_c));
                liveColorLin.setBackgroundColor(getResources().getColor(R.color.app_bg_color_5));
                liveRecordColorLin.setBackgroundColor(getResources().getColor(R.color.transparent));
                break;
            case 1:
                liveTitle.setTextColor(getResources().getColor(R.color.jumbo_c));
                liveRecordTitle.setTextColor(getResources().getColor(R.color.black));
                liveColorLin.setBackgroundColor(getResources().getColor(R.color.transparent));
                liveRecordColorLin.setBackgroundColor(getResources().getColor(R.color.app_bg_color_5));
                break;

        }
    }

    /**
     * Hides each fragment that exists, so after the show in setTabSelection exactly one tab's
     * fragment is visible.
     */
    private void hideFragment(FragmentTransaction transaction) {
        if (liveListFragment != null) {
            transaction.hide(liveListFragment);
        }
        if (liveHistoryListFragment != null) {
            transaction.hide(liveHistoryListFragment);
        }
    }

    public Fragment getCurrentFragment() {
        return currentFragment;
    }

    public void setCurrentFragment(BaseFragment fragment) {
        currentFragment = fragment;
    }

    /**
     * 发布所需权限检测，缺少时发起申请
     */
    private boolean checkPublishPermission() {
        // Below API 23 permissions are granted at install, so the method returns true without
        // asking.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> requestPermissions = new ArrayList<>();
            if (ActivityCompat.checkSelfPermission(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (ActivityCompat.checkSelfPermission(MainActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }
            if (ActivityCompat.checkSelfPermission(MainActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions.add(Manifest.permission.CAMERA);
            }
            if (ActivityCompat.checkSelfPermission(MainActivity.this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions.add(Manifest.permission.READ_PHONE_STATE);
            }
            if (ActivityCompat.checkSelfPermission(MainActivity.this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions.add(Manifest.permission.RECORD_AUDIO);
            }
            // One system dialog asks for all missing permissions at once. The false return means a
            // request is pending, and the answer arrives in onRequestPermissionsResult.
            if (requestPermissions.size() != 0) {
                ActivityCompat.requestPermissions(MainActivity.this,
                        requestPermissions.toArray(new String[requestPermissions.size()]),
                        REQ_PERMISSION_CODE);
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQ_PERMISSION_CODE:
                // Starting from length > 0 makes an empty result, as when the request is
                // cancelled, count as not granted; for example, results [GRANTED, DENIED] end
                // false and show the toast.
                boolean allGranted = grantResults.length > 0;
                for (int result : grantResults) {
                    if (result != PackageManager.PERMISSION_GRANTED) {
                        allGranted = false;
                    }
                }
                if (!allGranted) {//有权限没有通过
                    showToast("未全部授权，部分功能可能无法使用！");
                } else {
                    audioFilePath();//录音包目录
                    imgFilePath();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Creates the yunZhong folder under the external storage root, including missing parents. It
     * returns the root path, not the folder path.
     */
    private String audioFilePath() {
        String filePath = Environment.getExternalStorageDirectory().getPath();
        File file = new File(filePath + "/yunZhong");
        if (!file.exists() || !file.isDirectory()) {
            file.mkdirs();
        }//录音包目录
        return filePath;
    }

    /**
     * mkdirs also creates yunZhong if needed, so this works even when audioFilePath has not run
     * first; it returns the root path too.
     */
    private String imgFilePath() {
        String filePath = Environment.getExternalStorageDirectory().getPath();
        File file = new File(filePath + "/yunZhong/img");
        if (!file.exists() || !file.isDirectory()) {
            file.mkdirs();
        }//图片目录
        return filePath;
    }

    @Override
    public FormBody.Builder getFormBody() {
        FormBody.Builder builder = new FormBody.Builder();
        // Every request from this screen is authorised by the stored token.
        builder.add("yz_token", spImp.getToken());
        // The extra "i" field is sent only when the inherited isMultiChannel flag is false.
        if (!isMultiChannel) {
            builder.add("i", "2");
        }
        return builder;
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void viewHandler(Message msg, int what, String jsonStr) {
        // Case 0 only stops the refresh spinner. Case 1 parses jsonStr directly into the header
        // and stores avatar and nickname, but leaves the level views untouched, unlike init's
        // success path.
        switch (what) {
            case 0:
                if (refresh.isRefreshing()) {
                    refresh.setRefreshing(false);
                }
                break;
            case 1:
                UserLiveInfoModel userLiveModel = gson.fromJson(jsonStr, UserLiveInfoModel.class);
                spImp.setUserAvatar(userLiveModel.getAvatar());
                spImp.setNickName(userLiveModel.getNickname());
                userIcon.setImageURI(Uri.parse(userLiveModel.getAvatar()));
                userName.setText(userLiveModel.getNickname());
                userId.setText("ID:" + userLiveModel.getId());
                releaseTv.setText(String.valueOf(userLiveModel.getRoom_count()));
                lookTv.setText(String.valueOf(userLiveModel.getView_count()));
                fansTv.setText(String.valueOf(userLiveModel.getFan_count()));
                checkPublishPermission();
                if (refresh.isRefreshing()) {
                    refresh.setRefreshing(false);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, such as a cancelled create screen, leave the list as it
        // is.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 2000:
                    initLiveList();
                    break;
            }
        }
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
