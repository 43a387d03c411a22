package com.calderex.comics;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.function.BooleanSupplier;

/** Waits in tests for the app's background work while the main thread runs what it posts. */
public final class MainThreadWait {
  private MainThreadWait() {
  }

  /** Runs the main looper's due messages until the condition holds; fails after the timeout. */
  public static void await(long timeoutMillis, BooleanSupplier condition)
      throws InterruptedException {
    long end = System.currentTimeMillis() + timeoutMillis;
    while (!condition.getAsBoolean()) {
      assertTrue("timed out", System.currentTimeMillis() < end);
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(20);
    }
  }

  /**
   * Moves the main looper's clock on by 100 ms at a time, running what falls due, until the
   * condition holds; fails when it still does not after the given number of tries.
   */
  public static void awaitAdvancing(int tries, BooleanSupplier condition)
      throws InterruptedException {
    for (int i = 0; i < tries && !condition.getAsBoolean(); i++) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
      Thread.sleep(50);
    }
    assertTrue(condition.getAsBoolean());
  }

  /** Runs the call on a thread of its own, as the app keeps network calls off the main thread. */
  public static <T> T offMain(long timeoutMillis, Callable<T> call) throws Exception {
    Future<T> result = Executors.newSingleThreadExecutor().submit(call);
    await(timeoutMillis, result::isDone);
    return result.get();
  }
}
