package cn.egame.terminal.sdk.pay.tv;

/**
 * Outcome of a membership check: 0 is a member, other codes are not (with a message).
 */
public interface EgameTvAuthListener {
    void onResult(int code, String message);
}
