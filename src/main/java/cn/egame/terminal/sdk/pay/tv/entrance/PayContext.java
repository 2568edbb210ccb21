package cn.egame.terminal.sdk.pay.tv.entrance;

import cn.egame.terminal.sdk.pay.tv.EgameTvPayListener;

import java.util.Map;

/**
 * The pay request in progress: its parameters and the game's listener, read by the pay screen.
 */
public class PayContext {
    private static final PayContext INSTANCE = new PayContext();

    public EgameTvPayListener payListener;
    public Map<String, String> payInfo;

    public static PayContext getInstance() {
        return INSTANCE;
    }
}
