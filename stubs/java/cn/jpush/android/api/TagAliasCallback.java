/*
 * Stand-in for the JPush client SDK's TagAliasCallback (cn.jpush.android.api), which no
 * registry serves: the answer to an alias or tag setting.
 */
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {

    void gotResult(int responseCode, String alias, Set<String> tags);
}
