package com.elnovel.util;

import com.google.common.base.Function;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Utility class for reading and writing to files.
 */
public class FileUtil {

    /**
     * Copies in to the file f.
     * Note: closes in as a side effect. 
     */
    public static void copyStream(InputStream in, File f) throws IOException {
        // in is always closed, even on failure. f is created, or truncated if it exists.
        copyStreamTransformed(in, f, null /* transformer */);
    }
    
    /**
     * Copies in to a FileOutputStream new File f, optionally
     * transformed with the given transformer if not null. Both streams are closed when done.
     */
    public static void copyStreamTransformed(InputStream in, File f, 
                                       Function<OutputStream, OutputStream> transformer)
                                       throws IOException {
        
        OutputStream out = null;
        boolean copied = false;
        byte[] buffer = new byte[4096];
        
        try {
            out = new FileOutputStream(f);
            out = new BufferedOutputStream(out, 8192);
            // The transformer wraps the buffered stream and must return a stream that writes
            // through to it. Closing the outermost stream then closes the whole chain.
            out = (transformer != null) ? transformer.apply(out) : out;
        
            int length;
            // read returns -1 at the end of input, which ends the loop.
            while ((length = in.read(buffer)) > 0) {
                out.write(buffer, 0, length);
            }
            copied = true;
        } finally {
            // Close the input and output streams if they are not already closed.
            try {
                if (out != null) {
                    // Flushed before closing so bytes held by the buffer and the transformer reach
                    // the file. Errors from copying propagate after this cleanup; errors raised
                    // here propagate only when the copy itself completed.
                    try {
                        out.flush();
                    } finally {
                        out.close();
                    }
                }
            } catch (IOException e) {
                if (copied) {
                    throw e;
                }
            } finally {
                try {
                    in.close();
                } catch (IOException e) {
                    // Swallow exception, the input has been fully consumed or abandoned.
                }
            }
        }
    }

    /** Copies in to out; neither stream is closed. */
    public static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[4096];
        int length;
        while ((length = in.read(buffer)) != -1) {
            out.write(buffer, 0, length);
        }
    }

    /** Deletes f, and everything below it when it is a directory; a missing f is no error. */
    public static void deleteRecursively(File f) throws IOException {
        File[] children = f.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        if (!f.delete() && f.exists()) {
            throw new IOException("Could not delete " + f);
        }
    }
}
