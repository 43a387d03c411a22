/*
 * A background-priority handler thread that runs the subclass's onDispatch each time a dispatch
 * message is posted. It performs one dispatch as soon as its looper is ready, and further
 * dispatches follow each call to postDispatch.
 */
package com.elnovel.async;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Process;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.elnovel.util.Logger;

/**
 * A HandlerThread subclass with methods to notify the thread on an incoming dispatch message.
 */
public abstract class DispatchThread extends HandlerThread {

    /**
     * Set only once the looper is prepared; volatile so callers on other threads see the
     * assignment.
     */
    @Nullable private volatile Handler handler;

    public DispatchThread(@NonNull String name) {
        super(name, Process.THREAD_PRIORITY_BACKGROUND);
    }

    @Override
    protected void onLooperPrepared() {
        super.onLooperPrepared();

        handler = new Handler(getLooper()) {
            @Override
            public void handleMessage(@NonNull Message msg) {
                switch (msg.what) {
                    case MESSAGE_DISPATCH:
                        DispatchThread.this.onDispatch();
                        break;
                    default:
                        Logger.logWarning("EventHandler", "Unrecognized event in dispatch handler. [what="+ msg.what + "]");
                        break;
                }
            }
        };

        // Triggers the first dispatch now that the handler exists.
        postDispatch();
    }

    /**
     * Posts a message to the handler thread to run {@link DispatchThread#onDispatch()}
     */
    protected void postDispatch() {
        // Before the looper is prepared, handler is null and the request is silently dropped.
        if (handler != null) {
            handler.sendMessage(Message.obtain(handler, MESSAGE_DISPATCH));
        }
    }

    protected abstract void onDispatch();

    private static final int MESSAGE_DISPATCH = 17;
}
