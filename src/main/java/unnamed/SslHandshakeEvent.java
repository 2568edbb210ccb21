/*
 * Reports the outcome of an SSL handshake: the shared SUCCESS instance has no cause, failures
 * carry a Throwable, and isSuccess just tests for a null cause.
 */
package unnamed;

public final class SslHandshakeEvent {

    public static final SslHandshakeEvent SUCCESS = new SslHandshakeEvent();

    private final Throwable cause;

    private SslHandshakeEvent() {
        cause = null;
    }
    /**
     * Null is refused so a failure event can never read as success.
     */
    public SslHandshakeEvent(Throwable cause) {
        if (cause == null) {
            throw new NullPointerException("cause");
        }
        this.cause = cause;
    }

    public Throwable getCause() {
        return cause;
    }

    public boolean isSuccess() {
        return cause == null;
    }

    @Override
    public String toString() {
        final Throwable cause = getCause();
        return cause == null? "SslHandshakeCompletionEvent(SUCCESS)" : "SslHandshakeCompletionEvent(" + cause + ')';
    }
}
