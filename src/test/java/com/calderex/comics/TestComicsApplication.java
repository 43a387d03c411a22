package com.calderex.comics;

import android.os.Environment;
import android.support.v4.content.LocalBroadcastManager;

import com.elnovel.books.database.BooksDatabase;
import com.elnovel.catalog.merchandising.MerchandisingManager;
import com.elnovel.comics.secure.SecurePreferences;
import com.elnovel.download2.WifiLockHelper;
import com.elnovel.library.storage.BookStorage;
import com.elnovel.repository.CatalogRepository;

import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

/**
 * The Application Robolectric starts for each test in place of the manifest's: each test is a new
 * process, so the singletons the services keep start empty instead of holding the last test's app,
 * and, as on a device, the app's book storage is mounted and has room (1 GB, half of it free).
 */
public class TestComicsApplication extends ComicsApplication {
  @Override public void onCreate() {
    for (Class<?> singleton : new Class<?>[] {BookStorage.class, BooksDatabase.class,
        SecurePreferences.class, WifiLockHelper.class, CatalogRepository.class,
        MerchandisingManager.class}) {
      ReflectionHelpers.setStaticField(singleton, "instance", null);
    }
    ShadowEnvironment.setExternalStorageState(getExternalFilesDir("library"),
        Environment.MEDIA_MOUNTED);
    ShadowStatFs.registerStats(getExternalFilesDir("library"), 262144, 131072, 131072);
    // The local broadcasts would still reach the last test's receivers.
    ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
    super.onCreate();
  }
}
