package com.calderex.comics;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.elnovel.client.ComicClient;
import com.elnovel.client.account.Account;
import com.elnovel.client.account.MerchantAccount;
import com.elnovel.purchase.BillingProvider;
import com.elnovel.purchase.UnpaidBillingProvider;

import java.io.File;
import java.nio.file.Files;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

/**
 * The push token reaches the store's server (an in-process StubServer on the port the app's hosts
 * name) through BasePushClient, once billing names the device's account.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PushRegistrationTest.ReadyBillingApp.class)
public class PushRegistrationTest {
  @ClassRule public static final TemporaryFolder state = new TemporaryFolder();
  private static StubServer server;

  /** The app with billing that is ready and names a device account: set among the tests alone. */
  public static class ReadyBillingApp extends TestComicsApplication {
    @Override protected BillingProvider createPurchaseHandler(ComicClient client) {
      return new UnpaidBillingProvider(this, client) {
        @Override public boolean isReady() {
          return true;
        }

        @Override public Account getDeviceAccount() {
          return new Account(new MerchantAccount(MerchantAccount.MerchantType.GOOGLE, "device@example.test"), null);
        }
      };
    }
  }

  @BeforeClass public static void startServer() throws Exception {
    server = StubServer.start(StubServer.DEFAULT_PORT, new File("stubs/server/data"), state.getRoot());
  }

  @AfterClass public static void stopServer() {
    server.stop();
  }

  @Test public void tokenIsRegisteredWithTheServer() throws Exception {
    String token = RuntimeEnvironment.getApplication()
        .getSharedPreferences("local_push_service", 0).getString("token", null);
    File saved = new File(state.getRoot(), "state.json");
    boolean registered = false;
    for (int i = 0; i < 200 && !registered; i++) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(50);
      registered = saved.exists() && new String(Files.readAllBytes(saved.toPath())).contains(token);
    }
    assertTrue(registered);
  }
}
