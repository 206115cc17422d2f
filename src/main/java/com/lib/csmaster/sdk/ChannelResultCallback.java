/*
 * One callback carries every job's outcome; the ActionCode says which job it was.
 */
package com.lib.csmaster.sdk;

/**
 * Receives ChannelHuawei's results, each tagged with its ActionCode.
 */
public interface ChannelResultCallback {

    void onSuccess(ActionCode actionCode, Object t);

    void onFailure(ActionCode actionCode, int code, String msg);
}
