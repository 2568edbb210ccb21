/*
 * Holds two process-wide executors, created when the class loads and returned typed only as
 * Executor, so callers see just execute(); tasks sent to the serial one never overlap.
 */
package unnamed;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 串流期间的后台执行器：serial按提交顺序单线程执行，io用于文件和网络
 */
public class StreamState {
    private static final ExecutorService SERIAL = Executors.newSingleThreadExecutor();
    private static final ExecutorService IO = Executors.newCachedThreadPool();

    public static Executor serialExecutor() {
        return SERIAL;
    }

    public static Executor ioExecutor() {
        return IO;
    }
}
