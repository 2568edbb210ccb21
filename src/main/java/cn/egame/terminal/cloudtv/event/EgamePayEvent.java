package cn.egame.terminal.cloudtv.event;

/**
 * Sent from the pay dialog; TYPE_EXIT_GAME asks the running game to quit.
 */
public class EgamePayEvent {
    public static final int TYPE_EXIT_GAME = 1;

    public final int type;
    public final Object data;

    public EgamePayEvent(int type, Object data) {
        this.type = type;
        this.data = data;
    }
}
