package com.elnovel.async;

/**
 * Callback to run once some work has completed. {@link #EMPTY} does nothing.
 */
public abstract class Callback {

    /**
     * A shared instance for callers that need a Callback but have nothing to run.
     */
    public static final Callback EMPTY = new Callback() {
        @Override
        public void run() {
            // no-op
        }
    };

    public abstract void run();
}
