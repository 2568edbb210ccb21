/*
 * Carries a description string that is set once at construction and only read afterwards.
 */
package cn.egame.terminal.cloudtv.event;

public class TimePopFinishEvent {

    private String desc;

    public TimePopFinishEvent(String desc){
        this.desc = desc;
    }
    public String getDesc() {
        return desc;
    }
}
