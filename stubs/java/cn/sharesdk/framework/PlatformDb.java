// Stand-in for ShareSDK's cn.sharesdk.framework.PlatformDb (the members the app calls).
package cn.sharesdk.framework;

/** 平台授权的资料：登录服务不重建，没有授权，token 为空串 */
public class PlatformDb {
    private String token = "";

    PlatformDb() {
    }

    public String getToken() {
        return token;
    }

    boolean isValid() {
        return token.length() > 0;
    }

    void removeAccount() {
        token = "";
    }
}
