/*
 * Holds one user's details: channelUserId, qualatecUserId, nickname, token and an integer code.
 * String fields start as null and code starts at 0, so an unset code cannot be told apart from an
 * explicit 0.
 */
package com.qualatec.twOfflineSdk.bean;

public class UserInfo {
    private String channelUserId;
    private int code;
    private String nickName;
    private String qualatecUserId;
    private String token;


    public String getChannelUserId() {
        return this.channelUserId;
    }

    public int getCode() {
        return this.code;
    }

    public String getNickName() {
        return this.nickName;
    }

    public String getQualatecUserId() {
        return this.qualatecUserId;
    }

    public String getToken() {
        return this.token;
    }

    public void setChannelUserId(String channelUserId) {
        this.channelUserId = channelUserId;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setQualatecUserId(String qualatecUserId) {
        this.qualatecUserId = qualatecUserId;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
