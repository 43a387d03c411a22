package com.elnovel.util;

/**
 * The process's memory, in a line for the log.
 */
public class MemoryInfo {

    /** The heap in use, the heap reserved and the most it may grow to, in kilobytes. */
    public static String getMemoryInfo() {
        Runtime runtime = Runtime.getRuntime();
        return "heap used " + (runtime.totalMemory() - runtime.freeMemory()) / 1024
                + " KB of " + runtime.totalMemory() / 1024 + " KB, max " + runtime.maxMemory() / 1024
                + " KB";
    }
}
