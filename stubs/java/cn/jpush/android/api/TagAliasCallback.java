// Stand-in for cn.jpush.android.api.TagAliasCallback (JPush SDK): told the outcome of an alias change
// (0 = done).
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int responseCode, String alias, Set<String> tags);
}
