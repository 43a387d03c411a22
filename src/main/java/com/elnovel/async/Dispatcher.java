package com.elnovel.async;

/**
 * An object responsible for executing events on threads. The thread an event runs on
 * depends on the implementation of Dispatcher.
 */
public interface Dispatcher {
    /**
     * The implementation decides the thread, and whether this call waits for the event.
     */
    void execute(Runnable event);
}
