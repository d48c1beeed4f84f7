package com.ixtano.tsdk.osdk.config;

/**
 * 海外SDK常量
 */

public class OSDKConfig {

    /**
     * 模块标识
     */
    public static final String SDK_MODULE_CODE = "31";

    /**
     * 发送订单支付状态信息
     */
    public static final String SEND_PAY_SUCCESS = "third/googleNotify";

    /**
     * GOOGLE订单信息
     */
    public static final String GOOGLE_ORDER_INFO = "google_order_info";

    /**
     * 汇率
     */
    public static final String EXCHANGERATE = "1";
}
