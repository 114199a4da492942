package com.yz.live.model;

/**
 * The member returned by login: the request token, and the IM account (member_id, user_sig).
 */
public class UserModel {
    private String token;
    private String member_id;
    private String user_sig;

    public String getToken() {
        return token;
    }

    public String getMember_id() {
        return member_id;
    }

    public String getUser_sig() {
        return user_sig;
    }
}
