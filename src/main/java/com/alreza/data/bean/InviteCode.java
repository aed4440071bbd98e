package com.alreza.data.bean;

/**
 * The user's own invite code (User/GetInvite).
 */
public class InviteCode {

    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
