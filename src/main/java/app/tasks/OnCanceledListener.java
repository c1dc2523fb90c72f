package app.tasks;

/**
 * Listener for when a task is canceled.
 *
 * <p>OnCanceledListener implementations <b>must</b> override {@link #onCanceled()}.
 *
 */
public interface OnCanceledListener{
  /** Called when a task is canceled. */
  void onCanceled();
}
