/*
 * Plain mutable holder for one network test result: float ping, jitter and net readings, an int
 * lost count, and zone and edge labels, which stay 0 or null until set.
 */
package com.caltetix.speed;

public class NetTestResultBean {
    private float jitter;
    private float ping;
    private float net;
    private int lost;
    private String zone;
    private String edge;

    public String getEdge() {
        return this.edge;
    }
    public float getJitter() {
        return this.jitter;
    }
    public int getLost() {
        return this.lost;
    }
    public float getNet() {
        return this.net;
    }
    public float getPing() {
        return this.ping;
    }
    public String getZone() {
        return this.zone;
    }
    public void setEdge(String edge) {
        this.edge = edge;
    }
    public void setJitter(float jitter) {
        this.jitter = jitter;
    }
    public void setLost(int lost) {
        this.lost = lost;
    }
    public void setNet(float net) {
        this.net = net;
    }
    public void setPing(float ping) {
        this.ping = ping;
    }
    public void setZone(String zone) {
        this.zone = zone;
    }

    @Override
    public String toString() {
        // Prints ping before jitter regardless of field order; a null zone or edge appears as null
        // inside the quotes.
        return "NetTestResultBean{" + "ping=" + ping + ", jitter=" + jitter + ", net=" + net + ", lost=" + lost + ", zone='" + zone + '\'' + ", edge='" + edge + '\'' + '}';
    }
}
