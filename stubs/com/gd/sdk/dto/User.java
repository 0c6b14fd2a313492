// Stand-in for the GD SDK's signed-in account; the SDK is served by no registry.
package com.gd.sdk.dto;

public class User {
    private final String userId;
    private final String token;
    private final String sessionId;
    private final String loginType;

    public User(String userId, String token, String sessionId, String loginType) {
        this.userId = userId;
        this.token = token;
        this.sessionId = sessionId;
        this.loginType = loginType;
    }

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getLoginType() {
        return loginType;
    }
}
