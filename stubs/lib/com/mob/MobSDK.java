/* Stand-in for MobSDK (com.mob.MobSDK): a plain stand-in for the share service's set-up, which is
   not rebuilt. */
package com.mob;

import android.content.Context;

/**
 * Set-up of the Mob services; the stand-in platforms need none.
 */
public class MobSDK {

    public static void init(Context context) {
    }
}
