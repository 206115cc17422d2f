/*
 * Tags each result that ChannelHuawei reports with the kind of job.
 */
package com.lib.csmaster.sdk;

/**
 * The kinds of result that ChannelHuawei reports through ChannelResultCallback.
 */
public enum ActionCode {
    INIT,
    LOGIN,
    GET_USER_EXTRA_DATA,
    PURCHASE,
    BUDAN,
    HWReported,
    LOGOUT,
    EXIT
}
