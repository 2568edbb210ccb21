/*
 * Event with no fields; its type alone is the signal.
 */
package cn.egame.terminal.cloudtv.event;

public class RemainingEvent {

    public RemainingEvent(){
    }

}
