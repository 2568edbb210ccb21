package com.caltetix.remote.bean;

/**
 * One button of a virtual device: the stick button's layout plus its button type
 * (CloudVirtualDeviceManager.BTN_TYPE_STICK or BTN_TYPE_KB).
 */
public class CloudVirDevViewBean extends CyberStickViewBean {
    private int btnType;

    public int getBtnType() {
        return btnType;
    }

    public void setBtnType(int btnType) {
        this.btnType = btnType;
    }

    /**
     * A copy that shares no array with this bean.
     */
    public CloudVirDevViewBean copy() {
        CloudVirDevViewBean bean = new CloudVirDevViewBean();
        bean.setBitmapType(getBitmapType());
        bean.setCodes(getCodes() == null ? null : getCodes().clone());
        bean.setDrawType(getDrawType());
        bean.setH_margin(getH_margin());
        bean.setV_margin(getV_margin());
        bean.setIcon_index(getIcon_index());
        bean.setOrigin(getOrigin());
        bean.setScale(getScale());
        bean.setText(getText());
        bean.setTextSize(getTextSize());
        bean.setWidth(getWidth());
        bean.setBtnType(btnType);
        return bean;
    }
}
