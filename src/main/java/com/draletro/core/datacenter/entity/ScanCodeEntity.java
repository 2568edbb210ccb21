package com.draletro.core.datacenter.entity;

/**
 * Direct-connect data read from a scanned code: server address and port, flow id and access token.
 */
public class ScanCodeEntity {
    private String add;
    private String port;
    private String flowId;
    private String aToken;

    public String getAdd() {
        return add;
    }

    public String getPort() {
        return port;
    }

    public String getFlowId() {
        return flowId;
    }

    public String getAToken() {
        return aToken;
    }
}
