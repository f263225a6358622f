package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps one native wms sublayer object through its handle.
 */
public class CoreWMSSublayer {

  static {
    ArcGISRuntimeEnvironment.initialize();
  }

  protected long handle;

  /**
   * A zero handle gives null. Otherwise the new wrapper owns the handle.
   */
  public static CoreWMSSublayer createFromHandle(long handle) {
    CoreWMSSublayer instance = null;
    if (handle != 0) {
      instance = new CoreWMSSublayer();
      instance.handle = handle;
    }
    return instance;
  }

  public long getHandle() {
    return handle;
  }

  /**
   * Destroys the native object at most once and sets handle to 0.
   */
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
    } catch (Exception e) {
      System.err.println("Error - exception thrown in finalizer of CoreWMSSublayer.\n" + e.getMessage());
      e.printStackTrace();
    } finally {
      super.finalize();
    }
  }

  private final AtomicBoolean mDisposed = new AtomicBoolean(false);

  protected static native void nativeDestroy(long handle);

  public CoreWMSSublayer() {
    handle = nativeCreate();
  }

  public String getCurrentStyle() {
    return nativeGetCurrentStyle(getHandle());
  }

  public Object getSublayerInfo() {
    return nativeGetSublayerInfo(getHandle());
  }

  public void setCurrentStyle(String text) {
    nativeSetCurrentStyle(getHandle(), text);
  }

  private static native long nativeCreate();
  private static native String nativeGetCurrentStyle(long handle);
  private static native Object nativeGetSublayerInfo(long handle);
  private static native void nativeSetCurrentStyle(long handle, String text);
}
