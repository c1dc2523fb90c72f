package app.tasks;

/**
 * The producer side of a {@link Task}.
 *
 * <p>A TaskCompletionSource is a manually controlled {@link Task} that can be completed by setting
 * the result or exception. Thus, the TaskCompletionSource has the capability to modify the state
 * of its Task.
 *
 * <p>Access to the Task is done via the {@link #task} field. The underlying Task will only be
 * completed when the TaskCompletionSource sets a result or exception.
 *
 */
public final class TaskCompletionSource{
  public final Task task = new Task();

  /** Creates a TaskCompletionSource whose <code>Task</code> is in an incomplete state. */
  public TaskCompletionSource() {
  }

  /**
   * Sets the result of the underlying {@link Task} to the provided value.
   *
   * @param result the value to set as the result.
   */
  @SuppressWarnings("unchecked")
  public final void setResult(Object result) {
    task.setResult(result);
  }

  /**
   * Sets the exception of the underlying {@link Task} to the provided exception, unless the task
   * is already complete.
   *
   * @param e the exception to set as the result.
   */
  @SuppressWarnings("unchecked")
  public final void setException(Exception e) {
    // Completes the task at most once; a later result or exception is ignored.
    Task task = this.task;
    if (e == null) {
      throw new NullPointerException("Exception must not be null");
    }
    // The check and both writes share the task lock, so two concurrent completions cannot both
    // pass the complete check.
    synchronized (task.lock) {
      if (task.complete) {
        return;
      }
      task.complete = true;
      task.exception = e;
    }
    // Listeners are flushed outside the lock, so a listener that touches this task cannot deadlock
    // on it.
    task.listenerQueue.flush(task);
  }

  /**
   * Sets the result of the underlying {@link Task} to the provided value, unless the task is
   * already complete.
   */
  @SuppressWarnings("unchecked")
  public final void setBooleanResult(Boolean aBoolean){
    // Same first-wins rule as setException; a null Boolean is stored as the result and still
    // completes the task.
    Task task = this.task;
    synchronized (task.lock) {
      if (task.complete) {
        return;
      }
      task.complete = true;
      task.result = aBoolean;
    }
    task.listenerQueue.flush(task);
  }
}
