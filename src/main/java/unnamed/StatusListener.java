/*
 * Extends Callback3 with a completion signal and an error signal that carries a code and a
 * message.
 */
package unnamed;

public interface StatusListener extends Callback3 {

    void onComplete();

    void onError(int errorCode, String errorMessage);
}
