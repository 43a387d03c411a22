package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;

/**
 * The framework's EGL context, without the native GL binding the JVM host lacks: EGL10 makes its
 * EGL_NO_CONTEXT constant from it when the app first asks EGL for the device metrics.
 */
public class EGLContextImpl extends EGLContext {
  public EGLContextImpl(long context) {
  }

  @Override
  public GL getGL() {
    return null;
  }
}
