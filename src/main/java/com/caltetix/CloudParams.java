/*
 * Keeps two process-wide resolution lists in static fields that any caller can set or read. The
 * setters store the given reference without copying it, and both getters return null until the
 * matching setter has run.
 */
package com.caltetix;

import com.cloud.queue.bean.CloudResolutionBean;

import java.util.List;

public class CloudParams {
    private static List<CloudResolutionBean.QulityStandsBean> mResolutionList;
    private static List<CloudResolutionBean> mAllResolutionList;

    public static List<CloudResolutionBean> getAllResolutionList() {
        return mAllResolutionList;
    }

    public static List<CloudResolutionBean.QulityStandsBean> getResolutionList() {
        return mResolutionList;
    }

    public static void setAllResolutionList(List<CloudResolutionBean> allResolutionList) {
        mAllResolutionList = allResolutionList;
    }

    public static void setResolutionList(List<CloudResolutionBean.QulityStandsBean> resolutionList) {
        mResolutionList = resolutionList;
    }
}
