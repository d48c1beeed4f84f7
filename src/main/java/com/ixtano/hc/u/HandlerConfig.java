/*
 * Message codes for Handler.what, each a fixed offset from the private base 4000: EXIT_SUCCESS is
 * 4004 and ANTIADDICTION_EXIT is 4008. Senders and receivers compare against these constants.
 */
package com.ixtano.hc.u;

/**
 * Handler消息值
 */

public class HandlerConfig {
    private static final int HANDLER_CODE = 4000;
    public static final int UPGRADE_SUCCESS = HANDLER_CODE + 1;
    public static final int UPGRADE_FAILURE = HANDLER_CODE + 2;
    public static final int UPGRADE_NORMAL = HANDLER_CODE + 3;
    public static final int EXIT_SUCCESS = HANDLER_CODE + 4;
    public static final int CHECKCONFIGDATA_FINISH = HANDLER_CODE + 5;
    public static final int ANTIADDICTION_EXIT = HANDLER_CODE + 8;
    public static final int ANTIADDICTION_SHOW = HANDLER_CODE + 9;
}
