package com.caltetix.remote.bean;

/**
 * One button as the layout server stores it (code names, server units), plus its button type.
 */
public class CloudServerVirDevViewBean extends CalteTixStickViewBean {
    private int btnType;

    public int getBtnType() {
        return btnType;
    }

    public void setBtnType(int btnType) {
        this.btnType = btnType;
    }
}
