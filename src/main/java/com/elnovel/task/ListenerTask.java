package com.elnovel.task;

import android.os.Process;

import com.elnovel.async.BaseAsyncTask;

/**
 * A background task that tells its listener when it starts and hands it the result, on the main
 * thread; its work runs at the priority set, NORMAL unless set. A cancelled task tells nothing.
 */
public abstract class ListenerTask<Params, Result> extends BaseAsyncTask<Params, Void, Result> {
  private final TaskListener<Result> listener;
  private TaskPriority priority = TaskPriority.NORMAL;

  protected ListenerTask(TaskListener<Result> listener) {
    this.listener = listener;
  }

  public void setPriority(TaskPriority priority) {
    this.priority = priority;
  }

  /** The task's work, run in the background. */
  protected abstract Result run(Params... params);

  @Override
  protected final Result doInBackground(Params... params) {
    Process.setThreadPriority(priority.threadPriority);
    return run(params);
  }

  @Override
  protected void onPreExecute() {
    listener.onTaskStarted();
  }

  @Override
  protected void onPostExecute(Result result) {
    listener.onTaskFinished(result);
  }
}
