package app.tasks;

/**
 * Listener for when a {@link Task} fails.
 *
 * <p>OnFailureListener listeners <b>must</b> override {@link #onFailure(Exception)}.
 *
 */
public interface OnFailureListener {
  /** Called when a {@link Task} fails with an exception. */
  void onFailure(Exception e);
}
