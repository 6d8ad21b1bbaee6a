/*
 * Runs tasks on one shared, bounded thread pool.
 */
package concurrent;

import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class BackgroundExecutor {

    /**
     * Keeps 4 core threads and grows to 8 once the 16-slot queue is full. Beyond that, AbortPolicy
     * makes execute throw RejectedExecutionException.
     */
    public static final ThreadPoolExecutor executor = new ThreadPoolExecutor(4, 8, 0, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<>(16),
            Executors.defaultThreadFactory(), new ThreadPoolExecutor.AbortPolicy());

    public static void execute(Runnable task) {
        executor.execute(task);
    }
}
