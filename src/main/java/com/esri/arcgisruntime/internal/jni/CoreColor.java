/*
 * Wraps a native color and exposes its alpha, red, green and blue channels as ints read from
 * native code on each call. Instances come from createFromHandle or its two aliases, which return
 * null for a zero handle. dispose, also run by finalize, destroys the native color at most once.
 */
package com.esri.arcgisruntime.internal.jni;

public class CoreColor {

  private final java.util.concurrent.atomic.AtomicBoolean mDisposed = new java.util.concurrent.atomic.AtomicBoolean(false);

  protected long handle;

  protected static native void nativeDestroy(long handle);

  static {
    com.esri.arcgisruntime.ArcGISRuntimeEnvironment.initialize();
  }

  protected CoreColor() {
  }

  private void setHandle(long newHandle) {
    handle = newHandle;
  }

  public static CoreColor createFromHandle(long nativeHandle) {
    if (nativeHandle == 0) {
      return null;
    }
    CoreColor instance = new CoreColor();
    instance.setHandle(nativeHandle);
    return instance;
  }

  public long getHandle() {
    return handle;
  }

  public void dispose() {
    if (mDisposed.compareAndSet(false, true)) {
      if (handle != 0) {
        nativeDestroy(handle);
      }
      handle = 0;
    }
  }

  @Override
  protected void finalize() throws Throwable {
    try {
      dispose();
    } finally {
      super.finalize();
    }
  }

  public static CoreColor fromHandle(long handle) {
    // Delegates to createFromHandle, so a zero handle gives null.
    return createFromHandle(handle);
  }

  public static CoreColor fromPointer(long handle) {
    // Identical to fromHandle: both names lead to createFromHandle.
    return createFromHandle(handle);
  }

  private static native int nativeGetAlpha(long handle);

  public int getAlpha() {
    // Each channel getter makes its own native call, so reading all four channels crosses into
    // native code four times.
    return nativeGetAlpha(getHandle());
  }

  private static native int nativeGetRed(long handle);

  public int getRed() {
    return nativeGetRed(getHandle());
  }

  private static native int nativeGetGreen(long handle);

  public int getGreen() {
    return nativeGetGreen(getHandle());
  }

  private static native int nativeGetBlue(long handle);

  public int getBlue() {
    return nativeGetBlue(getHandle());
  }
}
