package com.ixtano.util.config;

public class Config {

    /**
     * Not final, so it can be reassigned at runtime, unlike the keys below.
     */
    public static String code = "35";
    /** SharePreference File Name **/
    public static final String SDK_SP_NAME="hc_info";
    /** SharePreference Language **/
    public static final String SP_LANGUAGE="hc_language";
    /** SharePreference Nation **/
    public static final String SP_NATION="hc_nation";
}
