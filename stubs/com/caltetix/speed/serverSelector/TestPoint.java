/*
 * Stands in for the speed-test engine's server entry (an outside speed-test library): a server
 * address and the paths of its download, upload, ping and IP endpoints.
 */
package com.caltetix.speed.serverSelector;

public class TestPoint {

    public final String name;
    public final String server;
    public final String dlURL;
    public final String ulURL;
    public final String pingURL;
    public final String getIpURL;

    public TestPoint(String name, String server, String dlURL, String ulURL, String pingURL, String getIpURL) {
        this.name = name;
        this.server = server;
        this.dlURL = dlURL;
        this.ulURL = ulURL;
        this.pingURL = pingURL;
        this.getIpURL = getIpURL;
    }

    public String url(String path) {
        String base = server.endsWith("/") ? server : server + "/";
        return base + path;
    }
}
