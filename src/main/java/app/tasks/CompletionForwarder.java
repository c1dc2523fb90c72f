/*
 * Forwards the outcome of another task into taskSource: onSuccess sets its result, onFailure sets
 * its exception and onCanceled cancels it. dispatch does none of this itself. It wraps the
 * finished task in a SwitchRunnable and hands it to executor, and the kind given to the
 * constructor chooses which variant is posted.
 */
package app.tasks;

import java.util.concurrent.Executor;

import runners.SwitchRunnable;

/**
 * Will complete a {@link Task} to other, related tasks, depending on the outcome.
 */
public final class CompletionForwarder implements
  Dispatchable,
  OnSuccessListener,
  OnFailureListener,
  OnCanceledListener {

  public final int kind;
  public final Executor executor;
  public final Continuation continuation;
  public final Task taskSource;

  public CompletionForwarder(Executor executor, Continuation continuation,
    Task taskSource,int i) {
	  this.kind = i;
    this.executor = executor;
    this.continuation = continuation;
    this.taskSource = taskSource;
  }

  @Override
  public void onFailure(Exception e) {
      taskSource.setException(e);
  }

  @Override
  public void dispatch(Task task) {
	  // Kind 0 posts one SwitchRunnable variant, and every other kind value posts the other.
	  switch (kind){
		  case 0:
			  executor.execute(new SwitchRunnable(this, 27, task));
			  break;
		  default:{

			  executor.execute(new SwitchRunnable(this, 28, task));
			  break;
		  }
	  }
  }

  @Override
  public void onCanceled() {
      taskSource.setCanceled();
  }

  @Override
  public void onSuccess(Object result){
    taskSource.setResult(result);
  }
}
