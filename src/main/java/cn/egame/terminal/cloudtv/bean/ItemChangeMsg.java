/*
 * Bundles an item number, a position and a PkgOrderMonthBean into one object; all fields are
 * public and are set by the constructor.
 */
package cn.egame.terminal.cloudtv.bean;

public class ItemChangeMsg {

    public int item;
    public int position;
    public MemberPackageListBean.GamePkgListBean.PkgOrderMonthBean pkgOrderMonthBean;

    public ItemChangeMsg(int item, int position, MemberPackageListBean.GamePkgListBean.PkgOrderMonthBean pkgOrderMonthBean) {
        this.item = item;
        this.position = position;
        this.pkgOrderMonthBean = pkgOrderMonthBean;
    }
}
