package app.tasks;

/**
 * Something that wants to receive updates from a {@link Task}.
 */
public interface Dispatchable{
	/**
	 * Invoked whenever a {@link Task} can be dispatched.
	 */
	void dispatch(Task task);
}
