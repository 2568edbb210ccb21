/*
 * Message with a public int state; STATE_FAILED is 0 and STATE_SUCCESS is 1, and the constructor
 * accepts any value.
 */
package cn.egame.terminal.cloudtv.event;

public class VipAuthMessage {

    public int state;

    public static final int STATE_FAILED = 0;
    public static final int STATE_SUCCESS = 1;

    public VipAuthMessage(int state){
        this.state = state;
    }

}
