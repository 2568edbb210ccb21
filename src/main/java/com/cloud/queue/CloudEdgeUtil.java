/*
 * Fetches a list of edge nodes from a server, measures each node's ping, and keeps the list sorted
 * so the fastest reachable nodes come first. initCyberEdge posts the configured network type,
 * tenant and IP-family flags, swaps in the returned list and clears the ping cache. The private
 * updatePingValue then runs one background task that starts three Ping workers. The workers claim
 * list indices through the synchronized counter and share a cache keyed by address, so each
 * address is pinged once. The task waits for the workers, sorts the list and publishes it to
 * CyberConfig.EdgeList.
 */
package com.cloud.queue;

import android.text.TextUtils;
import android.util.Log;

import com.cloud.cyber.utils.CloudLogUtil;
import com.cloud.network.CallBackUtil;
import com.cloud.network.CloudThreadUtils;
import com.cloud.network.UrlHttpUtil;
import com.cloud.queue.bean.CloudEdgeBean;
import com.caltetix.CloudUtils;
import com.caltetix.CyberConfig;
import com.caltetix.utils.PingNet;
import com.caltetix.utils.PingNetEntity;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 获取节点集合工具类
 */
public class CloudEdgeUtil {
    private String TAG = "CloudSDK";
    /**
     * Created on the first getInstance call, with no locking around the null check.
     */
    private static CloudEdgeUtil mInstance;
    /**
     * Holds the URL from the latest initCyberEdge call.
     */
    private static String mEdgeUrl;
    /**
     * initCyberEdge replaces this reference with the server's list, while the public
     * updatePingValue copies entries into the list it already holds; the ping workers and the
     * sorter always read this field.
     */
    private List<CloudEdgeBean.DataBean.EdgeListBean> mEdgeList = new ArrayList<>();
    /**
     * Synchronized because all three Ping workers read and write it at once; cleared before each
     * new server list is measured.
     */
    private Map<String, CloudEdgeBean.DataBean.EdgeListBean> pingSaveMap = Collections.synchronizedMap(new HashMap<String, CloudEdgeBean.DataBean.EdgeListBean>());//列表中相同的netAddr仅ping一次

    private CloudEdgeUtil() {
    }

    public static CloudEdgeUtil getInstance() {
        if (mInstance == null) {
            mInstance = new CloudEdgeUtil();
        }
        return mInstance;
    }

    //获取排队节点集合
    public List<CloudEdgeBean.DataBean.EdgeListBean> getCyberEdgeList() {
        return mEdgeList;
    }

    //初始化排队节点集合
    public void initCyberEdge(String edgeUrl, CallBackUtil.CallBackString callBackString) {
        mEdgeUrl = edgeUrl;
        // The body is a flat JSON object: NetType is always present, while TenantID is added only
        // when non-empty and CIPType only in IPv6 mode.
        Map<String, String> map = new HashMap<>();
        map.put("NetType", CyberConfig.NET_TYPE);
        if (!TextUtils.isEmpty(CyberConfig.TENANTID)) {
            map.put("TenantID", CyberConfig.TENANTID);
        }
        if (CyberConfig.IS_IPV6) {
            map.put("CIPType", "ipv6");
        }
        String body = new Gson().toJson(map);
        UrlHttpUtil.postJson(mEdgeUrl, body, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(int code, String errorMessage) {
                if (callBackString != null) {
                    callBackString.onFailure(code, errorMessage);
                }
            }

            @Override
            public void onResponse(String response) {
                CloudLogUtil.i(TAG, "获取Edge结果:" + response);
                try {
                    CloudEdgeBean respBean = new Gson().fromJson(response, CloudEdgeBean.class);
                    // A missing data object throws here and falls into the catch, so it is
                    // reported as failure 503 rather than as an empty list.
                    if (respBean.getResultCode() == 0) {
                        if (respBean.getData().getEdgeList() == null || respBean.getData().getEdgeList().size() == 0) {
                            if (callBackString != null) {
                                // An empty or absent node list is reported through onResponse, not
                                // onFailure, and the current list and ping cache are left
                                // untouched.
                                callBackString.onResponse("未获取到节点信息");
                            }
                            return;
                        }
                        mEdgeList = respBean.getData().getEdgeList();
                        pingSaveMap.clear();
                        updatePingValue(callBackString);
                    } else {
                        if (callBackString != null) {
                            // Any non-zero result code is passed to the caller unchanged, together
                            // with the server's description.
                            callBackString.onFailure(respBean.getResultCode(), respBean.getDescription());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callBackString != null) {
                        callBackString.onFailure(503, "Json解析异常:" + e.getMessage());
                    }
                }
            }
        });
    }

    /**
     * 根据ping值排序
     *
     * @param edges
     */
    public void updatePingValue(List<CloudEdgeBean.DataBean.EdgeListBean> edges) {
        // Callers can supply nodes directly; the fresh callback only logs the outcome.
        mEdgeList.clear();
        mEdgeList.addAll(edges);
        updatePingValue(new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(int code, String errorMessage) {
                CloudLogUtil.e(TAG, "ping Error:" + errorMessage);
            }

            @Override
            public void onResponse(String response) {
                CloudLogUtil.e(TAG, "ping onResponse:" + response);
            }
        });
    }

    /**
     * ping值排序
     *
     * @param callBackString
     */
    private void updatePingValue(final CallBackUtil.CallBackString callBackString) {
        // On the first run the shared config takes the same list object, so the sorting later on
        // is visible through it.
        if (CyberConfig.EdgeList == null) {
            CyberConfig.EdgeList = mEdgeList;
        }
        //开启3个子线程分别ping所有节点，最多等待4秒后排序
        ping_index = 0;
        CloudThreadUtils.executeTask(new Runnable() {
            @Override
            public void run() {
                CloudLogUtil.i(TAG, "开始 ping 节点");
                try {
                    CloudThreadUtils.executeTask(new Ping());
                    CloudThreadUtils.executeTask(new Ping());
                    CloudThreadUtils.executeTask(new Ping());
                    long pingStartTime = System.currentTimeMillis();
                    // Each worker stops only after a claim past the end, and that claim also
                    // increments the counter, so every node has been claimed once it reaches size
                    // + 3. With 5 nodes, claims 0–4 hit nodes and the three final claims return 5,
                    // 6 and 7, which leaves 8.
                    while (ping_index < mEdgeList.size() + 3 && System.currentTimeMillis() - pingStartTime < 4000) {
                        Thread.sleep(10);
                    }
                    // Failed pings (-1) sort after all measured ones, and measured ones sort
                    // ascending. For example, values 40, -1, 12 become 12, 40, -1.
                    Collections.sort(mEdgeList, new Comparator<CloudEdgeBean.DataBean.EdgeListBean>() {
                        @Override
                        public int compare(CloudEdgeBean.DataBean.EdgeListBean o1, CloudEdgeBean.DataBean.EdgeListBean o2) {
                            if (o1.getPing_value() == -1 && o2.getPing_value() == -1) return 0;
                            if (o1.getPing_value() == -1) return 1;
                            if (o2.getPing_value() == -1) return -1;
                            try {
                                if (o1.getPing_value() > o2.getPing_value()) {
                                    return 1;
                                } else if (o1.getPing_value() < o2.getPing_value()) {
                                    return -1;
                                } else {
                                    return 0;
                                }
                            } catch (Exception e) {
                                CloudLogUtil.e(TAG, e.getMessage());
                                e.printStackTrace();
                            }
                            return 0;
                        }
                    });
                    for (CloudEdgeBean.DataBean.EdgeListBean ledge : mEdgeList) {
                        CloudLogUtil.i(TAG, "EdgeInfo= " + ledge.toString());
                    }
                    CyberConfig.EdgeList = mEdgeList;
                    if (callBackString != null) {
                        callBackString.onResponse("success");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callBackString != null) {
                        // A sorting error is still reported through onResponse, with a message
                        // string instead of "success".
                        callBackString.onResponse("节点排序失败");
                    }
                }
            }
        });
    }

    /**
     * Post-increment under the lock gives each worker a distinct index; the volatile field lets
     * the waiting loop see the new count.
     */
    private synchronized int getNowPingIndex() {
        int tmpPingIndex = ping_index;
        ping_index++;
        return tmpPingIndex;
    }

    /**
     * One echo is sent. The reply time has "ms" and spaces stripped and is truncated to whole
     * milliseconds, so "12.7 ms" gives 12. An empty or unparsable time gives -1.
     */
    private int getPingValue(String netAddr) {
        String pingTimeStr = PingNet.ping(new PingNetEntity(netAddr, 1, 0, new StringBuffer())).getPingTime();
        if (TextUtils.isEmpty(pingTimeStr)) {
            return -1;
        }
        String delStr = pingTimeStr.replace("ms", "").replace(" ", "");
        try {
            return (int) Float.parseFloat(delStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Written by getNowPingIndex and reset by updatePingValue; also read by the waiting loop to
     * judge progress.
     */
    private volatile int ping_index;

    /**
     * ping线程
     */
    public class Ping implements Runnable {
        /**
         * Holds the index this worker claimed last, including the final out-of-range claim that
         * ends its loop.
         */
        public int i;

        private Ping() {
        }

        @Override
        public void run() {
            CloudLogUtil.i(TAG, "ping thread start:" + Thread.currentThread().getName());
            // Workers keep claiming until an index falls past the end, so the three threads split
            // the list between them without fixed ranges.
            while (mEdgeList != null && (i = getNowPingIndex()) < mEdgeList.size()) {
                if (CyberConfig.DEBUG_MODE) {
                    CloudLogUtil.i(TAG, "now ping index = " + i + "; thread-name = " + Thread.currentThread().getName());
                }
                CloudEdgeBean.DataBean.EdgeListBean edge = mEdgeList.get(i);
                // Results go on the claimed entry itself, not on index i: after the 4 s limit the
                // list is sorted while a worker may still be measuring.
                // Edges sharing an address already measured copy its ping, net type and a fresh
                // test time instead of pinging again. The multi-line address is checked first,
                // then the quick-test address.
                if (pingSaveMap.get(edge.getMultiNetPingAddr()) != null) {
                    CloudEdgeBean.DataBean.EdgeListBean sameEdge = pingSaveMap.get(edge.getMultiNetPingAddr());
                    CloudLogUtil.i(TAG, "current edge multipingaddress has ping value");
                    edge.setPing_value(sameEdge.getPing_value());
                    edge.setNetType(sameEdge.getNetType());
                    edge.setTestTime(CloudUtils.nowTimeStamp2Data(""));
                } else if (pingSaveMap.get(edge.getNetQuickTestAddr()) != null) {
                    CloudEdgeBean.DataBean.EdgeListBean sameEdge = pingSaveMap.get(edge.getNetQuickTestAddr());
                    CloudLogUtil.i(TAG, "current edge quickpingaddress has ping value");
                    edge.setPing_value(sameEdge.getPing_value());
                    edge.setNetType(sameEdge.getNetType());
                    edge.setTestTime(CloudUtils.nowTimeStamp2Data(""));
                } else {
                    try {
                        // The multi-line address has the form type:address, optionally several
                        // joined by commas. Without a colon, the server's net type and quick-test
                        // address are used as they are.
                        if (!TextUtils.isEmpty(edge.getMultiNetPingAddr()) && edge.getMultiNetPingAddr().contains(":")) {
                            if (edge.getMultiNetPingAddr().contains(",")) {//处理多线机房
                                CloudLogUtil.i(TAG, "index:" + i + " 开始多线机房测试");
                                String[] addrs = edge.getMultiNetPingAddr().split(",");
                                int minPingValue = -1;
                                String addrType = "";
                                String addr = "";
                                for (int j = 0; j < addrs.length; j++) {
                                    String[] _tmpStr = addrs[j].split(":");
                                    if (_tmpStr.length > 1) {
                                        // Cuts after the first colon only, so an address that
                                        // itself contains colons, such as IPv6, stays whole.
                                        String _addr = addrs[j].substring(_tmpStr[0].length() + 1);
                                        // The first entry is taken as a fallback, so net type and
                                        // address are still set even if no ping succeeds.
                                        if (TextUtils.isEmpty(addrType)) {
                                            addrType = _tmpStr[0];
                                            addr = _addr;
                                        }
                                        int pingValue = getPingValue(_addr);
                                        CloudLogUtil.i(TAG, addrs[j] + ";ping结果:" + pingValue);
                                        // Only positive pings count. For "A:x,B:y" with pings 30
                                        // and 20, B and y are chosen with 20; if both fail, A and
                                        // x are kept with -1.
                                        if (pingValue > 0 && (minPingValue < 0 || pingValue < minPingValue)) {
                                            minPingValue = pingValue;
                                            addrType = _tmpStr[0];
                                            addr = _addr;
                                        }
                                    }
                                }
                                edge.setNetType(addrType);
                                edge.setNetQuickTestAddr(addr);
                                edge.setPing_value(minPingValue);
                                CloudLogUtil.i(TAG, "最终选择机房：" + addrType + ":" + addr + ";ping:" + minPingValue + "ms");
                                // Skips the shared steps below, so this path records no test time
                                // and adds nothing to pingSaveMap.
                                continue;
                            } else {
                                String[] addarr = edge.getMultiNetPingAddr().split(":");
                                edge.setNetType(addarr[0]);
                                String addr = edge.getMultiNetPingAddr().substring(addarr[0].length() + 1);
                                // When the text ends in a bare colon, the split yields a single
                                // part, and the quick-test address is left unchanged.
                                if (addarr.length > 1) {
                                    edge.setNetQuickTestAddr(addr);
                                }
                            }
                        }
                    } catch (Exception e) {
                        CloudLogUtil.e(TAG, "多线机房解析错误:" + Log.getStackTraceString(e));
                    }
                    /**
                     * 在这里需要记录测试的时间
                     */
                    edge.setTestTime(CloudUtils.nowTimeStamp2Data(""));
                    // A node without a quick-test address is ranked as unreachable without being
                    // pinged.
                    if (TextUtils.isEmpty(edge.getNetQuickTestAddr())) {
                        edge.setPing_value(-1);
                    } else {
                        int pingValue = getPingValue(edge.getNetQuickTestAddr());
                        CloudLogUtil.i(TAG, edge.getNetQuickTestAddr() + ";ping结果:" + pingValue);
                        edge.setPing_value(pingValue);
                        // The result is cached even when it is -1, so later nodes with the same
                        // address take over the failure instead of pinging again. The multi-line
                        // address is the key when present, otherwise the quick-test address.
                        if (!TextUtils.isEmpty(edge.getMultiNetPingAddr())) {
                            pingSaveMap.put(edge.getMultiNetPingAddr(), edge);
                        } else if (!TextUtils.isEmpty(edge.getNetQuickTestAddr())) {
                            pingSaveMap.put(edge.getNetQuickTestAddr(), edge);
                        }
                    }
                }
            }
            CloudLogUtil.i(TAG, "ping thread end:" + Thread.currentThread().getName());
        }
    }

}
