/*
 * Carries one URL and three int codes (price, item, position), all public and set once by the
 * constructor in that order.
 */
package cn.egame.terminal.cloudtv.bean;

/**
 * 改变game详情图片
 */

public class PicChangeMsg {

    public String url;
    /**
     * 1 代表图片  2 代表视频
     */
    public int price;
    /**
     *至尊  VIP会员 游戏币
     */
    public  int item;
    /**
     * 点击item位置
     */
    public int position;

    public PicChangeMsg(String url, int price, int item, int position) {
        this.url = url;
        this.price = price;
        this.item = item;
        this.position = position;
    }
}
