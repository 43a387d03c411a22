/*
 * Keeps the newest 200 formatted log entries in memory so they can be dumped as one text block.
 * Each level method builds an entry from a one-letter level, a timestamp, the tag and the message.
 * Entries with a throwable also get the throwable's message and, on following lines, its stack
 * trace. append, clear and dump synchronize on the logger, so concurrent entries never interleave
 * and a dump sees a consistent buffer. Timestamp formatting locks separately on the shared static
 * formatter.
 */
package com.elnovel.log;

import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.elnovel.comics.app.ComicsApp;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.Locale;

import javax.annotation.Nonnull;

public class BufferedLogger implements Logger {
    /**
     * SimpleDateFormat is not thread-safe. Every use is serialized by locking on the formatter.
     */
    private static final SimpleDateFormat timeFormat = new SimpleDateFormat("MM-dd kk:mm:ss", Locale.US);

    private final LinkedList<String> buffer;
    private static final String lineSeparator = System.getProperty("line.separator");
    /**
     * Level, time, tag and message go on the first line; the stack trace follows after the
     * separator.
     */
    private static final String messageFormat = "[%s] %s %s %s" + lineSeparator  + "%s";

    public BufferedLogger() {
        // formats the current time once; the result is not used
        getTimestamp();

        buffer = new LinkedList<>();
    }

    @Override
    public void debug(@NonNull String tag, @NonNull String message) {
        append("d", tag, message, null);
    }

    @Override
    public void debug(@NonNull String tag, @NonNull String message, @NonNull Throwable throwable) {
        // The throwable's message is joined with ": ", so a null message reads as "null".
        append("d", tag, message + ": " + throwable.getMessage(), throwable);
    }

    @Override
    public void info(@NonNull String tag, @NonNull String message) {
        append("i", tag, message, null);
    }

    @Override
    public void warn(@NonNull String tag, @NonNull String message) {
        append("w", tag, message, null);
    }

    @Override
    public void warn(@NonNull String tag, @NonNull String message, @NonNull Throwable throwable) {
        append("w", tag, message + ": " + throwable.getMessage(), throwable);
    }

    @Override
    public void error(@NonNull String tag, @NonNull String message) {
        append("e", tag, message, null);
    }

    @Override
    public void error(@NonNull String tag, @NonNull String message, @NonNull Throwable throwable) {
        append("e", tag, message + ": " + throwable.getMessage(), throwable);
    }

    @Override
    public synchronized void clear() {
        buffer.clear();
    }

    @Override
    @Nullable
    public synchronized StringBuilder dump() {
        // The header holds the app name and version, the dump time and Build.DISPLAY, followed by
        // the entries from oldest to newest.
        StringBuilder builder = new StringBuilder((buffer.size() + 1) * 2)
                .append(ComicsApp.getAppName())
                .append(":  v")
                .append(ComicsApp.getVersionName())
                .append(lineSeparator)
                .append("Buffered log messages at : ")
                .append(getTimestamp())
                .append(lineSeparator)
                .append(Build.DISPLAY)
                .append(lineSeparator);
        for (String entry : buffer) {
            builder.append(entry);
            builder.append(lineSeparator);
        }

        return builder;
    }

    private synchronized void append(@NonNull String level, @NonNull String tag,
                                     @Nonnull String message, @Nullable Throwable throwable) {
        try {
            String entry;
            if (throwable != null) {
                String error = Log.getStackTraceString(throwable);
                entry = String.format(messageFormat, level, getTimestamp(), tag, message, error);
            } else {
                entry = String.format("[%s] %s %s %s", level, getTimestamp(), tag, message);
            }
            buffer.add(entry);
            // Adding the 201st entry removes the head of the list, so the oldest entry goes and
            // the size stays at 200.
            if (buffer.size() > 200) {
                buffer.remove();
            }
        } catch (Exception ex) {
            Log.d("ALog", ex.getMessage());
        }
    }

    private CharSequence getTimestamp() {
        synchronized (timeFormat) {
            // The pattern shows month-day and a 1 to 24 hour clock (kk), so midnight prints as
            // hour 24.
            return timeFormat.format(Calendar.getInstance(Locale.US).getTime());
        }
    }
}
