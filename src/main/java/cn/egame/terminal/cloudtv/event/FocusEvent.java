/*
 * Event carrying a public int time and long startTime, both set by the constructor.
 */
package cn.egame.terminal.cloudtv.event;

public class FocusEvent {
    public int time;
    public long startTime;

    public FocusEvent(int time,long startTime){
        this.time = time;
        this.startTime = startTime;
    }
}
