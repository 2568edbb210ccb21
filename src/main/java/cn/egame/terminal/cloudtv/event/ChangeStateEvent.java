/*
 * Event carrying one public flag, isNeedChange, set at construction.
 */
package cn.egame.terminal.cloudtv.event;

public class ChangeStateEvent {

    public  boolean isNeedChange;

    public ChangeStateEvent(boolean isNeedChange){
        this.isNeedChange = isNeedChange;
    }
}
