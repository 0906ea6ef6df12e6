// Stand-in for the BeeCloud billing service (not served by any registry): it pays nothing.
package cn.beecloud;

public class BeeCloud {

    public static void setAppIdAndSecret(String id, String secret) {
    }
}
