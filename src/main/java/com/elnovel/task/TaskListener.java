package com.elnovel.task;

/** Hears, on the main thread, that a background task started and what it produced. */
public interface TaskListener<Result> {
  void onTaskStarted();

  void onTaskFinished(Result result);
}
