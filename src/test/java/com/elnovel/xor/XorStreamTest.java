/*
 * Writes a 32-byte page through a 3-byte key and checks that the file keeps the length but not the
 * bytes. It reads the file back with one single-byte read, a skip of 4 and one bulk read. It then
 * checks that the pieces rebuild the page.
 */
package com.elnovel.xor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Page files are written scrambled with a key and read back through the same key. */
public class XorStreamTest {
  @Rule public TemporaryFolder folder = new TemporaryFolder();

  @Test public void pageWrittenScrambledReadsBackWithItsKey() throws Exception {
    byte[] page = "a page image longer than its key".getBytes("US-ASCII");
    byte[] key = {0x2e, 0x4f, 7};
    File file = folder.newFile("123-0-f");

    XorOutputStream.writeEncrypted(new ByteArrayInputStream(page), file, key);
    byte[] stored = Files.readAllBytes(file.toPath());
    assertEquals(page.length, stored.length);
    assertFalse(Arrays.equals(page, stored));

    byte[] read = new byte[page.length];
    try (XorInputStream in = new XorInputStream(new FileInputStream(file), key)) {
      read[0] = (byte) in.read();
      // Skip must report all 4 bytes. Positions 1 to 4 are never read, so they are copied from the
      // page.
      assertEquals(4, in.skip(4));
      System.arraycopy(page, 1, read, 1, 4);
      // The one call must return all 27 remaining bytes, positions 5 to 31. They match the page
      // only if the skip moved the key position along with the stream.
      assertEquals(page.length - 5, in.read(read, 5, page.length - 5));
    }
    assertArrayEquals(page, read);
  }
}
