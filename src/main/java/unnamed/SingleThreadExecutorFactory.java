/*
 * Builds executors backed by a one-thread pool whose thread exits after 60 idle seconds. The pool
 * is wrapped so callers cannot reconfigure it.
 */
package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

final class SingleThreadExecutorFactory implements ExecutorFactory {
    @Override
    public final ExecutorService newExecutor(int numThreads) {
        final ThreadFactory threadFactory = Executors.defaultThreadFactory();
        // Core size and maximum size are both 1 and the queue is unbounded, so tasks run one at a
        // time, in the order they were submitted.
        final ThreadPoolExecutor executor =
                new ThreadPoolExecutor(
                        1,
                        1,
                        60L,
                        TimeUnit.SECONDS,
                        new LinkedBlockingQueue<Runnable>(),
                        threadFactory);

        executor.allowCoreThreadTimeOut(true);
        return Executors.unconfigurableExecutorService(executor);
    }
}
