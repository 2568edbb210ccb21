/*
 * Event holding one VipPackageBean, null until setVipInfo is called, readable through the public
 * field or getVipInfo.
 */
package cn.egame.terminal.cloudtv.event;

import cn.egame.terminal.cloudtv.bean.VipPackageBean;

public class VipEvent {

    public VipPackageBean mVipInfo;

    public VipPackageBean getVipInfo() {
        return mVipInfo;
    }

    public void setVipInfo(VipPackageBean vipInfo) {
        mVipInfo = vipInfo;
    }
}
