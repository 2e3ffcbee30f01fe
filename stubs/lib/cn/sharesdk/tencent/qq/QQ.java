/* Stand-in for ShareSDK 3.x (cn.sharesdk.tencent.qq.QQ):
   a plain stand-in for the share and sign-in service, which is not rebuilt. */
package cn.sharesdk.tencent.qq;

import cn.sharesdk.framework.Platform;

/**
 * The QQ platform.
 */
public class QQ extends Platform {

    public static final String NAME = "QQ";

    public QQ() {
        super(NAME);
    }
}
