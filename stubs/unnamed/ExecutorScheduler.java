package unnamed;

import java.util.concurrent.Executor;

/** Stand-in for the component library's scheduler that runs its work on an executor. */
public final class ExecutorScheduler {
    public final Executor executor;

    public ExecutorScheduler(Executor executor) {
        this.executor = executor;
    }
}
