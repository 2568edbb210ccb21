/*
 * Creates threads that set their own Android process priority before running their task. Threads
 * are named from a prefix, optionally with a running number.
 */
package unnamed;

import android.os.Process;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class PriorityThreadFactory implements ThreadFactory {

	private final int priority ;
	private final AtomicInteger threadCounter = new AtomicInteger(1);
	private final String namePrefix ;
	private final boolean addThreadNumber ;
	
	public PriorityThreadFactory(int priority) {
		this(priority, "PriorityThreadFactory", true);
	}
	
	public PriorityThreadFactory(int priority, String namePrefix, boolean addThreadNumber) {
		this.priority = priority ;
		this.namePrefix = namePrefix ;
		this.addThreadNumber = addThreadNumber ;
	}


	@Override
	public Thread newThread(final Runnable runnable) {
		Runnable wrapperRunnable = new Runnable() {
			public void run() {
				try {
					// The priority is set inside the new thread because setThreadPriority applies
					// to the calling thread. A failure is ignored and the task still runs.
					Process.setThreadPriority(priority);
				} catch (Throwable t) {
				}
				runnable.run();
			}
		};

		String threadName = namePrefix;
		if (addThreadNumber) {
			// Numbers start at 1 for each factory, for example PriorityThreadFactory-1 and then
			// PriorityThreadFactory-2. The atomic increment keeps them unique across threads.
			threadName = threadName + "-" + threadCounter.getAndIncrement();
		}
		return new Thread(wrapperRunnable, threadName);

	}
	
}
