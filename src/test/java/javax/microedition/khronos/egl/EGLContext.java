package javax.microedition.khronos.egl;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL;

/**
 * The device's EGL, which the JVM host lacks (the framework's class loads a native library): one
 * configuration whose largest pbuffer is 4096 pixels wide, as a phone's GPU reports. The app asks
 * it for the device metrics (util/DeviceUtils); every other call answers false or null.
 */
public abstract class EGLContext {
  private static final EGL EGL_DEVICE = (EGL) Proxy.newProxyInstance(
      EGLContext.class.getClassLoader(), new Class<?>[] {EGL10.class}, (proxy, method, args) -> {
        switch (method.getName()) {
          case "eglGetConfigs":
            ((int[]) args[3])[0] = 1;
            return true;
          case "eglGetConfigAttrib":
            ((int[]) args[3])[0] = (Integer) args[2] == EGL10.EGL_MAX_PBUFFER_WIDTH ? 4096 : 0;
            return true;
          default:
            return method.getReturnType() == boolean.class ? (Object) false : null;
        }
      });

  public static EGL getEGL() {
    return EGL_DEVICE;
  }

  public abstract GL getGL();
}
