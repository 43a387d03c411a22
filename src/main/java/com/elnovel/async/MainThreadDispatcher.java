/*
 * Runs events on the main thread and makes a background caller wait until each event has finished
 * before execute returns.
 */
package com.elnovel.async;

import android.os.Handler;
import android.os.Looper;

import com.elnovel.util.DeviceUtils;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Singleton implementation to run events on the main thread, waiting until they are done.
 */
public class MainThreadDispatcher implements Dispatcher {

    private static MainThreadDispatcher instance = null;

    private final Looper mainLooper;
    private final Handler handler;

    private MainThreadDispatcher() {
        mainLooper = Looper.getMainLooper();
        handler = new Handler(mainLooper);
    }

    public static MainThreadDispatcher getInstance() {
        if (instance == null) {
            instance = new MainThreadDispatcher();
        }

        return instance;
    }

    @Override
    public void execute(final Runnable event) {
        // On the main thread the event runs inline, because posting and then waiting there would
        // block the very looper that must run it.
        if (DeviceUtils.isMainThread()) {
            event.run();
        } else {
            final AtomicBoolean done = new AtomicBoolean(false);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    event.run();
                    synchronized (done) {
                        done.set(true);
                        done.notify();
                    }
                }
            });

            // The loop rechecks done, which covers a notify sent before wait began as well as
            // spurious wakeups. Interrupts are swallowed, so the caller keeps waiting until the
            // event has run.
            synchronized (done) {
                while (!done.get()) {
                    try {
                        done.wait();
                    } catch (InterruptedException ignored) {}
                }
            }
        }
    }
}
