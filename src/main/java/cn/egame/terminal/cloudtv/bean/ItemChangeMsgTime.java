/*
 * Same shape as ItemChangeMsg, but the third field holds a TimePkgListBean despite its name
 * pkgOrderMonthBean; all fields are public and mutable.
 */
package cn.egame.terminal.cloudtv.bean;

/**
 * 时长变化
 */
public class ItemChangeMsgTime {

    public int item;
    public int position;
    public MemberPackageListBean.TimePkgListBean pkgOrderMonthBean;

    public ItemChangeMsgTime(int item, int position, MemberPackageListBean.TimePkgListBean pkgOrderMonthBean) {
        this.item = item;
        this.position = position;
        this.pkgOrderMonthBean = pkgOrderMonthBean;
    }

}
