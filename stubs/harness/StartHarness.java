package harness;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/**
 * The README's start: the host's part for the app, and no more. It starts the store's server
 * stand-in in this process; Robolectric creates the Application that the manifest names; the
 * harness opens the activity that the launcher intent resolves to, prints the texts on screen (the
 * activity's window and a dialog over it) and writes a PNG of the screen to target/start.png. The
 * device is a phone of 411 by 731 dp.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h731dp")
public class StartHarness {
  @Test public void start() throws Exception {
    StubServer server = StubServer.start(StubServer.DEFAULT_PORT, new File("stubs/server/data"),
        new File("target/server-state"));
    try {
      Context context = RuntimeEnvironment.getApplication();
      Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
          .setPackage(context.getPackageName());
      ResolveInfo target = context.getPackageManager().resolveActivity(launcher, 0);
      Class<? extends Activity> screen =
          Class.forName(target.activityInfo.name).asSubclass(Activity.class);
      Activity activity = Robolectric.buildActivity(screen, launcher).setup().get();
      // The screen settles: its first loads come back to the main thread.
      for (int i = 0; i < 100; i++) {
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(20);
      }

      View root = activity.getWindow().getDecorView();
      System.out.println("On screen (" + target.activityInfo.name + "):");
      Bitmap shot = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
          Bitmap.Config.ARGB_8888);
      Canvas canvas = new Canvas(shot);
      // The screen's windows bottom to top: the activity, then a dialog over it, dimmed behind.
      Dialog dialog = ShadowDialog.getLatestDialog();
      List<View> windows = new ArrayList<>();
      windows.add(root);
      if (dialog != null && dialog.isShowing()) {
        windows.add(dialog.getWindow().getDecorView());
      }
      for (View window : windows) {
        if (window != root) {
          canvas.drawColor(0x99000000);
        }
        printTexts(window);
        canvas.save();
        canvas.translate(window == root ? 0 : (root.getWidth() - window.getWidth()) / 2f,
            window == root ? 0 : (root.getHeight() - window.getHeight()) / 2f);
        window.draw(canvas);
        canvas.restore();
      }
      File png = new File("target/start.png");
      try (FileOutputStream out = new FileOutputStream(png)) {
        shot.compress(Bitmap.CompressFormat.PNG, 100, out);
      }
      System.out.println("Wrote " + png.getPath());
    } finally {
      server.stop();
    }
  }

  /** Prints the text of each text view that shows on the screen, top to bottom of the tree. */
  private static void printTexts(View view) {
    if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
      return;
    }
    if (view instanceof TextView && !TextUtils.isEmpty(((TextView) view).getText())) {
      System.out.println("  " + ((TextView) view).getText());
    }
    if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) {
        printTexts(group.getChildAt(i));
      }
    }
  }
}
