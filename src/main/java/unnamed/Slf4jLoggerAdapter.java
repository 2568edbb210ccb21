/*
 * Lets Netty's internal logging write through an SLF4J Logger. Each overridden method hands its
 * arguments unchanged to the SLF4J method of the same name and shape, so level checks, {}
 * placeholder formatting and throwable handling all happen in SLF4J. The only state is the wrapped
 * logger. The name given to the Netty base class is the SLF4J logger's name, so both report the
 * same name. Methods of the base class not overridden here keep the behavior
 * AbstractInternalLogger gives them.
 */
package unnamed;

import io.netty.util.internal.logging.AbstractInternalLogger;

import org.slf4j.Logger;

public class Slf4jLoggerAdapter extends AbstractInternalLogger {
    private static final long serialVersionUID = 108038972685130825L;
    /**
     * Marked transient, so Java serialization leaves it out of the serialized form.
     */
    private final transient Logger logger;

    public Slf4jLoggerAdapter(Logger logger) {
        // The name is read first, so a null logger fails here rather than at the first log call.
        super(logger.getName());
        this.logger = logger;
    }

    @Override
    public boolean isInfoEnabled() {
        // Reports SLF4J's level state directly, so callers can skip building costly messages.
        return this.logger.isInfoEnabled();
    }

    @Override
    public boolean isTraceEnabled() {
        return this.logger.isTraceEnabled();
    }

    @Override
    public boolean isDebugEnabled() {
        return this.logger.isDebugEnabled();
    }

    @Override
    public boolean isWarnEnabled() {
        return this.logger.isWarnEnabled();
    }

    @Override
    public boolean isErrorEnabled() {
        return this.logger.isErrorEnabled();
    }

    @Override
    public void trace(String format, Object... arguments) {
        // Varargs overloads pass the array on as SLF4J's own varargs. The one- and two-argument
        // forms map to SLF4J's fixed-arity methods, which need no array.
        this.logger.trace(format, arguments);
    }

    @Override
    public void info(String msg) {
        this.logger.info(msg);
    }

    @Override
    public void info(String format, Object... arguments) {
        this.logger.info(format, arguments);
    }

    @Override
    public void warn(String msg, Throwable t) {
        this.logger.warn(msg, t);
    }

    @Override
    public void debug(String msg) {
        this.logger.debug(msg);
    }

    @Override
    public void trace(String format, Object arg) {
        this.logger.trace(format, arg);
    }

    @Override
    public void trace(String format, Object argA, Object argB) {
        this.logger.trace(format, argA, argB);
    }

    @Override
    public void debug(String format, Object... arguments) {
        this.logger.debug(format, arguments);
    }

    @Override
    public void trace(String msg, Throwable t) {
        this.logger.trace(msg, t);
    }

    @Override
    public void error(String msg) {
        this.logger.error(msg);
    }

    @Override
    public void info(String format, Object arg) {
        this.logger.info(format, arg);
    }

    @Override
    public void debug(String format, Object argA, Object argB) {
        this.logger.debug(format, argA, argB);
    }

    @Override
    public void info(String format, Object argA, Object argB) {
        this.logger.info(format, argA, argB);
    }

    @Override
    public void debug(String format, Object arg) {
        this.logger.debug(format, arg);
    }

    @Override
    public void trace(String msg) {
        this.logger.trace(msg);
    }

    @Override
    public void error(String format, Object arg) {
        this.logger.error(format, arg);
    }

    @Override
    public void error(String format, Object... arguments) {
        this.logger.error(format, arguments);
    }

    @Override
    public void warn(String msg) {
        this.logger.warn(msg);
    }

    @Override
    public void error(String format, Object argA, Object argB) {
        this.logger.error(format, argA, argB);
    }

    @Override
    public void error(String msg, Throwable t) {
        this.logger.error(msg, t);
    }

    @Override
    public void warn(String format, Object arg) {
        this.logger.warn(format, arg);
    }

    @Override
    public void warn(String format, Object... arguments) {
        this.logger.warn(format, arguments);
    }

    @Override
    public void debug(String msg, Throwable t) {
        this.logger.debug(msg, t);
    }

    @Override
    public void info(String msg, Throwable t) {
        this.logger.info(msg, t);
    }

    @Override
    public void warn(String format, Object argA, Object argB) {
        this.logger.warn(format, argA, argB);
    }
}
