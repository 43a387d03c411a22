package com.elnovel.async;

import com.google.common.collect.MapMaker;
import com.google.common.base.Preconditions;

import java.util.Map;
import java.util.concurrent.ConcurrentMap;

/**
 * A thread safe registry for keeping track of listeners. This allows for adding and removing listeners
 * asynchronously from a different thread than the dispatching thread.
 * <p/>
 * The registry is simply a Map of listeners to Dispatchers.
 * <p/>
 * Listeners must be explicitly unregistered. The registry holds them weakly and by identity, so
 * whoever registers a listener keeps a reference to it for as long as it should hear dispatches.
 * <p/>
 * For example:
 * <pre>
 * {@code
 * ListenerRegistry<MyListener> registry = new ListenerRegistry<MyListener>();
 *
 * listener = new MyListener() {public void foo() {}}; // a field: the registry holds it weakly
 * registry.register(listener, mainThreadDispatcher);
 *
 * registry.dispatch(new Consumer<MyListener>() {
 *     public void accept(MyListener listener) {
 *         listener.foo(); // run foo on the main thread.
 *     }
 * });
 * }
 * </pre>
 *
 * @param <T> listener generic type
 */
public class ListenerRegistry<T> {

    private final ConcurrentMap<T, Dispatcher> listeners;

    public ListenerRegistry() {
        // concurrent map built with Guava's MapMaker
        listeners = new MapMaker().weakKeys().makeMap();
    }

    public void register(T listener, Dispatcher dispatchContext) {
        Preconditions.checkNotNull(listener, "listener must be non-null");
        Preconditions.checkNotNull(dispatchContext, "dispatchContext must be non-null");
        // Registering the same listener again replaces its dispatcher, so each dispatch still
        // reaches it once.
        listeners.put(listener, dispatchContext);
    }

    public void unregister(T listener) {
        Preconditions.checkNotNull(listener, "listener must be non-null");
        // Removing a listener that was never registered does nothing.
        listeners.remove(listener);
    }

    // executes consumer using the registered dispatcher
    public void dispatch(final Consumer<T> consumer) {
        for (final Map.Entry<T, Dispatcher> entry : listeners.entrySet()) {
            final T listener = entry.getKey();
            // Each listener is called through its own dispatcher, so calls may run on different
            // threads. A blocking dispatcher holds up the rest of the loop.
            entry.getValue().execute(new Runnable() {
                @Override
                public void run() {
                    // Runs on the dispatcher's thread, possibly after the listener has been
                    // unregistered.
                    consumer.accept(listener);
                }
            });
        }
    }

    public interface Consumer<T> {
        void accept(T t);
    }
}
