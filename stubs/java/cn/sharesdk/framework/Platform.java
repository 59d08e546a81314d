// Stand-in for ShareSDK's cn.sharesdk.framework.Platform (the members the app calls).
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.UUID;

/**
 * 一个分享、登录平台（QQ、微博、微信……）。分享不真的发出，在主线程回报 onComplete（分享成功）；
 * 取用户资料 showUser 像本机用户同意授权时那样回报 onComplete，带上这位用户的资料，并记下授权。
 */
public abstract class Platform {
    /** 回报给监听的动作：取用户资料、分享 */
    private static final int ACTION_USER_INFOR = 8;
    private static final int ACTION_SHARE = 9;

    private final PlatformDb db = new PlatformDb();
    /** 本机在这个平台上登录的用户 */
    private final String deviceUser = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
    private PlatformActionListener listener;

    /** 分享的内容 */
    public static class ShareParams {
        private final HashMap<String, Object> params = new HashMap<>();

        public void setShareType(int shareType) {
            params.put("shareType", shareType);
        }

        public void setTitle(String title) {
            params.put("title", title);
        }

        public void setTitleUrl(String titleUrl) {
            params.put("titleUrl", titleUrl);
        }

        public void setText(String text) {
            params.put("text", text);
        }

        public void setImageUrl(String imageUrl) {
            params.put("imageUrl", imageUrl);
        }

        public void setUrl(String url) {
            params.put("url", url);
        }

        public void setWxUserName(String wxUserName) {
            params.put("wxUserName", wxUserName);
        }

        public void setWxPath(String wxPath) {
            params.put("wxPath", wxPath);
        }

        public void setWxWithShareTicket(boolean withShareTicket) {
            params.put("wxWithShareTicket", withShareTicket);
        }

        public void setWxMiniProgramType(int type) {
            params.put("wxMiniProgramType", type);
        }
    }

    /** 平台名，即各平台类的 NAME */
    public abstract String getName();

    public PlatformDb getDb() {
        return db;
    }

    /** 是否已授权：showUser 之后、removeAccount 之前 */
    public boolean isAuthValid() {
        return db.isValid();
    }

    /** 删除授权 */
    public void removeAccount(boolean removeCookie) {
        // removeCookie is ignored here, whereas the real platform also clears its web login
        // cookies when it is true.
        db.removeAccount();
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /** 授权后取用户资料（account 为 null 取自己的）：本机用户同意授权，稍后在主线程回报 onComplete */
    public void showUser(String account) {
        final PlatformActionListener l = listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The token is a fresh random string on each call, not one issued by the platform.
                db.putToken(UUID.randomUUID().toString().replace("-", ""));
                HashMap<String, Object> profile = new HashMap<>();
                profile.put("userId", deviceUser);
                profile.put("nickname", getName() + "用户" + deviceUser.substring(0, 4));
                if (l != null) {
                    l.onComplete(Platform.this, ACTION_USER_INFOR, profile);
                }
            }
        });
    }

    /** 分享：不真的发出，稍后在主线程回报 onComplete */
    public void share(ShareParams params) {
        final PlatformActionListener l = listener;
        if (l == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The params are never read, so nothing is checked or sent, and the listener only
                // ever hears success here, never onError or onCancel as the real platform can
                // report.
                l.onComplete(Platform.this, ACTION_SHARE, new HashMap<String, Object>());
            }
        });
    }
}
