/*
 * Wraps the single Version object of the version reply.
 */
package cn.tellazo.yylb.common.responsebean.app_version;

public class Result {

    private Version version;

    public Version getVersion() {
        return version;
    }
}
