/*
 * Event whose single public flag, isForceExit, is set by the constructor.
 */
package cn.egame.terminal.cloudtv.event;

public class ExitAppEvent {
    public boolean isForceExit;

    public ExitAppEvent(boolean isForceExit){
        this.isForceExit = isForceExit;
    }
}
