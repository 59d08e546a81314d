// Stand-in for JPush's cn.jpush.android.api.JPushInterface (the members the app calls): push is not
// rebuilt, nothing is registered or sent.
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Set;

public class JPushInterface {

    private JPushInterface() {
    }

    /** 推送不重建：没有注册 id，空串 */
    public static String getRegistrationID(Context context) {
        return "";
    }

    /** 推送不重建：不发往任何地方，稍后在主线程回报成功（code 0） */
    public static void setAliasAndTags(Context context, final String alias, final Set<String> tags,
                                       final TagAliasCallback callback) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.gotResult(0, alias, tags);
            }
        });
    }
}
