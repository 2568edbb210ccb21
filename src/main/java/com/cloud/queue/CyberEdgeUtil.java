/*
 * Fetches a list of edge nodes from a server, measures each node's ping latency on three worker
 * threads, and sorts the list fastest first. initCyberEdge posts the network type and optional
 * tenant id as JSON, replaces the shared list on a good reply, clears the address cache and starts
 * measuring; the public updatePingValue instead measures a list supplied by the caller. The
 * measuring task starts three Ping workers that claim indexes from a synchronized counter and
 * write results onto the entries, with an address-keyed cache letting entries that share an
 * address reuse an earlier result. Once all workers finish or four seconds pass, the list is
 * sorted with unmeasured entries last, published to CyberConfig.EdgeList and reported through the
 * callback.
 */
package com.cloud.queue;

import android.text.TextUtils;
import android.util.Log;

import com.cloud.cyber.utils.CyberLogUtil;
import com.cloud.queue.bean.CyberEdgeBean;
import com.caltetix.CyberConfig;
import com.caltetix.CloudUtils;
import com.caltetix.network.CallBackUtil;
import com.caltetix.network.CyberThreadUtils;
import com.caltetix.network.UrlHttpUtil;
import com.caltetix.utils.PingNet;
import com.caltetix.utils.PingNetEntity;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ExceptionReporter;

public class CyberEdgeUtil {
    private static CyberEdgeUtil mInstance;
    /**
     * Live list that the workers write into and that is sorted in place; CyberConfig.EdgeList is
     * pointed at this same object, and initCyberEdge replaces the field with the parsed list.
     */
    private List<CyberEdgeBean.DataBean.EdgeListBean> mEdgeList = new ArrayList<>();
    private String TAG = "CyberSDK";

    private static String mEdgeUrl;

    /**
     * Creates the one instance on the first call; the constructor is private, so this is the only
     * place an instance is made.
     */
    public static CyberEdgeUtil getInstance() {
        if (mInstance == null)
            mInstance = new CyberEdgeUtil();
        return mInstance;
    }

    private CyberEdgeUtil() {

    }

    /**
     * Returns the live list, not a copy, so callers see ping values and ordering change while a
     * run is in progress; after initCyberEdge replaces the field, earlier references keep the old
     * list.
     */
    public List<CyberEdgeBean.DataBean.EdgeListBean> getCyberEdgeList() {
        return mEdgeList;
    }

    /**
     * The outcome reaches callBackString in four ways: a non-zero result code goes to onFailure
     * with the server's code and description, a parse error goes to onFailure with 503, an empty
     * or missing edge list goes to onResponse with a message rather than a failure, and a
     * non-empty list reaches onResponse only after pinging and sorting finish.
     */
    public void initCyberEdge(final String url, final CallBackUtil.CallBackString callBackString) {
        mEdgeUrl = url;
        Map<String, String> reqMap = new HashMap<>();
        reqMap.put("NetType", CyberConfig.NET_TYPE);
        if (!TextUtils.isEmpty(CyberConfig.TENANTID)) {
            reqMap.put("TenantID", CyberConfig.TENANTID);
        }
        Gson gson = new Gson();
        String urlJson = gson.toJson(reqMap);
        UrlHttpUtil.postJson(mEdgeUrl, urlJson, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(int code, String e) {
                if (callBackString != null)
                    callBackString.onFailure(code, e);
            }

            @Override
            public void onResponse(String response) {
                CyberLogUtil.i(TAG, "获取Edge结果:" + response);
                try {
                    CyberEdgeBean edgeBean = new Gson().fromJson(response, CyberEdgeBean.class);
                    if (edgeBean.getResultCode() == 0) {
                        if (edgeBean.getData().getEdgeList() == null
                                || edgeBean.getData().getEdgeList().size() == 0) {
                            if (callBackString != null)
                                callBackString.onResponse("未获取到节点信息");
                        } else {
                            mEdgeList = edgeBean.getData().getEdgeList();
                            // Clearing the cache here makes each fetched list be measured afresh
                            // instead of copying values left from a previous list.
                            pingSaveMap.clear();
                            updatePingValue(callBackString);
                        }
                    } else {
                        if (callBackString != null)
                            callBackString.onFailure(edgeBean.getResultCode(), edgeBean.getDescription());
                    }
                } catch (Exception e) {
                    ExceptionReporter.report(e);
                    if (callBackString != null)
                        callBackString.onFailure(503, "Json解析异常:" + e.getMessage());
                }
            }
        });
    }


    /**
     * Copies the given entries into the current list and measures them with a callback that only
     * logs. Unlike initCyberEdge, the address cache is not cleared, so addresses measured in an
     * earlier run copy those earlier values.
     */
    public void updatePingValue(List<CyberEdgeBean.DataBean.EdgeListBean> list) {
        mEdgeList.clear();
        mEdgeList.addAll(list);
        updatePingValue(new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(int code, String e) {
                CyberLogUtil.e(TAG, "ping Error:" + e);
            }

            @Override
            public void onResponse(String response) {
                CyberLogUtil.e(TAG, "ping onResponse:" + response);
            }
        });
    }

    private void updatePingValue(final CallBackUtil.CallBackString callBackString) {
        // Only sets the global list on first use; every run publishes the list again after sorting
        // at the end of the task.
        if (CyberConfig.EdgeList == null)
            CyberConfig.EdgeList = mEdgeList;
        // Reset before the workers start so they claim indexes from 0; the wait loop below
        // compares against this same counter.
        ping_index = 0;
        CyberThreadUtils.executeTask(new Runnable() {
            @Override
            public void run() {
                CyberLogUtil.i(TAG, "开始 ping 节点");
                try {
                    CyberThreadUtils.executeTask(new Ping());
                    CyberThreadUtils.executeTask(new Ping());
                    CyberThreadUtils.executeTask(new Ping());

                    // wait until each of the three workers has run past the end of the list, or 4s have passed
                    long l = System.currentTimeMillis();
                    // With 5 entries, indexes 0 to 4 are pinged, then the three workers draw 5, 6
                    // and 7 and stop, leaving the counter at 8, which equals 5 + 3.
                    while (ping_index < mEdgeList.size() + 3 && System.currentTimeMillis() - l < 4000) {
                        Thread.sleep(10);
                    }
                    Collections.sort(mEdgeList, new Comparator<CyberEdgeBean.DataBean.EdgeListBean>() {
                        //重写比较方法
                        @Override
                        public int compare(CyberEdgeBean.DataBean.EdgeListBean o1, CyberEdgeBean.DataBean.EdgeListBean o2) {
                            // Entries with -1 (no measurement) sort after every measured entry and
                            // the rest ascend by latency: values 30, -1, 12 become 12, 30, -1.
                            if (o1.getPing_value() == -1) {
                                return o2.getPing_value() == -1 ? 0 : 1;
                            }
                            if (o2.getPing_value() == -1) {
                                return -1;
                            }
                            try {
                                if (o1.getPing_value() > o2.getPing_value())
                                    return 1;
                                else if (o1.getPing_value() < o2.getPing_value()) {
                                    return -1;
                                }
                            } catch (Exception e) {
                                CyberLogUtil.e(TAG, e.getMessage());
                                ExceptionReporter.report(e);
                            }
                            return 0;
                        }
                    });
                    for (CyberEdgeBean.DataBean.EdgeListBean bean : mEdgeList) {
                        CyberLogUtil.i(TAG, "EdgeInfo= " + bean.toString());
                    }
                    CyberConfig.EdgeList = mEdgeList;
                    // Both the success and the sort-failure outcome go to onResponse; this task
                    // never calls onFailure.
                    if (null != callBackString)
                        callBackString.onResponse("success");
                } catch (Exception e) {
                    ExceptionReporter.report(e);
                    if (null != callBackString)
                        callBackString.onResponse("节点排序失败");
                }
            }
        });
    }


    /**
     * Next index to hand out; volatile so the waiting task sees increments made by the worker
     * threads.
     */
    private volatile int ping_index;

    /**
     * Synchronized so the read and increment form one step and no two workers claim the same
     * entry; returns the value from before the increment.
     */
    private synchronized int getNowPingIndex() {
        int result = ping_index;
        ping_index++;
        Log.i(TAG, "ping_Index = " + ping_index + "; result=" + result);
        return result;
    }

    /**
     * Turns the ping time text into whole milliseconds: "23.4 ms" becomes "23.4" and then 23 by
     * truncation. An empty time or unparsable text gives -1.
     */
    private int getPingValue(String ip) {
        String ping = PingNet.ping(new PingNetEntity(ip, 1, 0, new StringBuffer())).getPingTime();
        int pingvalue = -1;
        if (TextUtils.isEmpty(ping)) {
            return -1;
        }
        String value = ping.replace("ms", "").replace(" ", "");
        try {
            pingvalue = (int) Float.parseFloat(value);
        } catch (Exception e) {
            ExceptionReporter.report(e);
        }
        return pingvalue;
    }

    /**
     * Maps an address string to the entry already measured for it; synchronized because three
     * workers read and write it at once.
     */
    private Map<String, CyberEdgeBean.DataBean.EdgeListBean> pingSaveMap = Collections.synchronizedMap(new HashMap<String, CyberEdgeBean.DataBean.EdgeListBean>());

    /**
     * Worker that keeps claiming the next index and measuring that entry until its claim runs past
     * the end of the list; the private constructor limits creation to the outer class.
     */
    public class Ping implements Runnable {
        /**
         * Last index this worker claimed, including the final out-of-range one that ends its loop.
         */
        public int i;

        private Ping() {
        }

        @Override
        public void run() {
            CyberLogUtil.i(TAG, "ping thread start:" + Thread.currentThread().getName());
            while (mEdgeList != null && (i = getNowPingIndex()) < mEdgeList.size()) {
                if (CyberConfig.DEBUG_MODE) {
                    CyberLogUtil.i(TAG, "now ping index = " + i + "; thread-name = " + Thread.currentThread().getName());
                }
                CyberEdgeBean.DataBean.EdgeListBean bean = mEdgeList.get(i);
                // Results go on the claimed entry itself, not on index i: after the 4 s limit the
                // list is sorted while a worker may still be measuring.
                // An entry whose address was already measured in this run copies that result
                // instead of pinging again.
                if (pingSaveMap.get(bean.getMultiNetPingAddr()) != null) {
                    CyberEdgeBean.DataBean.EdgeListBean savedBean = pingSaveMap.get(bean.getMultiNetPingAddr());
                    CyberLogUtil.i(TAG, "current edge multipingaddress has ping value");
                    bean.setPing_value(savedBean.getPing_value());
                    bean.setNetType(savedBean.getNetType());
                    bean.setTestTime(CloudUtils.nowTimeStamp2Data(""));
                } else if (pingSaveMap.get(bean.getNetQuickTestAddr()) != null) {
                    CyberEdgeBean.DataBean.EdgeListBean savedBean = pingSaveMap.get(bean.getNetQuickTestAddr());
                    CyberLogUtil.i(TAG, "current edge quickpingaddress has ping value");
                    bean.setPing_value(savedBean.getPing_value());
                    bean.setNetType(savedBean.getNetType());
                    bean.setTestTime(CloudUtils.nowTimeStamp2Data(""));
                } else {
                    try {
                        // A multi-line address is a comma-separated list of type:address pairs;
                        // without a colon the field is ignored and only the existing quick test
                        // address is pinged.
                        if (!TextUtils.isEmpty(bean.getMultiNetPingAddr()) && bean.getMultiNetPingAddr().contains(":")) {
                            if (bean.getMultiNetPingAddr().contains(",")) {
                                CyberLogUtil.i(TAG, "index:" + i + " 开始多线机房测试");
                                String[] netPingArray = bean.getMultiNetPingAddr().split(",");
                                int ping = -1;
                                String ips = "";
                                String netType = "";
                                // The first valid pair becomes the default even if nothing
                                // answers, and each pair with a positive ping replaces the choice
                                // when faster. For "a:h1,b:h2" with pings 40 and 25 the result is
                                // type b, address h2, 25 ms; if both fail it stays a, h1, -1.
                                for (int j = 0; j < netPingArray.length; j++) {
                                    String[] typeAddr = netPingArray[j].split(":");
                                    if (typeAddr.length > 1) {
                                        if (TextUtils.isEmpty(netType)) {
                                            netType = typeAddr[0];
                                            ips = typeAddr[1];
                                        }
                                        int pingtemp = getPingValue(typeAddr[1]);
                                        CyberLogUtil.i(TAG, netPingArray[j] + ";ping结果:" + pingtemp);
                                        if (pingtemp > 0) {
                                            if (ping < 0 || pingtemp < ping) {
                                                ping = pingtemp;
                                                ips = typeAddr[1];
                                                netType = typeAddr[0];
                                            }
                                        }
                                    }
                                }
                                bean.setNetType(netType);
                                bean.setNetQuickTestAddr(ips);
                                bean.setPing_value(ping);
                                CyberLogUtil.i(TAG, "最终选择机房：" + netType + ":" + ips + ";ping:" + ping + "ms");
                                // Skips the shared tail below, so a multi-line entry gets no test
                                // time here and is not put in the cache.
                                continue;
                            } else {
                                // A single pair sets the type and, when an address follows the
                                // colon, overwrites the quick test address.
                                String[] typeAddr = bean.getMultiNetPingAddr().split(":");

                                bean.setNetType(typeAddr[0]);
                                if (typeAddr.length > 1) {
                                    bean.setNetQuickTestAddr(typeAddr[1]);
                                }
                            }
                        }
                    } catch (Exception e) {
                        // A parse error only logs; the entry is then still pinged below using
                        // whatever quick test address it has.
                        CyberLogUtil.e(TAG, "多线机房解析错误:" + Log.getStackTraceString(e));
                    }


                    bean.setTestTime(CloudUtils.nowTimeStamp2Data(""));
                    if (TextUtils.isEmpty(bean.getNetQuickTestAddr())) {
                        // Entries with no address to ping get -1 and are not cached.
                        bean.setPing_value(-1);
                    } else {
                        int ping = getPingValue(bean.getNetQuickTestAddr());
                        CyberLogUtil.i(TAG, bean.getNetQuickTestAddr() + ";ping结果:" + ping);
                        bean.setPing_value(ping);
                        // Caches under the multi-line address when present, matching the first
                        // lookup above, otherwise under the quick test address.
                        if (!TextUtils.isEmpty(bean.getMultiNetPingAddr())) {
                            pingSaveMap.put(bean.getMultiNetPingAddr(), bean);
                        } else if (!TextUtils.isEmpty(bean.getNetQuickTestAddr())) {
                            pingSaveMap.put(bean.getNetQuickTestAddr(), bean);
                        }
                    }
                }
            }
            CyberLogUtil.i(TAG, "ping thread end:" + Thread.currentThread().getName());
        }
    }
}
