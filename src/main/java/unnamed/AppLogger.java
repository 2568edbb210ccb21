/*
 * Declares a leveled logging API: for each of trace, debug, info, warn and error there is an
 * enabled check plus message variants taking no argument, one argument, two, varargs or a
 * Throwable. The log overloads take a Netty InternalLogLevel, so the level can be chosen at run
 * time, and isEnabled(level) is the run-time counterpart of the per-level checks.
 */
package unnamed;

import io.netty.util.internal.logging.InternalLogLevel;

public interface AppLogger {

	String name();

	boolean isTraceEnabled();

	void trace(String msg);

	void traceVarargs(String format, Object... arguments);

	void traceWithArg(String msg, Object arg);

	void traceWithTwoArgs(String format, Object arg1, Object arg2);

	void traceWithThrowable(String msg, Throwable t);

	boolean isDebugEnabled();

	void debug(String msg);

	void debugVarargs(String format, Object... arguments);

	void debugWithArg(String msg, Object arg);

	void debugWithTwoArgs(String format, Object arg1, Object arg2);

	void debugWithThrowable(String msg, Throwable t);

	boolean isInfoEnabled();

	void info(String msg);

	void infoVarargs(String format, Object... arguments);

	void infoWithArg(String msg, Object arg);

	void infoWithTwoArgs(String format, Object arg1, Object arg2);

	void infoWithThrowable(String msg, Throwable t);

	boolean isWarnEnabled();

	void warn(String msg);

	void warnVarargs(String format, Object... arguments);

	void warnWithTwoArgs(String format, Object arg1, Object arg2);

	void warnWithThrowable(String msg, Throwable t);

	void warnWithArg(String msg, Object arg);

	boolean isErrorEnabled();

	void error(String msg);

	void errorVarargs(String format, Object... arguments);

	void errorWithTwoArgs(String format, Object arg1, Object arg2);

	void errorWithThrowable(String msg, Throwable t);

	void errorWithArg(String msg, Object arg);

	/**
	 * Lets callers skip building costly arguments when the given level is off.
	 */
	boolean isEnabled(InternalLogLevel level);

	void log(InternalLogLevel level, String msg);

	void log(InternalLogLevel level, String format, Object arg);

	void log(InternalLogLevel level, String format, Object arg1, Object arg2);

	void log(InternalLogLevel level, String format, Object... arguments);

	void log(InternalLogLevel level, String msg, Throwable t);

}
