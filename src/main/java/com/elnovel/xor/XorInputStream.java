/*
 * XORs each byte read from the wrapped stream with a repeating key, so data written with the same
 * key and starting offset reads back as the original. keyPosition marks which key byte applies to
 * the next stream byte, and single-byte reads, array reads and skips all advance it.
 */
package com.elnovel.xor;

import com.google.common.base.Preconditions;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A simple input stream wrapper that applies a XOR stream transform during
 * reads.
 */
public class XorInputStream extends FilterInputStream {

    /**
     * The caller's array is used directly.
     */
    private final byte[] key;
    /**
     * Wraps lazily just before use, so between calls it may equal key.length.
     */
    private int keyPosition;

    public XorInputStream(InputStream stream, byte[] key) {
        super(stream);
        Preconditions.checkNotNull(stream, "stream must be non-null");
        Preconditions.checkArgument(key != null && key.length > 0, "key must be non-null and non-empty");
        this.key = key;
    }

    @Override
    public int read() throws IOException {
        int next = -1;
        // At end of stream -1 is returned and the key does not advance.
        int read = in.read();
        if (read != -1) {
            if (keyPosition >= key.length) {
                keyPosition = 0;
            }
            // Masking keeps the result in 0–255: stream byte 0x0F with key byte 0xF0 gives 255,
            // not -1, so it can't be mistaken for end of stream.
            next = (read ^ key[keyPosition++]) & 0xFF;
        }
        return next;
    }

    @Override
    public int read(byte b[], int off, int len) throws IOException {
        // Only the bytes actually read are transformed, and the key advances by that count.
        int read = in.read(b, off, len);
        if (read > 0) {
            byte current;
            for (int i = off; i < off + read; i++) {
                current = b[i];
                if (keyPosition >= key.length) {
                    keyPosition = 0;
                }
                b[i] = (byte) ((current ^ key[keyPosition++]) & 0xFF);
            }
        }
        return read;
    }

    @Override
    public int read(byte[] data) throws IOException {
        return read(data, 0, data.length);
    }

    @Override
    public long skip(long n) throws IOException {
        long skipped = in.skip(n);
        // Keeps the key aligned with skipped bytes, e.g. key length 4, position 3, 6 skipped gives
        // (3+6)%4 = 1.
        keyPosition = (int) ((keyPosition + skipped) % key.length);
        return skipped;
    }

    @Override
    public boolean markSupported() {
        // Resetting the wrapped stream would not rewind keyPosition, so mark does nothing and
        // reset throws.
        return false;
    }

    @Override
    public void mark(int readlimit) {
    }

    @Override
    public synchronized void reset() throws IOException {
        throw new IOException("Mark not supported");
    }
}
