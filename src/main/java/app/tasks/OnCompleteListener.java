package app.tasks;

/**
 * Listener for when the {@link Task} completes.
 *
 * <p>OnCompleteListener implementations <b>must</b> override {@link
 * #onComplete(Task)}.
 *
 */
public interface OnCompleteListener {
  /** Called when the {@link Task} completes. */
  void onComplete(Task task);
}
