/*
 * Wraps a native color ramp, built only by create from a ramp type and a size. create returns null
 * when the native call yields 0, and otherwise a wrapper that owns the handle. dispose or
 * finalization destroys that handle once.
 */
package com.esri.arcgisruntime.internal.jni;

public class CoreColorRamp {

  private final java.util.concurrent.atomic.AtomicBoolean mDisposed = new java.util.concurrent.atomic.AtomicBoolean(false);

  protected long handle;

  protected static native void nativeDestroy(long handle);

  static {
    com.esri.arcgisruntime.ArcGISRuntimeEnvironment.initialize();
  }

  protected CoreColorRamp() {
  }

  private void setHandle(long newHandle) {
    handle = newHandle;
  }

  public static CoreColorRamp createFromHandle(long nativeHandle) {
    if (nativeHandle == 0) {
      return null;
    }
    CoreColorRamp instance = new CoreColorRamp();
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

  private static native long nativeCreate(int type, int size);

  public static CoreColorRamp create(ColorRampType type, int size) {
    // type.getValue() runs before the native call, so a null type throws NullPointerException.
    // size is forwarded unchanged.
    return CoreColorRamp.createFromHandle(nativeCreate(type.getValue(), size));
  }
}
