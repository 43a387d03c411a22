package com.elnovel.xor;

import com.google.common.base.Function;
import com.google.common.base.Preconditions;
import com.elnovel.util.FileUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A simple output stream decorator that applies a XOR stream transform during
 * writes.
 */
public class XorOutputStream extends OutputStream {

    private final OutputStream out;
    private final byte[] key;
    private int keyPosition;

    /**
     * Writes the contents of the stream to the output file, applying XOR
     * encryption in the process.
     *
     * @param stream The stream to write.
     * @param out The file to write to.
     * @param key The encryption key.
     */
    public static void writeEncrypted(InputStream stream, File out, final byte[] key)
            throws IOException {
        FileUtil.copyStreamTransformed(stream, out, new Function<OutputStream, OutputStream>() {
            @Override
            public OutputStream apply(OutputStream input) {
                return new XorOutputStream(input, key);
            }
        });
    }

    public XorOutputStream(OutputStream stream, byte[] key) {
        Preconditions.checkNotNull(stream, "stream must be non-null");
        if (key == null || key.length == 0) {
            throw new IllegalArgumentException("key must be non-null and non-empty");
        }
        this.out = stream;
        this.key = key;
    }

    @Override
    public void flush() throws IOException {
        out.flush();
    }

    @Override
    public void write(int b) throws IOException {
        if (keyPosition >= key.length) {
            keyPosition = 0;
        }
        out.write((b ^ key[keyPosition++]) & 0xFF);
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        if ((off > b.length) || (off < 0) || (len < 0) || (len > (b.length - off))) {
            throw new IndexOutOfBoundsException("Invalid index value(s)");
        }
        for (int i = off; i < off + len; i++) {
            if (keyPosition >= key.length) {
                keyPosition = 0;
            }
            out.write((b[i] ^ key[keyPosition++]) & 0xFF);
        }
    }

    @Override
    public void write(byte[] b) throws IOException {
        write(b, 0, b.length);
    }

    @Override
    public void close() throws IOException {
        out.close();
    }
}
