/*
 * Exercises BaseSQLiteOpenHelper through a minimal subclass that has no tables and an empty
 * upgrade. One test encrypts a value with one helper instance and decrypts it with a second, using
 * the same key object. The round trip therefore must not depend on per-instance state. The other
 * test writes a three-byte legacy file and expects migrateDatabase to move it, unchanged, to the
 * database path for test.db.
 */
package com.elnovel.database;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Map;

import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The encrypted databases' values and their move from a legacy file, with the app's IV seed. */
@RunWith(RobolectricTestRunner.class)
public class BaseSQLiteOpenHelperTest {
  /**
   * Just enough of a subclass to construct the helper: database name test.db, version 1, no tables
   * and no upgrade steps.
   */
  private static class Helper extends BaseSQLiteOpenHelper {
    Helper(Context context) {
      super(context, "test.db", 1);
    }

    @Override protected Map<String, DatabaseTable> getTables() {
      return Collections.emptyMap();
    }

    @Override public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
  }

  private final Context context = RuntimeEnvironment.getApplication();

  @Test public void valueEncryptedByOneHelperDecryptsInAnother() throws Exception {
    SecretKeySpec key = new SecretKeySpec(new byte[24], "AES");
    String stored = new Helper(context).encrypt("reader@example.com", key);
    // The stored form must differ from the plain text, so encrypt cannot hand the value back
    // untouched.
    assertNotEquals("reader@example.com", stored);
    assertEquals("reader@example.com", new Helper(context).decrypt(stored, key));
  }

  @Test public void legacyDatabaseFileMovesToTheDatabasesDirectory() throws Exception {
    File legacy = new File(context.getFilesDir(), "bookindex.db");
    Files.write(legacy.toPath(), new byte[] {1, 2, 3});
    // migrateDatabase must report true; afterwards the legacy file is gone and its bytes 1, 2, 3
    // sit at getDatabasePath("test.db").
    assertTrue(new Helper(context).migrateDatabase(legacy));
    assertFalse(legacy.exists());
    assertArrayEquals(new byte[] {1, 2, 3},
        Files.readAllBytes(context.getDatabasePath("test.db").toPath()));
  }
}
