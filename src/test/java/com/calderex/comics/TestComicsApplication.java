package com.calderex.comics;

import android.os.Environment;
import android.support.v4.content.LocalBroadcastManager;

import com.elnovel.async.BaseAsyncTask;
import com.elnovel.books.database.BooksDatabase;
import com.elnovel.client.ApiClient;
import com.elnovel.client.account.Account2;
import com.elnovel.catalog.merchandising.MerchandisingManager;
import com.elnovel.comics.secure.SecurePreferences;
import com.elnovel.download2.WifiLockHelper;
import com.elnovel.library.storage.BookStorage;
import com.elnovel.repository.CatalogRepository;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashSet;
import java.util.concurrent.ThreadPoolExecutor;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.TestLifecycleApplication;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

/**
 * The Application Robolectric starts for each test in place of the manifest's: each test is a new
 * process, so the singletons the services keep start empty instead of holding the last test's app,
 * and, as on a device, the app's book storage is mounted and has room (1 GB, half of it free).
 * After each test the main thread keeps running (up to 20 s) until the app's background work that
 * waits on it has finished, as the process would go on running on a device: otherwise that work
 * would hold the app's shared task threads for good and starve the next test.
 */
public class TestComicsApplication extends ComicsApplication implements TestLifecycleApplication {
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

  @Override public void beforeTest(Method method) {
  }

  @Override public void prepareTest(Object test) {
  }

  @Override public void afterTest(Method method) {
    ThreadPoolExecutor tasks =
        ReflectionHelpers.getStaticField(BaseAsyncTask.class, "threadPoolExecutor");
    long end = System.currentTimeMillis() + 20_000;
    while (System.currentTimeMillis() < end && (tasks.getActiveCount() > 0 || waitingOnMain())) {
      ShadowLooper.idleMainLooper();
      try {
        Thread.sleep(10);
      } catch (InterruptedException e) {
        return;
      }
    }
  }

  /**
   * Checks out the free issues as the signed-in user, off the main thread, and with {@code sync}
   * syncs the purchases after it as the app does after an order.
   */
  public static void orderFreeIssues(long timeoutMillis, boolean sync, String... issueIds)
      throws Exception {
    ComicsApplication app = (ComicsApplication) RuntimeEnvironment.getApplication();
    ApiClient client = app.getClient().getDataClient();
    Account2 user = app.getClient().getCurrentUser();
    MainThreadWait.offMain(timeoutMillis, () -> client.processOrder(client.validateCart(
        new HashSet<>(client.getIssueSummaries(Arrays.asList(issueIds), 12000L)), user, null)));
    if (sync) {
      MainThreadWait.offMain(timeoutMillis, () -> {
        app.getPurchaseManager().syncPurchases();
        return null;
      });
    }
  }

  /** Whether a thread waits for the main thread to run its event. */
  private static boolean waitingOnMain() {
    for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
      for (StackTraceElement frame : stack) {
        if (frame.getClassName().equals("com.elnovel.async.MainThreadDispatcher")) {
          return true;
        }
      }
    }
    return false;
  }
}
