/*
 * Runs a background loop that fetches a zone list as JSON from a preset or given address, pings
 * each zone, sorts the zones by measured latency and publishes them to CyberConfig.EdgeList.
 * tlsInit builds one looping Runnable that calls requestPingAddress right away and again after
 * every CyberConfig.PING_INTERVAL sleep. Each successful, non-empty response goes to
 * updatePingValue, which pings, sorts and converts on a worker thread. The retry counter
 * reConnectCount is shared by every request and callback, and the loop is started only while
 * autoPingThread is still null.
 */
package com.caltetix.utils;

import android.text.TextUtils;

import com.cloud.cyber.utils.CyberLogUtil;
import com.cloud.queue.bean.CyberEdgeBean;
import com.caltetix.CyberConfig;
import com.caltetix.bean.AreaZoneListBean;
import com.caltetix.network.CallBackUtil;
import com.caltetix.network.CyberThreadUtils;
import com.caltetix.network.UrlHttpUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import unnamed.ExceptionReporter;

public class CyberZone {

    /**
     * Created eagerly when the class loads, so getInstances never returns null.
     */
    private static CyberZone mInstances = new CyberZone();

    private CyberZone() {
    }

    public static CyberZone getInstances() {
        return mInstances;
    }

    /**
     * Counts retries after a failed request or parse, up to three. It is reset only after a
     * response with a non-empty list, so one counter spans every round of the loop.
     */
    private int reConnectCount;

    // 请求节点信息开始
    private void requestPingAddress(final String baseUrl) {
        final String url = baseUrl;

        UrlHttpUtil.get(url, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(int errorCode, String errorMsg) {
                CyberLogUtil.e(TAG, "请求节点信息失败:" + errorMsg + ";" + errorCode);
                // Each failure retries at once with the same URL, so one round makes at most four
                // attempts before waiting for the next interval.
                if (reConnectCount < 3) {
                    reConnectCount++;
                    requestPingAddress(baseUrl);
                }
            }

            @Override
            public void onResponse(String json) {
                CyberLogUtil.e(TAG, "获取节点信息成功");
                AreaZoneListBean azl = null;
                try {
                    azl = new Gson().fromJson(json, AreaZoneListBean.class);
                } catch (Exception e) {
                    ExceptionReporter.report(e);
                    CyberLogUtil.e(TAG, "节点解析失败:" + e.getMessage());
                    if (reConnectCount < 3) {
                        reConnectCount++;
                        requestPingAddress(baseUrl);
                    }
                    return;
                }
                // A null or empty list ends the round without resetting the retry counter.
                if (azl == null || azl.getList() == null || azl.getList().size() <= 0) {
                    return;
                }
                List<AreaZoneListBean.ListBean> zoneList = azl.getList();
                updatePingValue(zoneList);

                reConnectCount = 0;
            }
        });
    }
    // 请求节点信息结束

    // ping节点开始
    private Runnable autoPingThread;
    private String TAG = "CyberSDK";

    /**
     * The synchronized lock covers only handing the task to the executor. The pinging itself runs
     * later on a pool thread and changes the given list in place.
     */
    private synchronized void updatePingValue(final List<AreaZoneListBean.ListBean> zoneList) {
        CyberThreadUtils.executeTask(new Runnable() {
            @Override
            public void run() {
                CyberLogUtil.i(TAG, "ping enter");
                try {
                    for (int i = 0; i < zoneList.size(); i++) {
                        AreaZoneListBean.ListBean itemBean = zoneList.get(i);
                        // The literal "ping error" marks a zone that could not be measured. The
                        // comparator and the edge conversion below both test for it.
                        if (TextUtils.isEmpty(itemBean.getPing())) {
                            zoneList.get(i).setPing_value("ping error");
                            continue;
                        }
                        PingNetEntity pingNetEntity = new PingNetEntity(itemBean.getPing(), 1, 0, new StringBuffer());
                        String pValue = PingNet.ping(pingNetEntity).getResultBuffer().toString().toLowerCase();
                        if (TextUtils.isEmpty(pValue)) {
                            zoneList.get(i).setPing_value("ping error");
                            continue;
                        }
                        CyberLogUtil.i(TAG, "ping value:" + pValue);
                        // Example: "64 bytes ... time=23.4 ms" is cut to "time=23.4 ms", then to
                        // "23.4 ms", then truncated at the dot to "23ms". With no dot, the text
                        // stays as "23 ms".
                        int timeStart = pValue.toLowerCase().indexOf("time");
                        int length = pValue.length();
                        pValue = pValue.substring(timeStart, length);
                        pValue = pValue.replace("time=", "");
                        if (!TextUtils.isEmpty(pValue) && pValue.contains(".")) {
                            int index = pValue.indexOf(".");
                            pValue = pValue.substring(0, index) + "ms";
                            pValue = pValue.replace(" ", "");
                        }

                        CyberLogUtil.i(TAG, "Real ping value:" + pValue);
                        zoneList.get(i).setPing_value(pValue);
                    }

                    // Sorts ascending by whole milliseconds, and "ping error" entries go after
                    // measured ones. Pairs with an empty value, or text that does not parse, count
                    // as equal.
                    Collections.sort(zoneList, new Comparator<AreaZoneListBean.ListBean>() {
                        @Override
                        public int compare(AreaZoneListBean.ListBean arg0, AreaZoneListBean.ListBean arg1) {

                            if (TextUtils.isEmpty(arg0.getPing_value()) || TextUtils.isEmpty(arg1.getPing_value())) {
                                return 0;
                            }
                            if ("ping error".equals(arg0.getPing_value())) {
                                return 1;
                            }
                            if ("ping error".equals(arg1.getPing_value())) {
                                return -1;
                            }
                            int hits0;
                            int hits1;
                            try {
                                // Spaces and "ms" are stripped before parsing, so "23ms" and "23
                                // ms" both compare as 23.
                                String p0 = arg0.getPing_value().replace("ms", "");
                                String p1 = arg1.getPing_value().replace("ms", "");
                                p0 = p0.replace(" ", "");
                                p1 = p1.replace(" ", "");
                                hits0 = Integer.valueOf(p0);
                                hits1 = Integer.valueOf(p1);
                            } catch (Exception ex) {
                                CyberLogUtil.e(TAG, ex.getMessage());
                                ExceptionReporter.report(ex);
                                return 0;
                            }
                            if (hits0 > hits1) {
                                return 1;
                            } else if (hits0 < hits1) {
                                return -1;
                            } else {
                                return 0;
                            }
                        }
                    });

                    // Builds a new list rather than editing the shared one, so
                    // CyberConfig.EdgeList is swapped in one assignment once it is complete.
                    List<CyberEdgeBean.DataBean.EdgeListBean> edgeLandList = new ArrayList<>();
                    for (AreaZoneListBean.ListBean tmp : zoneList) {
                        CyberLogUtil.i(TAG, tmp.toString());
                        CyberEdgeBean.DataBean.EdgeListBean itemEdge = new CyberEdgeBean.DataBean.EdgeListBean();
                        itemEdge.setEdgeID(0);
                        itemEdge.setCyberZoneCode(tmp.getEdgezone());
                        itemEdge.setNetQuickTestAddr(tmp.getPing());
                        // Unreachable zones get -1. If the text does not parse, the ping value is
                        // simply not set.
                        if ("ping error".equals(tmp.getPing_value())) {
                            itemEdge.setPing_value(-1);
                        } else {
                            try {
                                itemEdge.setPing_value(Integer.valueOf(tmp.getPing_value().replace("ms", "")));
                            } catch (Exception ex) {
                                ExceptionReporter.report(ex);
                            }
                        }
                        itemEdge.setEdgeName(tmp.getName());
                        edgeLandList.add(itemEdge);
                    }

                    CyberConfig.EdgeList = edgeLandList;
                } catch (Exception ex) {
                    ExceptionReporter.report(ex);
                }
                CyberLogUtil.i(TAG, "ping  leave");
            }
        });

    }
    // ping节点结束

    /**
     * 初始化节点信息：获取节点列表后定期对各节点做ping测试，并按延迟排序
     *
     * @param param 预设名称或节点列表地址
     */
    public void tlsInit(String param) {

        // param must be non-null, because startsWith is called on it when it is not the preset
        // name.
        CyberLogUtil.i(TAG, "initZoneData()");

        // When a base URL from the queue-service initialization is already set, this path does
        // nothing.
        if (!TextUtils.isEmpty(CyberConfig.SDK_INIT_BASE_URL)) {
            CyberLogUtil.e(TAG, "已使用排队服务初始化，tls初始化不触发");
            return;
        }

        String baseUrl = "";
        // The preset name selects a fixed list address. Any other value is used as the address
        // only if it starts with "http".
        if ("chinatelecom".equals(param)) {
            CyberLogUtil.i(TAG, "初始化示例运营商对应节点");
            baseUrl = "http://zone.example:4567/mobile_area.json";

        } else {
            if (param.startsWith("http")) {
                baseUrl = param;
            }
        }

        if (TextUtils.isEmpty(baseUrl)) {
            CyberLogUtil.e(TAG, "初始化节点信息失败，未匹配到" + param + "对应的节点地址");
            return;
        }

        // The null check stops a second call from starting another endless loop. A later call with
        // a different address is ignored once the loop exists.
        if (autoPingThread == null) {
            reConnectCount = 0;
            final String realUrl = baseUrl;
            autoPingThread = new Runnable() {
                @Override
                public void run() {
                    requestPingAddress(realUrl);
                    // Never exits. An interrupt during the sleep is reported and the next request
                    // follows at once, without waiting out the interval.
                    while (true) {
                        try {
                            Thread.sleep(CyberConfig.PING_INTERVAL);
                        } catch (InterruptedException ex) {
                            ExceptionReporter.report(ex);
                        }
                        requestPingAddress(realUrl);
                    }
                }
            };
            CyberThreadUtils.executeNetRequestTask(autoPingThread);
        }
    }

}
