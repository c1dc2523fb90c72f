package app.tasks;

/**
 * A continuation interface that can be applied to {@link Task}.
 */
public interface Continuation {
  /**
   * Continues a task.
   *
   * @param task The completed task.
   * @return The result.
   */
  Object then(Task task);
}
