// Stand-in for kotlinx.coroutines' internal DispatchedTask: a task an event loop queues and runs.
package executor;

/** One queued unit of coroutine work; T is the type of the result it resumes with. */
public abstract class DispatchTask<T> implements Runnable {
}
