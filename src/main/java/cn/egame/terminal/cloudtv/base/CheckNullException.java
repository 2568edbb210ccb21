/*
 * Unchecked exception carrying a message; as an IllegalStateException subclass, handlers for that
 * type also catch it.
 */
package cn.egame.terminal.cloudtv.base;

public class CheckNullException extends IllegalStateException {
    public CheckNullException(String detailMessage) {
        super(detailMessage);
    }
}
