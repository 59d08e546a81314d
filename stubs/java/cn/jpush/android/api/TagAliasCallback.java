// Stand-in for JPush's cn.jpush.android.api.TagAliasCallback (the members the app calls).
package cn.jpush.android.api;

import java.util.Set;

/** 设置别名、标签的结果：code 0 为成功 */
public interface TagAliasCallback {
    void gotResult(int code, String alias, Set<String> tags);
}
