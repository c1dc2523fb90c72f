/*
 * One class covers five listener roles, and the constructor overload picks the role and fixes
 * kind. dispatch is called with a finished task. For each role it checks the task state the role
 * needs, then checks under lock that listener is non-null, then posts a runnable to executor. That
 * runnable later calls the listener, usually through TaskRunnable. For the continuation role, lock
 * and listener hold the SuccessContinuation and the child task, and onSuccess, onFailure and
 * onCanceled complete that child.
 */
package app.tasks;

import app.events.ModeExecutor;

import java.util.concurrent.Executor;

import app.ads.DispatchRunnable;

import execution.TaskExecutor;

import runners.SwitchRunnable;

/**
 * Will notify listeners if the {@link Task} they're listening to met the invocation requirements,
 * or run a {@link SuccessContinuation} on the task's result.
 */
public final class ListenerRelay implements
  Dispatchable,
  OnSuccessListener,
  OnFailureListener,
  OnCanceledListener {

  /**
   * The value is 0 for cancel, 1 for completion, 2 for failure, 3 for success and 4 for
   * continuation, and it is set only by the constructor used.
   */
  public final int kind;

  // For continuations (kind 4) this holds the SuccessContinuation instead of a lock.
  public final Object lock;

  public final Executor executor;

  // For continuations (kind 4) this holds the Task that receives the outcome.
  public final Object listener;

  public ListenerRelay(Executor executor, OnCompleteListener listener) {
    kind = 1;
    lock = new Object();
    this.executor = executor;
    this.listener = listener;
  }

  public ListenerRelay(ModeExecutor executor, OnSuccessListener listener) {
    kind = 3;
    lock = new Object();
    this.executor = executor;
    this.listener = listener;
  }

  /**
   * No lock object is created here, so a continuation relay has no private monitor, and its
   * dispatch path takes no lock.
   */
  public ListenerRelay(TaskExecutor executor, SuccessContinuation continuation, Task child) {
    kind = 4;
    this.executor = executor;
    this.lock = continuation;
    this.listener = child;
  }

  public ListenerRelay(Executor executor, OnFailureListener listener) {
    kind = 2;
    lock = new Object();
    this.executor = executor;
    this.listener = listener;
  }

  public ListenerRelay(ModeExecutor executor, OnCanceledListener listener) {
    kind = 0;
    lock = new Object();
    this.executor = executor;
    this.listener = listener;
  }

  /**
   * Casts listener to Task, so this and onCanceled and onSuccess only work on relays built with
   * the continuation constructor. TaskRunnable kind 2 uses them to complete the child.
   */
  public final void onFailure(Exception e) {
    ((Task) listener).setException(e);
  }

  @Override
  public void dispatch(Task task) {
    switch (kind){
      case 0:{
        notifyCanceled(task);
        break;
      }
      case 1:{
        notifyComplete(task);
        break;
      }
      case 2:{
        notifyFailed(task);
        break;
      }

      case 3:{
        TaskRunnable runnable;
        // Failed and canceled tasks are dropped without any call.
        if (task.isSuccessful()) {
          synchronized (lock) {
            if (listener == null) {
              return;
            }
          }
          // TaskRunnable kind 1 runs dispatchSuccess, which checks listener again under the same
          // lock before calling onSuccess with the result.
          runnable = new TaskRunnable(this, 1, task);
          executor.execute(runnable);
        }
        break;
      }

      // The continuation role posts without checking the task state. TaskRunnable kind 2 decides
      // the child's outcome from what reading the result and running the continuation produce.
      default:{
        TaskRunnable runnable = new TaskRunnable(this, 2,  task);
        executor.execute(runnable);
        break;

      }
    }
  }

  public final void onCanceled() {
    ((Task) listener).setCanceled();
  }

  public final void onSuccess(Object result) {
    ((Task) listener).setResult(result);
  }

  private final void notifyComplete(Task task) {
    synchronized (lock) {
      if (this.listener == null) {
        return;
      }
    }

    // Completion listeners are posted for any finished task, whether it succeeded, failed or was
    // canceled.
    executor.execute(new SwitchRunnable(this, 29, task));
  }

  private final void notifyFailed(Task task) {
    // A failure is a task that is neither successful nor canceled, so a canceled task never
    // reaches failure listeners.
    if (task.isSuccessful() || task.canceled) {
      return;
    }

    synchronized (lock) {
      if (listener == null) {
        return;
      }
    }
    // TaskRunnable kind 0 runs dispatchFailure, which passes the task's exception to onFailure.
    TaskRunnable callBack = new TaskRunnable(this, 0, task);
    executor.execute(callBack);
  }

  private final void notifyCanceled(Task task) {
    // Only canceled tasks go on.
    if (!task.canceled) {
      return;
    }

    synchronized (lock) {
      if (listener == null) {
        return;
      }
    }
    executor.execute(new DispatchRunnable(12, this));
  }
}
