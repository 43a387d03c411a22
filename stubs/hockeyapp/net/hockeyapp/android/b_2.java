package net.hockeyapp.android;

import android.content.Context;

/**
 * Stand-in for the HockeyApp SDK's crash manager, which no registry serves. It keeps the name the
 * app's code calls it by. It has no crash reports to send, so registering does nothing.
 */
public class b_2 {
  public static void a(Context context, String appId, c_2 listener) {
  }
}
