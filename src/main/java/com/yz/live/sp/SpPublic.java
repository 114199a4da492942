package com.yz.live.sp;

/**
 * Preference keys of the logged-in member, shared by the reader and writer.
 */
public class SpPublic {

    public final static String SP_NAME = "user_data";

    public final static String TOKEN = "token";
    public final static String USER_MODEL = "userModel";
    public final static String LOGIN_ACCOUNT = "loginAccount";
    public final static String NICK_NAME = "nickName";
    public final static String USER_AVATAR = "userAvatar";
}
