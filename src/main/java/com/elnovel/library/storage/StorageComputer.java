/*
 * Computes free, total and used space for a storage location from the StatFs it exposes, and
 * checks whether a requested byte count fits, warning through the shared logger when it does not.
 * On Jelly Bean MR2 and later the StatFs byte getters are used; older releases multiply block size
 * by block counts.
 */
package com.elnovel.library.storage;

import android.os.Build.VERSION_CODES;
import android.os.StatFs;
import android.support.annotation.NonNull;

import com.elnovel.util.BuildUtil;

/**
 * A helper class for computing storage capacity.
 */
public class StorageComputer {
    private final com.elnovel.log.Logger settings;
    private final StatFs stats;

    public StorageComputer(@NonNull final StorageLocation location, @NonNull final com.elnovel.log.Logger sharedSettings) {
        this.stats = location.getStatFs();
        this.settings = sharedSettings;
    }

    public long getAvailableBytes() {
        if (BuildUtil.isSdkAtLeast(VERSION_CODES.JELLY_BEAN_MR2)) {
            return stats.getAvailableBytes();
        }
        else {
            // The long cast comes before the multiply so the product cannot overflow int, e.g.
            // 4096 × 1,000,000 blocks is 4,096,000,000.
            return (long) stats.getBlockSize() * stats.getAvailableBlocks();
        }
    }

    public long getTotalBytes() {
        if (BuildUtil.isSdkAtLeast(VERSION_CODES.JELLY_BEAN_MR2)) {
            return stats.getTotalBytes();
        }
        else {
            return (long) stats.getBlockSize() * stats.getBlockCount();
        }
    }

    public long getUsedBytes() {
        long total = getTotalBytes();
        long available = getAvailableBytes();
        return total - available;
    }

    boolean hasRoomFor(final long numBytes) {
        long available = getAvailableBytes();
        // A request equal to the available count fits; a zero or negative request passes whenever
        // the available count is non-negative.
        boolean hasSpace = available >= numBytes;

        if (!hasSpace) {
            long total = getTotalBytes();
            this.settings.warn("StorageComputer", "Storage location is full, requested space not available. " +
                    "[total=" +total+ ", available=" +available+ ", requested=" +numBytes+ "]");
        }

        return hasSpace;
    }
}
