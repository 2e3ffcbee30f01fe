/* Stand-in for ShareSDK 3.x (cn.sharesdk.wechat.moments.WechatMoments):
   a plain stand-in for the share and sign-in service, which is not rebuilt. */
package cn.sharesdk.wechat.moments;

import cn.sharesdk.framework.Platform;

/**
 * The WechatMoments platform.
 */
public class WechatMoments extends Platform {

    public static final String NAME = "WechatMoments";

    public WechatMoments() {
        super(NAME);
    }
}
