/* Stand-in for JPush (cn.jpush.android.api.JPushInterface): a plain stand-in for the push service,
   which is not rebuilt. It keeps the alias and tags it is given and reports success; no push arrives. */
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Set;

/**
 * Registers this device's alias and tags with the push service.
 */
public class JPushInterface {

    private static String alias;
    private static Set<String> tags;

    /** Sets the alias; the service reports the result of this form to a receiver, which the app has not. */
    public static void setAlias(Context context, int sequence, String alias) {
        JPushInterface.alias = alias;
    }

    public static void setAlias(Context context, String alias, TagAliasCallback callback) {
        setAliasAndTags(context, alias, tags, callback);
    }

    public static void setAliasAndTags(Context context, final String alias, final Set<String> tags,
                                       final TagAliasCallback callback) {
        JPushInterface.alias = alias;
        JPushInterface.tags = tags;
        // Always reports code 0 here; real JPush can report failure codes.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.gotResult(0, alias, tags);
            }
        });
    }

    /** The alias last set, or null. */
    public static String getAlias() {
        return alias;
    }
}
