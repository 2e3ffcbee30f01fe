/* Stand-in for ShareSDK 3.x (cn.sharesdk.sina.weibo.SinaWeibo):
   a plain stand-in for the share and sign-in service, which is not rebuilt. */
package cn.sharesdk.sina.weibo;

import cn.sharesdk.framework.Platform;

/**
 * The SinaWeibo platform.
 */
public class SinaWeibo extends Platform {

    public static final String NAME = "SinaWeibo";

    public SinaWeibo() {
        super(NAME);
    }
}
