/*
 * Event carrying one public int, time, set at construction.
 */
package cn.egame.terminal.cloudtv.event;

public class TimeEvent {
    public int time;

    public TimeEvent(int time){
        this.time = time;
    }
}
