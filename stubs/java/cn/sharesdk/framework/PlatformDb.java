// Stand-in for ShareSDK's cn.sharesdk.framework.PlatformDb (the members the app calls).
package cn.sharesdk.framework;

/** 平台授权的资料：未授权时 token 为空串 */
public class PlatformDb {
    private String token = "";

    PlatformDb() {
    }

    public String getToken() {
        return token;
    }

    void putToken(String token) {
        this.token = token;
    }

    boolean isValid() {
        return token.length() > 0;
    }

    void removeAccount() {
        token = "";
    }
}
