/*
 * Acts as a static logging facade that forwards every call to one replaceable
 * com.elnovel.log.Logger delegate, a ConsoleLogger until setDelegate is called. Because the
 * delegate is static, replacing it affects all callers at once. The enabled flag is only reported
 * through isEnabled and isDebug; none of the forwarding methods read it. The second group of
 * methods are aliases mapped onto the first group or straight onto the delegate.
 */
package com.elnovel.util;

import android.support.annotation.NonNull;

import com.elnovel.log.ConsoleLogger;

public class Logger {
  private static boolean enabled = true;
  private static com.elnovel.log.Logger delegate = new ConsoleLogger();

  public static boolean isEnabled() {
    return enabled;
  }

  public static void setEnabled(boolean enabled) {
    Logger.enabled = enabled;
  }

  public static void setDelegate(@NonNull com.elnovel.log.Logger delegate) {
    Logger.delegate = delegate;
  }

  public static void logVerbose(String tag, String msg) {
    // Verbose and debug messages both go to the delegate's debug level.
    delegate.debug(tag, msg);
  }

  public static void logVerboseWithError(String tag, String msg, Throwable t) {
    delegate.debug(tag, msg, t);
  }

  public static void logInfo(String tag, String msg) {
    delegate.info(tag, msg);
  }

  public static void logWarning(String tag, String msg) {
    delegate.warn(tag, msg);
  }

  public static void logWarning(String tag, String msg, Throwable t) {
    delegate.warn(tag, msg, t);
  }

  public static void logInfoWithError(String tag, String msg, Throwable t) {
    // Despite the name, this logs at the delegate's warn level.
    delegate.warn(tag, msg, t);
  }

  public static void logError(String tag, String msg, Throwable t) {
    delegate.error(tag, msg, t);
  }

  public static void logDebug(String tag, String msg) {
    delegate.debug(tag, msg);
  }

  /**
   * flush and getStringBuilder are synchronized on the Logger class, so a dump and a clear cannot
   * interleave with each other.
   */
  public static synchronized void flush() {
    delegate.clear();
  }

  public static synchronized StringBuilder getStringBuilder() {
    return delegate.dump();
  }

  // The older names of the calls above, as the older screens call them.
  public static void verbose(String tag, String msg) {
    logVerbose(tag, msg);
  }

  /**
   * This logs at the verbose level, which is the delegate's debug level.
   */
  public static void log(String tag, String msg) {
    logVerbose(tag, msg);
  }

  public static void debug(String tag, String msg) {
    delegate.debug(tag, msg);
  }

  public static void debug(String tag, String msg, Throwable t) {
    delegate.debug(tag, msg, t);
  }

  public static void info(String tag, String msg) {
    logInfo(tag, msg);
  }

  public static void warn(String tag, String msg) {
    logWarning(tag, msg);
  }

  public static void warn(String tag, String msg, Throwable t) {
    logWarning(tag, msg, t);
  }

  /**
   * Unlike the other error overload, this one has no logError counterpart and calls the delegate
   * directly.
   */
  public static void error(String tag, String msg) {
    delegate.error(tag, msg);
  }

  public static void error(String tag, String msg, Throwable t) {
    logError(tag, msg, t);
  }

  public static boolean isDebug() {
    return isEnabled();
  }

  public static StringBuilder getBuffer() {
    return getStringBuilder();
  }

  public static void clearBuffer() {
    flush();
  }
}
