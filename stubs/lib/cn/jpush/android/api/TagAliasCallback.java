/* Stand-in for JPush (cn.jpush.android.api.TagAliasCallback): a plain stand-in for the push service,
   which is not rebuilt. */
package cn.jpush.android.api;

import java.util.Set;

/**
 * Result of setting an alias or tags; code 0 means success.
 */
public interface TagAliasCallback {

    void gotResult(int code, String alias, Set<String> tags);
}
