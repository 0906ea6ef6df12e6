/*
 * A version name string and a boolean isForced, read through getIsForced rather than isForced.
 */
package cn.tellazo.yylb.common.responsebean.app_version;

public class Version {

    private String versionName;
    private boolean isForced;

    public String getVersionName() {
        return versionName;
    }

    public boolean getIsForced() {
        return isForced;
    }
}
