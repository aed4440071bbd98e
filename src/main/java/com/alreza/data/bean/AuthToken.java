package com.alreza.data.bean;

/**
 * Login token. Requests send it as the header "Authorization: <tokenType> <accessToken>".
 */
public class AuthToken {

    private String tokenType;
    private String accessToken;

    public String getTokenType() {
        return tokenType;
    }

    public void setTokenType(String tokenType) {
        this.tokenType = tokenType;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}
