package unnamed;

/** Stand-in for the component library's factory of a scheduler. */
public interface SchedulerFactory {
    Object provideExecutorScheduler(ComponentLookup container);
}
