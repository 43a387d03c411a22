package com.elnovel.task;

import android.os.Process;

/** How much of the device a background task may take: QUIET yields to all other work. */
public enum TaskPriority {
  QUIET(Process.THREAD_PRIORITY_LOWEST),
  NORMAL(Process.THREAD_PRIORITY_BACKGROUND);

  final int threadPriority;

  TaskPriority(int threadPriority) {
    this.threadPriority = threadPriority;
  }
}
