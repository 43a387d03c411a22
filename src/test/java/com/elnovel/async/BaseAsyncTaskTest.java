/*
 * Checks BaseAsyncTask's lifecycle with a task that records each callback in order. The work runs
 * on another thread, progress and result come back on the main looper, a cancel after the work
 * sends the result to onCancelled, and a second execute is refused. Because the main looper runs
 * only when the test idles it, awaitCallbacks polls and idles until the expected number of
 * callbacks has arrived.
 */
package com.elnovel.async;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseAsyncTaskTest {
  /**
   * Takes two integers, publishes the first as progress and returns their sum as text; for
   * example, 2 and 3 give "progress 2" and "sum 5".
   */
  private static class Task extends BaseAsyncTask<Integer, Integer, String> {
    Thread worker;
    final List<String> calls = new ArrayList<>();
    Thread postThread;

    @Override protected void onPreExecute() { calls.add("pre"); }

    @Override protected String doInBackground(Integer... params) {
      worker = Thread.currentThread();
      publishProgress(params[0]);
      return "sum " + (params[0] + params[1]);
    }

    @Override protected void onProgressUpdate(Integer... values) { calls.add("progress " + values[0]); }

    @Override protected void onPostExecute(String result) {
      postThread = Thread.currentThread();
      calls.add(result);
    }

    @Override protected void onCancelled() { calls.add("cancelled"); }
  }

  /** Runs the main looper until the task's last callback has come, as the app's main thread would. */
  private static void awaitCallbacks(Task task, int count) throws InterruptedException {
    // Gives up after 500 rounds of 10 ms, about 5 s, without failing; the test's own asserts then
    // show what is missing.
    for (int i = 0; i < 500 && task.calls.size() < count; i++) {
      Thread.sleep(10);
      shadowOf(Looper.getMainLooper()).idle();
    }
  }

  @Test public void runsInBackgroundAndDeliversOnMainThread() throws Exception {
    Task task = new Task();
    task.execute(2, 3);
    // get returns once the worker finishes, yet only onPreExecute has run, because the posted
    // callbacks wait for the main looper to be idled.
    assertEquals("sum 5", task.get());
    assertEquals(List.of("pre"), task.calls);
    awaitCallbacks(task, 3);
    assertNotSame(Thread.currentThread(), task.worker);
    assertSame(Looper.getMainLooper().getThread(), task.postThread);
    assertEquals(List.of("pre", "progress 2", "sum 5"), task.calls);
  }

  @Test public void cancelAfterWorkRoutesResultToOnCancelled() throws Exception {
    Task task = new Task();
    task.execute(1, 1);
    task.get();
    // The work is done but its result has not been delivered yet, so the delivery sees the cancel
    // flag and calls onCancelled instead of onPostExecute.
    task.cancel(false);
    assertTrue(task.isCancelled());
    awaitCallbacks(task, 3);
    assertEquals(List.of("pre", "progress 1", "cancelled"), task.calls);
  }

  @Test(expected = IllegalStateException.class) public void runsOnlyOnce() throws Exception {
    Task task = new Task();
    task.execute(1, 1);
    // A task instance runs only once; the second execute throws IllegalStateException even while
    // the first may still be running.
    task.execute(1, 1);
  }
}
