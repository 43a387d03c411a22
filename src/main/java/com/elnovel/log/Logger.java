package com.elnovel.log;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * Interface for a lightweight logging service.
 */
public interface Logger {
    /**
     * Log a debug message.
     *
     * @param tag The tag (component) associated with this message.
     * @param message The message to log.
     */
    void debug(@NonNull String tag, @NonNull String message);

    /**
     * Log a debug message with an exception.
     *
     * @param tag The tag (component) associated with this message.
     * @param message The message to log.
     * @param throwable The exception to log.
     */
    void debug(@NonNull String tag, @NonNull String message, @NonNull Throwable throwable);

    /**
     * Log an info message.
     *
     * @param tag The tag (component) associated with this message.
     * @param message The message to log.
     */
    void info(@NonNull String tag, @NonNull String message);

    /**
     * Log a warning message.
     *
     * @param tag The tag (component) associated with this message.
     * @param message The message to log.
     */
    void warn(@NonNull String tag, @NonNull String message);

    /**
     * Log a warning message with an exception.
     *
     * @param tag The tag (component) associated with this message.
     * @param message The message to log.
     * @param throwable The exception to log.
     */
    void warn(@NonNull String tag, @NonNull String message, @NonNull Throwable throwable);

    /**
     * Log an error message.
     *
     * @param tag The tag (component) associated with this message.
     * @param message The message to log.
     */
    void error(@NonNull String tag, @NonNull String message);

    /**
     * Log an error message with an exception.
     *
     * @param tag The tag (component) associated with this message.
     * @param message The message to log.
     * @param throwable The exception to log.
     */
    void error(@NonNull String tag, @NonNull String message, @NonNull Throwable throwable);

    /**
     * Clear all internal log state.
     */
    void clear();

    /**
     * Dump all internal log state.
     *
     * @return The log dump.
     */
    @Nullable StringBuilder dump();
}
