package unnamed;

/** Stand-in for the tasks library's finished task. */
public final class TaskOutcome {
}
