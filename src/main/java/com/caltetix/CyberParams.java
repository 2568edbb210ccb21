/*
 * Keeps two resolution lists in static fields, shared process-wide through plain getters and
 * setters. Both are null until their setter runs, and each setter stores the caller's list
 * reference itself, so later changes to that list show through the getter.
 */
package com.caltetix;

import com.cloud.queue.bean.CloudResolutionBean;

import java.util.List;

public class CyberParams {
    private static List<CloudResolutionBean> mAllResolutionList;
    private static List<CloudResolutionBean.QulityStandsBean> mResolutionList;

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
