package app.tasks;

import app.events.ModeExecutor;

import concurrency.DirectExecutor;

/**
 * Executors shared by {@link Task} listeners.
 */
public abstract class Tasks {

	/**
	 * Runs listeners on the calling thread.
	 */
	public static final DirectExecutor directExecutor = new DirectExecutor();

	/**
	 * Shared by continuation chaining in TaskRunnable for success, failure and cancel forwarding.
	 */
	public static final ModeExecutor backgroundExecutor = new ModeExecutor(3);
}
