/* Stand-in for ShareSDK 3.x (cn.sharesdk.framework.PlatformDb): a plain stand-in for the sign-in
   service's stored account, which is not rebuilt. */
package cn.sharesdk.framework;

/**
 * The signed-in account of one platform; empty until the platform signs in.
 */
public class PlatformDb {

    private final String platformName;
    private String userId = "";
    private String userName = "";
    private String userIcon = "";

    PlatformDb(String platformName) {
        this.platformName = platformName;
    }

    void setUser(String userId, String userName, String userIcon) {
        this.userId = userId;
        this.userName = userName;
        this.userIcon = userIcon;
    }

    /** The platform's name (the service spells the method this way). */
    public String getPlatformNname() {
        return platformName;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserIcon() {
        return userIcon;
    }
}
