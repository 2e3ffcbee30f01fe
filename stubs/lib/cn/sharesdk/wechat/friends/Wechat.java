/* Stand-in for ShareSDK 3.x (cn.sharesdk.wechat.friends.Wechat):
   a plain stand-in for the share and sign-in service, which is not rebuilt. */
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

/**
 * The Wechat platform.
 */
public class Wechat extends Platform {

    public static final String NAME = "Wechat";

    public Wechat() {
        super(NAME);
    }
}
