package com.caltetix;

import com.cloud.queue.bean.CyberResolutionBean;

import java.util.List;

/**
 * Process-wide holders for resolution lists. The setters keep the given reference as is, and the
 * getters return null until a setter has run.
 */
public class CyberParams {
    private static List<CyberResolutionBean> mAllResolutionList;
    private static List<CyberResolutionBean.QulityStandsBean> mResolutionList;

    public static List<CyberResolutionBean> getAllResolutionList() {
        return mAllResolutionList;
    }

    public static List<CyberResolutionBean.QulityStandsBean> getResolutionList() {
        return mResolutionList;
    }

    public static void setAllResolutionList(List<CyberResolutionBean> allResolutionList) {
        mAllResolutionList = allResolutionList;
    }

    public static void setResolutionList(List<CyberResolutionBean.QulityStandsBean> resolutionList) {
        mResolutionList = resolutionList;
    }
}
