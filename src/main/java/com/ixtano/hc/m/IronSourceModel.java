/*
 * Holds a single app key with a getter, a setter and a toString that includes the key. It is
 * Serializable, so Java serialization can carry it.
 */
package com.ixtano.hc.m;

import java.io.Serializable;

/**
 * ironSource config, parsed by fastjson from third_config.ironSource.
 */
public class IronSourceModel implements Serializable {

    private String appKey;

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    @Override
    public String toString() {
        return "IronSourceModel{" +
                "appKey='" + appKey + '\'' +
                '}';
    }
}
