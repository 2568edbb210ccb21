/*
 * Carries one title string, set at construction and read through getTitle.
 */
package cn.egame.terminal.cloudtv.event;

/**
 * 个人中心界面，弹窗列表滑动切换
 *
 */

public class TimeItemChangeEvent {

    public String getTitle() {
        return title;
    }

    private String title;

    public TimeItemChangeEvent(String title){
        this.title = title;
    }

}
