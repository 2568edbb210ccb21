package unnamed;

import java.util.concurrent.Executor;

/**
 * Callers pick an executor by the kind of work they submit.
 */
public interface ExecutorProvider {

  Executor forCpuWork();

  Executor forLightweightWork();

  Executor forHeavyWork();

  Executor forNetwork();

  Executor forShortTasks();
}
