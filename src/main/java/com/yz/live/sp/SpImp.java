package com.yz.live.sp;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.yz.live.model.UserModel;

/**
 * Singleton store of the logged-in member (token, user model as Gson JSON, login account,
 * nickname, avatar), kept in one private preferences file named by SpPublic.SP_NAME.
 */
public class SpImp {

    private static SpImp instance;

    private Context context;
    private SharedPreferences sp;
    private SharedPreferences.Editor editor;
    private Gson gson = new Gson();

    @SuppressLint("CommitPrefEdits")
    private SpImp(Context context) {
        this.context = context;
        sp = context.getSharedPreferences(SpPublic.SP_NAME, Context.MODE_PRIVATE);
        editor = sp.edit();
    }

    /**
     * Built again when the application changes (a new app under test), so no member leaks over.
     */
    public synchronized static SpImp getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new SpImp(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * 退出登录：清除 token、用户信息、昵称和头像；登录账号保留，下次登录时预填。
     */
    public void init() {
        editor.remove(SpPublic.TOKEN).remove(SpPublic.USER_MODEL)
                .remove(SpPublic.NICK_NAME).remove(SpPublic.USER_AVATAR).commit();
    }

    public String getToken() {
        // Strings default to "" so they can go straight into a form body.
        return sp.getString(SpPublic.TOKEN, "");
    }

    public void setToken(String token) {
        editor.putString(SpPublic.TOKEN, token).commit();
    }

    /**
     * Null when no member has been saved.
     */
    public UserModel getUserModel() {
        return gson.fromJson(sp.getString(SpPublic.USER_MODEL, null), UserModel.class);
    }

    public void setUserModel(UserModel userModel) {
        editor.putString(SpPublic.USER_MODEL, gson.toJson(userModel)).commit();
    }

    public String getLoginAccount() {
        return sp.getString(SpPublic.LOGIN_ACCOUNT, "");
    }

    public void setLoginAccount(String loginAccount) {
        editor.putString(SpPublic.LOGIN_ACCOUNT, loginAccount).commit();
    }

    public String getNickName() {
        return sp.getString(SpPublic.NICK_NAME, "");
    }

    public void setNickName(String nickName) {
        editor.putString(SpPublic.NICK_NAME, nickName).commit();
    }

    public String getUserAvatar() {
        return sp.getString(SpPublic.USER_AVATAR, "");
    }

    public void setUserAvatar(String userAvatar) {
        editor.putString(SpPublic.USER_AVATAR, userAvatar).commit();
    }
}
