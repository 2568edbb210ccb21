/*
 * Maps each signalling command to the numeric id sent for it, read through getCmdID.
 */
package com.draletro.core.network.api;

/**
 * 信令命令号
 */
public enum ApiCommand {
    REQ_STARTPLAY(3),
    REQ_STOPPLAY(4);

    private final int cmdID;

    ApiCommand(int cmdID) {
        this.cmdID = cmdID;
    }

    public int getCmdID() {
        return cmdID;
    }
}
