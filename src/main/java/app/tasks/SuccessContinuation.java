package app.tasks;

/**
 * A continuation interface that can be applied to {@link Task}.
 */
public interface SuccessContinuation {
  /**
   * Returns the task to chain, given the result of the upstream task.
   *
   * @param result The result of the upstream task
   * @return The new (chained) task.
   */
  Task then(Object result);
}
