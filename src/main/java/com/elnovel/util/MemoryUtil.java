package com.elnovel.util;

/**
 * Memory helpers for recovering from a failed allocation.
 */
public class MemoryUtil {

    /** Asks the runtime to reclaim unreferenced objects before an allocation is tried again. */
    public static void freeMemory() {
        System.gc();
        System.runFinalization();
    }
}
