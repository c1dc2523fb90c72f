package app.tasks;

/**
 * An {@link IllegalStateException} carrying a message and the exception that caused it.
 */
public final class TaskRuntimeException extends IllegalStateException {
  /**
   * Always 0, assigned once in the static initializer below.
   */
  public static final int code;

  static {
    code = 0;
  }

  public TaskRuntimeException(){

  }

  /**
   * Keeps the original exception as the cause, so callers can unwrap it.
   */
  public TaskRuntimeException(String message, Exception exception) {
    super(message, exception);
  }
}
