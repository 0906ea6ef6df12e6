// Stand-in for the ShareSDK sign-in service (not served by any registry): the identity that a
// platform hands back after sign-in.
package cn.sharesdk.framework;

public class PlatformDb {

    private final String platformName;
    private final String userId;

    PlatformDb(String platformName, String userId) {
        this.platformName = platformName;
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return platformName + "用户" + userId.substring(0, 4);
    }

    public String getPlatformNname() {
        return platformName;
    }

    /**
     * The local identity has no avatar.
     */
    public String getUserIcon() {
        return "";
    }
}
