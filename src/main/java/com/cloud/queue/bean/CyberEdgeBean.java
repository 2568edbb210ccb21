package com.cloud.queue.bean;

/**
 * The edge list answer as the Cyber classes name it; same fields as {@link CloudEdgeBean}, so
 * CyberEdgeBean.DataBean.EdgeListBean is CloudEdgeBean's edge entry.
 */
public class CyberEdgeBean extends CloudEdgeBean {
}
