package net.hockeyapp.android;

/**
 * Stand-in for the HockeyApp SDK's crash manager listener, under the name the app's code uses.
 * The stand-in crash manager never calls it.
 */
public class c_2 {
  public boolean a() { return false; }

  public boolean b() { return false; }

  public void c() {
  }

  public void d() {
  }

  public boolean e() { return false; }

  public String f() { return null; }

  public String g() { return null; }
}
