package com.elnovel.async;

import android.os.Handler;
import android.os.Message;
import android.os.Process;

import com.google.common.util.concurrent.ThreadFactoryBuilder;
import com.elnovel.util.Logger;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Base async task that runs {@link #doInBackground} on a background priority thread,
 * and posts progress and results back to the ui thread.
 */
public abstract class BaseAsyncTask<Params, Progress, Result> {

    /**
     * Also the prefix for pool thread names and the log tag for this class.
     */
    private static final String TAG = "CXAsyncTask";

    // Queue of pending work for the thread pool
    private static final BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<Runnable>();

    // Creates a thread factory to create new tasks. Allows our threads to be configured.
    // The created threads will be named CXAsyncTask #...
    private static final ThreadFactory threadFactory = new ThreadFactory() {
        private final AtomicInteger threadCount = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            // Names run "CXAsyncTask #1", "CXAsyncTask #2" and so on, counting across all tasks in
            // the process.
            return new Thread(r, TAG + " #" + threadCount.getAndIncrement());
        }
    };

    // Pool of threads used to execute the task
    private static final ThreadPoolExecutor threadPoolExecutor =
            new ThreadPoolExecutor(5, 128, 10L, TimeUnit.SECONDS, workQueue, threadFactory);

    /**
     * Runs tasks one at a time in submission order on one thread. The worker still sets background
     * priority on this thread when each task starts.
     */
    private static final Executor serialExecutor =
            Executors.newSingleThreadExecutor(new ThreadFactoryBuilder()
                    .setNameFormat("CXAsyncTask Single Thread Executor")
                    .setPriority(Thread.MAX_PRIORITY)
                    .build());

    // Used to post tasks from background thread back to main thread
    private static final InternalHandler internalHandler = new InternalHandler();

    /**
     * Set to RUNNING by the first execute call and to FINISHED in finish(). It is volatile so the
     * check in executeOnExecutor sees writes made on the UI thread.
     */
    private volatile Status status = Status.PENDING;
    /**
     * Set by cancel() even when the future had already completed, so finish() may still choose
     * onCancelled over onPostExecute.
     */
    private final AtomicBoolean cancelled = new AtomicBoolean();

    /**
     * Runs on an executor thread at background priority, and its return value goes to
     * onPostExecute. If it throws, done() rethrows on that thread and no callback is posted.
     */
    protected abstract Result doInBackground(Params... params);

    // for tracking and passing around messages from background to ui thread.
    private static class TaskMessage<Data> {
        final BaseAsyncTask<?, ?, ?> task;
        /**
         * Null for cancel messages, one element for a result, and the array as passed for
         * progress.
         */
        final Data[] data;

        TaskMessage(BaseAsyncTask<?, ?, ?> task, Data... data) {
            this.task = task;
            this.data = data;
        }
    }

    // callable passed to a FutureTask to encapsulate result from background thread
    private static abstract class WorkerCallable<Params, Result> implements Callable<Result> {
        /**
         * Set by executeOnExecutor before the future is submitted. Submitting to an Executor makes
         * this write visible to the thread that runs call().
         */
        Params[] params;
    }

    // runs doInBackground on the background thread
    private final WorkerCallable<Params, Result> worker = new WorkerCallable<Params, Result>() {
        @Override
        public Result call() {
            // Applies to whichever thread runs the task, including the serial executor's thread.
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            return doInBackground(params);
        }
    };

    private final FutureTask<Result> future = new FutureTask<Result>(worker) {
        @SuppressWarnings("unchecked")
        @Override
        protected void done() {
            Result result = null;
            try {
                // done() runs only after the future has completed, so get() returns without
                // blocking.
                result = get();
            } catch (InterruptedException e) {
                // If this happens, result stays null and is still posted as a normal result.
                Logger.logInfoWithError(TAG, "CXAsyncTask interrupted", e);
            } catch (ExecutionException e) {
                // Thrown on the thread that ran the task, so neither a result message nor a cancel
                // message is posted.
                throw new RuntimeException("An error occurred while executing doInBackground()",
                        e.getCause());
            } catch (CancellationException e) {
                // Cancel messages carry no data, and the handler never reads it for them.
                internalHandler.obtainMessage(MESSAGE_POST_CANCEL,
                        new TaskMessage<>(BaseAsyncTask.this, (Object[]) null)).sendToTarget();
                return;
            } catch (Throwable t) {
                throw new RuntimeException("An error occurred while executing doInBackground()", t);
            }
            // Varargs wraps the single result in a one-element array, which the handler reads back
            // as data[0].
            internalHandler.obtainMessage(MESSAGE_POST_RESULT,
                    new TaskMessage<>(BaseAsyncTask.this, result)).sendToTarget();
        }
    };

    /**
     * Runs on the UI thread before {@link #doInBackground}.
     *
     * @see #onPostExecute
     * @see #doInBackground
     */
    @SuppressWarnings("unused")
    protected void onPreExecute() {

    }

    /**
     * <p>Runs on the UI thread after {@link #doInBackground}.</p>
     *
     * <p>This method is intended to be overriden per task to notify the result from the
     * background task</p>
     *
     * @param result The result of the operation computed by {@link #doInBackground}.
     */
    @SuppressWarnings("unused")
    protected void onPostExecute(Result result) {

    }

    /**
     * <p>Runs on the UI thread after {@link #publishProgress} is invoked.
     * The specified values are the values passed to {@link #publishProgress}.</p>
     *
     * <p>This method is intended to be overriden per task to notify any progress updates
     * from the background task</p>
     *
     * @param values The values indicating progress.
     * @see #publishProgress
     */
    @SuppressWarnings("unused")
    protected void onProgressUpdate(Progress... values) {

    }

    /**
     * <p>Runs on the UI thread after {@link #cancel(boolean)} is invoked.</p>
     *
     * <p>This method is intended to be overriden per task to notify after the task has been
     * cancelled.  Calling {@link #cancel(boolean)} doesn't guarantee that the task will get
     * cancelled immediately, but indicates this will try to cancel the task if possible</p>
     *
     * @see #cancel(boolean)
     */
    @SuppressWarnings("unused")
    protected void onCancelled() {

    }

    /**
     * <p>Returns <tt>true</tt> if {@link #cancel(boolean)} was called on this task.</p>
     *
     * @return <tt>true</tt> if this task was cancelled
     * @see #cancel(boolean)
     */
    public final boolean isCancelled() {
        return cancelled.get();
    }

    public final Status getStatus() {
        return status;
    }

    /**
     * <p>Attempts to cancel execution of this task.  This attempt will
     * fail if the task has already completed, already been cancelled,
     * or could not be cancelled for some other reason. </p>
     *
     * <p>If successful,{@link #onCancelled()} will be invoked on the UI thread.</p>
     *
     * @param mayInterruptIfRunning <tt>true</tt> if the thread executing this
     *                              task should be interrupted; otherwise, in-progress tasks are allowed
     *                              to complete.
     * @return <tt>false</tt> if the task could not be cancelled,
     * typically because it has already completed normally;
     * <tt>true</tt> otherwise
     */
    public final boolean cancel(boolean mayInterruptIfRunning) {
        // The flag is set before the future is cancelled, so isCancelled() is true even when this
        // returns false.
        cancelled.set(true);
        return future.cancel(mayInterruptIfRunning);
    }

    /**
     * Waits if necessary for the computation to complete, and then
     * retrieves its result.
     *
     * @return The computed result.
     * @throws java.util.concurrent.CancellationException
     *          If the computation was cancelled.
     * @throws java.util.concurrent.ExecutionException
     *          If the computation threw an exception.
     * @throws InterruptedException
     *          If the current thread was interrupted
     *          while waiting.
     */
    public final Result get() throws InterruptedException, ExecutionException {
        return future.get();
    }

    /**
     * <p>Runs the background task using the default thread pool.</p>
     *
     * @param params The parameters of the task.
     * @return This instance of CXAsyncTask.
     * @see #executeOnSerialExecutor(Object[])
     */
    public final BaseAsyncTask<Params, Progress, Result> execute(Params... params) {
        // The shared pool's queue is unbounded, so at most its 5 core threads run at once. Further
        // tasks wait in the queue instead of starting new threads up to 128.
        return executeOnExecutor(threadPoolExecutor, params);
    }

    /**
     * <p>Runs the background task using a single thread on a queue.</p>
     *
     * @return This instance of CXAsyncTask.
     * @see #execute(Object[])
     */
    public final BaseAsyncTask<Params, Progress, Result> executeOnSerialExecutor(Params... params) {
        // The executor is static, so tasks of every subclass submitted here run strictly one after
        // another.
        return executeOnExecutor(serialExecutor, params);
    }

    // allows for executing the task on a specified executor
    private BaseAsyncTask<Params, Progress, Result> executeOnExecutor(Executor exec, Params... params) {
        // A task runs at most once: a second call while RUNNING or after FINISHED throws.
        if (status != Status.PENDING) {
            switch (status) {
                case RUNNING:
                    throw new IllegalStateException("Cannot execute task:"
                            + " the task is already running.");
                case FINISHED:
                    throw new IllegalStateException("Cannot execute task:"
                            + " the task has already been executed "
                            + "(a task can be executed only once)");
            }
        }

        status = Status.RUNNING;

        // Runs on the caller's thread before submission, so it always completes before
        // doInBackground can start.
        onPreExecute();

        worker.params = params;
        try {
            // A rejected task is only logged. Its status stays RUNNING and none of its callbacks
            // run.
            exec.execute(future);
        } catch (RejectedExecutionException e) {
            Logger.logError(TAG, "Saw RejectedExecutionException!", e);
        }

        return this;
    }

    /**
     * Updates the progress of this task. This method must be called only from
     * {@link #doInBackground}.
     *
     * @param values The progress to propagate to {@link #onProgressUpdate}.
     */
    @SuppressWarnings("varargs")
    protected final void publishProgress(Progress... values) {
        // send intermediary results to be processed on the main thread. (or the handler's looper)
        internalHandler.obtainMessage(MESSAGE_POST_PROGRESS,
                new TaskMessage<>(this, values)).sendToTarget();
    }

    // handle the final result on the ui thread
    private void finish(Result result) {
        // Reached only for a result message. A cancel() made after doInBackground returned still
        // routes the task here to onCancelled.
        if (isCancelled()) {
            onCancelled();
        } else {
            onPostExecute(result);
        }
        status = Status.FINISHED;
    }

    private static final int MESSAGE_POST_RESULT = 0x1;
    private static final int MESSAGE_POST_PROGRESS = 0x2;
    private static final int MESSAGE_POST_CANCEL = 0x3;


    // handling messages to and from the ui thread
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static class InternalHandler extends Handler {
        // The handler is built without an explicit looper, so it runs on the looper of the thread
        // that first loaded this class. That must be the main thread for the callbacks to run on
        // the UI thread.
        @Override
        public void handleMessage(Message msg) {
            TaskMessage result = (TaskMessage) msg.obj;
            switch (msg.what) {
                case MESSAGE_POST_RESULT:
                    // There is only one result
                    result.task.finish(result.data[0]);
                    break;
                case MESSAGE_POST_PROGRESS:
                    // One handler serves all tasks, so each task's progress values arrive in the
                    // order they were posted.
                    result.task.onProgressUpdate(result.data);
                    break;
                case MESSAGE_POST_CANCEL:
                    result.task.onCancelled();
                    break;
            }
        }
    }

    /**
     * Indicates the current status of the task.
     */
    public enum Status {
        /**
         * The task has not been executed.
         */
        PENDING,
                /**
                 * The task is running.
                 */
        RUNNING,
                /**
                 * {@link #onPostExecute} has finished.
                 */
        FINISHED
    }
}
