package app.tasks;

/**
 * Listener for when a {@link Task} is successful.
 *
 * <p>OnSuccessListener implementations <b>must</b> override {@link #onSuccess(Object)}.
 *
 */
public interface OnSuccessListener {
  /** Called when a {@link Task} completes with a result. */
  void onSuccess(Object result);
}
