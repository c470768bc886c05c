package unnamed;

/** Stand-in for the tasks library's continuation, called with a finished task. */
public interface TaskCallback {
    Object onTaskDone(TaskOutcome outcome);
}
