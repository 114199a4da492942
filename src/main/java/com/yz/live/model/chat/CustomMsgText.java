/*
 * Carries one chat text message. The sender fills the author fields and the text through setters
 * before the object becomes JSON, and a receiver parses that JSON back and reads the getters. The
 * field names act as the JSON keys, so renaming one breaks parsing of messages sent by others.
 */
package com.yz.live.model.chat;

/**
 * The body of a chat text message, sent as JSON in the custom element's desc.
 */
public class CustomMsgText {
    private String memberId;
    private String memberAvatar;
    private String nickName;
    private int memberLevel;
    private String text;

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getMemberAvatar() {
        return memberAvatar;
    }

    public void setMemberAvatar(String memberAvatar) {
        this.memberAvatar = memberAvatar;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setMemberLevel(int memberLevel) {
        this.memberLevel = memberLevel;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
