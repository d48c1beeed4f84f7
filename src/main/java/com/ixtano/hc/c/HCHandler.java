/*
 * Defines integer message codes as offsets from HANDLER_BASE (15500), grouped as start, success
 * and failure stages of several requests. For example, HANDLER_QUERYCHANNEL_SUCCESS is 15500 + 5 =
 * 15505, and offsets 1 to 13 are used consecutively.
 */
package com.ixtano.hc.c;

public class HCHandler {
    // 公共回调
    public static final int HANDLER_BASE = 15500;

    public static final int HANDLER_SENDLOGINUID_START = HANDLER_BASE + 1;
    public static final int HANDLER_SENDLOGINUID_SUCCESS = HANDLER_BASE + 2;
    public static final int HANDLER_SENDLOGINUID_FAILURE = HANDLER_BASE + 3;

    public static final int HANDLER_QUERYCHANNEL_START = HANDLER_BASE + 4;
    public static final int HANDLER_QUERYCHANNEL_SUCCESS = HANDLER_BASE + 5;
    public static final int HANDLER_QUERYCHANNEL_FAILURE = HANDLER_BASE + 6;

    public static final int HANDLER_LOGIN_SUCCESS = HANDLER_BASE + 7;
    public static final int HANDLER_LOGIN_FAILURE = HANDLER_BASE + 8;

    public static final int HANDLER_SENDCODE_SUCCESS = HANDLER_BASE + 9;
    public static final int HANDLER_SENDCODE_FAILURE = HANDLER_BASE + 10;

    public static final int HANDLER_MAKEPAYORDER_SUCCESS = HANDLER_BASE + 11;
    public static final int HANDLER_MAKEPAYORDER_FAILURE = HANDLER_BASE + 12;

    public static final int HANDLER_LOGIN_FORGET_SUCCESS = HANDLER_BASE + 13;

    /**
     * Offset 50 gives 15550 and leaves offsets 14 to 49 free. A new code placed among the others
     * must use an offset in that range to stay distinct.
     */
    public static final int HANDLER_USERCALLBACK_SUCCESS = HANDLER_BASE + 50;
}
