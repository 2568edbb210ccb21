package unnamed;

/**
 * What the pay library answers its initialisation with (see cn.egame.tv.pay.sdk.jni.EgamePayProtocol).
 */
public class InitPayResult {
}
