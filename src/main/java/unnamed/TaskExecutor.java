/*
 * Marker interface for ExecutorService adding no methods of its own.
 */
package unnamed;

import java.util.concurrent.ExecutorService;

public interface TaskExecutor extends ExecutorService {
}
