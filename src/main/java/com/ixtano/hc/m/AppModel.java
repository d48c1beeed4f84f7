/*
 * Carries the host map and module code from the channel into init. The map is created once and
 * returned as the live object, so callers add entries to it directly.
 */
package com.ixtano.hc.m;

import java.util.HashMap;

/**
 * Handed to the channel's init. The channel adds its own host paths and module code before the
 * base init reads them.
 */
public class AppModel {

    private HashMap<String, String> hosts = new HashMap<>();

    //渠道模块标识, same default as HCUtils
    private String sdkModuleCode = "1";

    public HashMap<String, String> getHosts() {
        return hosts;
    }

    public String getSdkModuleCode() {
        return sdkModuleCode;
    }

    public void setSdkModuleCode(String sdkModuleCode) {
        this.sdkModuleCode = sdkModuleCode;
    }
}
