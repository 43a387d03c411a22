/*
 * Checks that a ListenerRegistry passes each dispatched event to each registered listener through
 * the dispatcher that listener was registered with. It also checks that an unregistered listener
 * gets nothing.
 */
package com.elnovel.async;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class ListenerRegistryTest {
  /** Holds each event until run() is called, as a dispatcher on another thread would. */
  private static class QueueDispatcher implements Dispatcher {
    final List<Runnable> queued = new ArrayList<>();

    @Override public void execute(Runnable event) { queued.add(event); }

    void run() {
      for (Runnable event : queued) event.run();
      // Clearing after the loop means a second run() does not deliver the same events again.
      queued.clear();
    }
  }

  @Test public void dispatchesEachListenerOnItsOwnDispatcher() {
    ListenerRegistry<List<String>> registry = new ListenerRegistry<>();
    List<String> inline = new ArrayList<>();
    List<String> queued = new ArrayList<>();
    List<String> removed = new ArrayList<>();
    QueueDispatcher queue = new QueueDispatcher();
    registry.register(inline, Runnable::run);
    registry.register(queued, Runnable::run);
    // Registering the same listener again replaces its inline dispatcher with the queue. The list
    // is still empty after dispatch, and it gets one event, not two, once the queue runs.
    registry.register(queued, queue);
    registry.register(removed, Runnable::run);
    registry.unregister(removed);

    registry.dispatch(listener -> listener.add("event"));

    assertEquals(List.of("event"), inline);
    assertEquals(List.of(), queued);
    queue.run();
    assertEquals(List.of("event"), queued);
    assertEquals(List.of(), removed);
  }
}
