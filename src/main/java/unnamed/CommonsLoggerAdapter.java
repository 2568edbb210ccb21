/*
 * Adapts a commons-logging Log to Netty's internal logger API by forwarding each level check and
 * log call to the wrapped Log. Plain-message and throwable variants pass straight through.
 * Placeholder variants first test the level, then format the arguments through
 * LogMessageFormatter, then log the resulting text together with the throwable the
 * FormattedMessage carries.
 */
package unnamed;

import io.netty.util.internal.logging.AbstractInternalLogger;

import org.apache.commons.logging.Log;

public class CommonsLoggerAdapter extends AbstractInternalLogger {

	private static final long serialVersionUID = 8647838678388394885L;
	/**
	 * Marked transient, so Java serialization skips it and a deserialized adapter holds null here.
	 */
	private final transient Log logger;

	/**
	 * The name goes to AbstractInternalLogger, and a null logger is rejected at once with a
	 * NullPointerException naming the argument, so no later call needs its own null check.
	 */
	public CommonsLoggerAdapter(Log logger, String name) {
		super(name);
		if (logger == null) {
			throw new NullPointerException("logger");
		}
		this.logger = logger;
	}

	@Override
	public boolean isErrorEnabled() {
		return logger.isErrorEnabled();
	}

	@Override
	public boolean isInfoEnabled() {
		return logger.isInfoEnabled();
	}

	@Override
	public boolean isWarnEnabled() {
		return logger.isWarnEnabled();
	}

	@Override
	public boolean isDebugEnabled() {
		return logger.isDebugEnabled();
	}

	@Override
	public boolean isTraceEnabled() {
		return logger.isTraceEnabled();
	}

	@Override
	public void debug(String msg) {
		// Unformatted messages skip the enabled check here and leave level filtering to the
		// wrapped Log.
		logger.debug(msg);
	}

	/**
	 * The level test comes before formatting, so a disabled level costs no string building;
	 * formatPair serves the two-argument form, while formatSingle and arrayFormat serve the
	 * one-argument and varargs forms in the other overloads.
	 */
	@Override
	public void debug(String format, Object arg1, Object arg2) {
		if (logger.isDebugEnabled()) {
			FormattedMessage ft = LogMessageFormatter.formatPair(format, arg1, arg2);
			logger.debug(ft.getMessage(), ft.getThrowable());
		}
	}

	@Override
	public void debug(String msg, Throwable t) {
		logger.debug(msg, t);
	}

	@Override
	public void info(String msg) {
		logger.info(msg);
	}

	/**
	 * arrayFormat receives the varargs array as passed; a call with no extra arguments gives it an
	 * empty array.
	 */
	@Override
	public void info(String format, Object... arg) {
		if (logger.isInfoEnabled()) {
			FormattedMessage ft = LogMessageFormatter.arrayFormat(format, arg);
			logger.info(ft.getMessage(), ft.getThrowable());
		}
	}

	@Override
	public void info(String format, Object arg1, Object arg2) {
		if (logger.isInfoEnabled()) {
			FormattedMessage ft = LogMessageFormatter.formatPair(format, arg1, arg2);
			logger.info(ft.getMessage(), ft.getThrowable());
		}
	}

	@Override
	public void info(String msg, Throwable t) {
		logger.info(msg, t);
	}

	@Override
	public void warn(String msg) {
		logger.warn(msg);
	}

	/**
	 * Overloads are not grouped by level, but every level from trace to error has the same five
	 * forms: plain, throwable, single argument, argument pair and varargs.
	 */
	@Override
	public void error(String format, Object arg1, Object arg2) {
		if (logger.isErrorEnabled()) {
			FormattedMessage ft = LogMessageFormatter.formatPair(format, arg1, arg2);
			logger.error(ft.getMessage(), ft.getThrowable());
		}
	}

	@Override
	public void warn(String msg, Throwable t) {
		logger.warn(msg, t);
	}

	@Override
	public void error(String msg) {
		logger.error(msg);
	}

	@Override
	public void error(String msg, Throwable t) {
		logger.error(msg, t);
	}

	@Override
	public void warn(String format, Object arg1, Object arg2) {
		if (logger.isWarnEnabled()) {
			FormattedMessage ft = LogMessageFormatter.formatPair(format, arg1, arg2);
			logger.warn(ft.getMessage(), ft.getThrowable());
		}
	}

	@Override
	public void trace(String format, Object arg1, Object arg2) {
		if (logger.isTraceEnabled()) {
			FormattedMessage ft = LogMessageFormatter.formatPair(format, arg1, arg2);
			logger.trace(ft.getMessage(), ft.getThrowable());
		}
	}

	@Override
	public void trace(String format, Object... arg) {
		if (logger.isTraceEnabled()) {
			FormattedMessage ft = LogMessageFormatter.arrayFormat(format, arg);
			logger.trace(ft.getMessage(), ft.getThrowable());
		}
	}

	@Override
	public void trace(String msg, Throwable t) {
		logger.trace(msg, t);
	}

	@Override
	public void trace(String msg) {
		logger.trace(msg);
	}

	@Override
	public void debug(String format, Object... arg) {
		if (logger.isDebugEnabled()) {
			FormattedMessage ft = LogMessageFormatter.arrayFormat(format, arg);
			logger.debug(ft.getMessage(), ft.getThrowable());
		}
	}

	@Override
	public void debug(String format, Object arg) {
		if (logger.isDebugEnabled()) {
			FormattedMessage ft = LogMessageFormatter.formatSingle(format, arg);
			logger.debug(ft.getMessage(), ft.getThrowable());
		}
	}
	
	@Override
	public void warn(String format, Object... arg) {
		if (logger.isWarnEnabled()) {
			FormattedMessage ft = LogMessageFormatter.arrayFormat(format, arg);
			logger.warn(ft.getMessage(), ft.getThrowable());
		}
	}
	
	@Override
	public void error(String format, Object arg) {
		if (logger.isErrorEnabled()) {
			FormattedMessage ft = LogMessageFormatter.formatSingle(format, arg);
			logger.error(ft.getMessage(), ft.getThrowable());
		}
	}

	@Override
	public void trace(String format, Object arg) {
		if (logger.isTraceEnabled()) {
			FormattedMessage ft = LogMessageFormatter.formatSingle(format, arg);
			logger.trace(ft.getMessage(), ft.getThrowable());
		}
	}

	@Override
	public void error(String format, Object... arg) {
		if (logger.isErrorEnabled()) {
			FormattedMessage ft = LogMessageFormatter.arrayFormat(format, arg);
			logger.error(ft.getMessage(), ft.getThrowable());
		}
	}

	@Override
	public void warn(String format, Object arg) {
		if (logger.isWarnEnabled()) {
			FormattedMessage ft = LogMessageFormatter.formatSingle(format, arg);
			logger.warn(ft.getMessage(), ft.getThrowable());
		}
	}

	@Override
	public void info(String format, Object arg) {
		if (logger.isInfoEnabled()) {
			FormattedMessage ft = LogMessageFormatter.formatSingle(format, arg);
			logger.info(ft.getMessage(), ft.getThrowable());
		}
	}
}
