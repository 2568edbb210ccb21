package cn.egame.terminal.net.exception;

/**
 * A failed request: an IO error, an HTTP error status, or an answer that could not be parsed.
 * The code tells which (see the constants); a server's own result code may be passed instead.
 */
public class TubeException extends Exception {
    /** No answer: connection or read failed. */
    public static final int CODE_NETWORK = 1;
    /** An answer came but could not be parsed. */
    public static final int CODE_PARSE = 2;

    private int code;

    public TubeException(String message) {
        this(message, 0);
    }

    public TubeException(String message, int code) {
        super(message);
        this.code = code;
    }

    public TubeException(String message, int code, Throwable cause) {
        super(message, cause);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
