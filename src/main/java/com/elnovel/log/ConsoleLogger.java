/*
 * Writes each message straight to standard output as "[level] tag - message", keeping nothing.
 * Variants with a throwable print its toString on a second line, without a stack trace. Because
 * nothing is stored, clear does nothing and dump returns null.
 */
package com.elnovel.log;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public class ConsoleLogger implements Logger {

    @Override
    public void debug(@NonNull String tag, @NonNull String message) {
        // For example, debug("Net", "retry") prints "[d] Net - retry".
        System.out.println(String.format("[%1$s] %2$s - %3$s", "d", tag, message));
    }

    @Override
    public void debug(@NonNull String tag, @NonNull String message, @NonNull Throwable throwable) {
        System.out.println(String.format("[%1$s] %2$s - %3$s", "d", tag, message));
        // toString gives only the throwable's class and message, not its stack.
        System.out.println(throwable.toString());
    }

    @Override
    public void info(@NonNull String tag, @NonNull String message) {
        System.out.println(String.format("[%1$s] %2$s - %3$s", "i", tag, message));
    }

    @Override
    public void warn(@NonNull String tag, @NonNull String message) {
        System.out.println(String.format("[%1$s] %2$s - %3$s", "w", tag, message));
    }

    @Override
    public void warn(@NonNull String tag, @NonNull String message, @NonNull Throwable throwable) {
        System.out.println(String.format("[%1$s] %2$s - %3$s", "w", tag, message));
        System.out.println(throwable.toString());
    }

    @Override
    public void error(@NonNull String tag, @NonNull String message) {
        System.out.println(String.format("[%1$s] %2$s - %3$s", "e", tag, message));
    }

    @Override
    public void error(@NonNull String tag, @NonNull String message, @NonNull Throwable throwable) {
        System.out.println(String.format("[%1$s] %2$s - %3$s", "e", tag, message));
        System.out.println(throwable.toString());
    }

    @Override
    public void clear() {
    }

    @Override
    @Nullable
    public StringBuilder dump() {
        // Callers must handle null here, because this logger keeps no history.
        return null;
    }

}
