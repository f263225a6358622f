package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps one native symbol object through its handle.
 */
public class CoreSymbol {

  static {
    ArcGISRuntimeEnvironment.initialize();
  }

  protected long handle;

  /**
   * A zero handle gives null. Otherwise the new wrapper owns the handle.
   */
  public static CoreSymbol createFromHandle(long handle) {
    CoreSymbol instance = null;
    if (handle != 0) {
      instance = new CoreSymbol();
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
  private void dispose() {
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
      System.err.println("Error - exception thrown in finalizer of CoreSymbol.\n" + e.getMessage());
      e.printStackTrace();
    } finally {
      super.finalize();
    }
  }

  private final AtomicBoolean mDisposed = new AtomicBoolean(false);

  protected static native void nativeDestroy(long handle);

  public CoreSymbol() {
    handle = nativeCreate();
  }

  public long c() {
    return nativeGetColor(getHandle());
  }

  public static CoreLineSymbol a(Object objectValue) {
    return CoreLineSymbol.fromPointer(nativeGetOutline(objectValue));
  }

  public static CoreSymbol fromHandle(long value) {
    return CoreSymbol.createFromHandle(nativeFromHandle(value));
  }

  public static CoreSymbol fromPointer(long value) {
    return CoreSymbol.createFromHandle(nativeFromPointer(value));
  }

  private static native long nativeCreate();
  private static native long nativeGetColor(long handle);
  private static native long nativeGetOutline(Object objectValue);
  private static native long nativeFromHandle(long value);
  private static native long nativeFromPointer(long value);
}
