package com.elnovel.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * File helpers for moving data between places on the device.
 */
public class IoUtils {

    /**
     * Copies the file source to target, making target's directory when it is missing; an
     * existing target is overwritten.
     */
    public static void copyFile(File source, File target) throws IOException {
        File dir = target.getParentFile();
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("Could not make " + dir);
        }
        FileUtil.copyStream(new FileInputStream(source), target);
    }
}
