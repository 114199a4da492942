/*
 * Phone-and-password login screen. login checks that both fields are filled and the agreement box
 * is ticked, then posts mobile and password to member.login.index. On success the parsed user
 * model, its token and the entered phone number are saved through spImp, and MainActivity replaces
 * this screen. The saved number prefills the phone field the next time findViewById runs. While
 * the soft keyboard is up the title block slides out and is hidden, and it slides back when the
 * keyboard closes.
 */
package com.yz.live.activity;

import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.jfc.app.customviewlibs.utils.SoftKeyBoardListener;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.yz.live.R;
import com.yz.live.base.BaseProjectFragmentActivity;
import com.yz.live.base.OkHttpCallback;
import com.yz.live.model.BaseModel;
import com.yz.live.model.UserModel;
import com.yz.live.utils.SoftKeyboardUtil;

import okhttp3.FormBody;

/**
 * 登录
 */
public class LoginActivity extends BaseProjectFragmentActivity {

    private EditText userNameEd;
    private EditText pwdEd;
    private CheckBox checkBox;
    private TextView tips;
    private TextView forgetPwdTv;
    private Button loginBtn;
    private LinearLayout titleLin;
    private TextView agreementTv;
    private TextView agreementTv2;

    private SoftKeyBoardListener softKeyBoardListener;
    /**
     * Slide animations for titleLin, measured in multiples of its own height.
     */
    private TranslateAnimation mShowAction;
    private TranslateAnimation mHiddenAction;


    @Override
    public void setContentView() {
        setContentView(R.layout.login_activity);
    }

    @Override
    public void findViewById() {
        setSysTitleColor(R.color.white, true);
        // Show: starts two heights above its place (-2.0) and slides down to 0 over 500 ms.
        mShowAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                -2.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        mShowAction.setDuration(500);

        // Hide: slides from its place up to two heights above it over 500 ms.
        mHiddenAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, -2.0f);
        mHiddenAction.setDuration(500);

        titleLin = findViewById(R.id.titleLin);
        tips = findViewById(R.id.tips);
        checkBox = findViewById(R.id.checkBox);
        userNameEd = findViewById(R.id.userNameEd);
        pwdEd = findViewById(R.id.pwdEd);
        agreementTv = findViewById(R.id.agreementTv);
        agreementTv2 = findViewById(R.id.agreementTv2);
        forgetPwdTv = findViewById(R.id.forgetPwdTv);
        loginBtn = findViewById(R.id.loginBtn);

        // Prefills the account saved after the last successful login.
        userNameEd.setText(spImp.getLoginAccount());
    }

    @Override
    public void setListener() {
        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
        agreementTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpActivity(UserAgreementActivity.class);
            }
        });
        agreementTv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpActivity(PrivacyAgreementActivity.class);
            }
        });
        // This empty listener is replaced by the one set further down, because a view keeps only
        // one click listener.
        forgetPwdTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Tapping the tip text toggles the agreement box, so the label works as part of the
        // checkbox.
        tips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkBox.isChecked()) {
                    checkBox.setChecked(false);
                } else {
                    checkBox.setChecked(true);
                }
            }
        });
        forgetPwdTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpActivity(ForgotPasswordActivity.class);
            }
        });
        pwdEd.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's done action on the password field submits the same way as the
                // login button.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    login();
                    return true;
                }
                return false;
            }
        });

        // SoftKeyBoardListener reports when the keyboard shows and hides. Setting titleLin to GONE
        // while the keyboard is up gives its space to the form.
        softKeyBoardListener = new SoftKeyBoardListener(this);
        softKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                titleLin.startAnimation(mHiddenAction);
                titleLin.setVisibility(View.GONE);
            }

            @Override
            public void keyBoardHide(int height) {
                titleLin.startAnimation(mShowAction);
                titleLin.setVisibility(View.VISIBLE);
            }
        });
    }

    private void login() {
        // Both fields are checked after trimming, so input of only spaces counts as empty.
        if (TextUtils.isEmpty(userNameEd.getText().toString().trim())) {
            showToast("请输入手机号");
            return;
        }
        if (TextUtils.isEmpty(pwdEd.getText().toString().trim())) {
            showToast("请输入密码");
            return;
        }
        // Without the agreement tick a dialog is shown. Agree ticks the box but does not submit,
        // so the user must press login again.
        if (!checkBox.isChecked()) {
            showSweetDialog("提示", "请先同意《用户协议》、《隐私协议》", "取消", "同意", new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    dismissInitSweetAlertDialog();
                }
            }, new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    dismissInitSweetAlertDialog();
                    checkBox.setChecked(true);
                }
            });
            return;
        }

        // Hides the keyboard, then shows loading and posts. getFormBody reads both fields at this
        // moment.
        SoftKeyboardUtil.hideSoftKeyboard(LoginActivity.this);
        showSweetDialogLoading("登录...");
        postDataTask("member.login.index", getFormBody(), new OkHttpCallback() {
            @Override
            public void onSuccessCallback(BaseModel baseModel, String response) {
                // The response's data field is parsed as a UserModel. Its token is stored
                // separately, and other screens read it back through spImp.getToken() as yz_token.
                UserModel userModel = gson.fromJson(baseModel.data, UserModel.class);
                spImp.setUserModel(userModel);
                spImp.setToken(userModel.getToken());
                spImp.setLoginAccount(userNameEd.getText().toString().trim());
                jumpActivityAndFinish(MainActivity.class);
            }

            @Override
            public void onFailureCallback(int errorId, String err) {
                showToast(err);
            }

            // onComplete hands off to onBaseSuccess with no message.
            @Override
            public void onComplete() {
                onBaseSuccess(null);
            }

            @Override
            public void onTokenInvalidCallback(String content) {

            }
        });
    }

    /**
     * Logs into the IM SDK with the member id and signature from the user model. On success it
     * saves the same session data as login; on error it still opens MainActivity and reports the
     * code and description.
     */
    private void imLogin(UserModel userModel) {
        showSweetDialogLoading("登录验证...");
        TUIKit.login(userModel.getMember_id(), userModel.getUser_sig(), new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {
                onBaseSuccess(null);
                spImp.setUserModel(userModel);
                spImp.setToken(userModel.getToken());
                spImp.setLoginAccount(userNameEd.getText().toString().trim());
                jumpActivityAndFinish(MainActivity.class);
            }

            @Override
            public void onError(String module, final int code, final String desc) {
                // The error path is posted with runOnUiThread before it touches views and starts
                // the next screen.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        jumpActivityAndFinish(MainActivity.class);
                        onBaseFailure(null, "登录失败, errCode = " + code + ", errInfo = " + desc);
                    }
                });
            }
        });
    }

    @Override
    public FormBody.Builder getFormBody() {
        // Sends only mobile and password, both trimmed, plus "i"="2" when not multi-channel; no
        // yz_token is added here.
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("mobile", userNameEd.getText().toString().trim());
        builder.add("password", pwdEd.getText().toString().trim());
        if (!isMultiChannel) {
            builder.add("i", "2");
        }
        return builder;
    }

    @Override
    protected void viewHandler(Message msg, int what, String response) {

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
