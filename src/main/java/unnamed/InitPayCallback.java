package unnamed;

/**
 * Callback the pay library reports its initialisation to (see cn.egame.tv.pay.sdk.jni.EgamePayProtocol).
 */
public interface InitPayCallback {
}
