/*
 * Carries the title of the newly selected game list item, fixed at construction.
 */
package cn.egame.terminal.cloudtv.event;

/**
 * 首页弹窗页面，游戏列表滑动selected
 *
 */

public class ItemChangeEvent {
    //游戏名称
    private String title;

    public String getTitle() {
        return title;
    }

    public ItemChangeEvent(String title){
        this.title = title;
    }
}
