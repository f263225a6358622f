package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps one native kml icon object through its handle.
 */
public class CoreKMLIcon {

  static {
    ArcGISRuntimeEnvironment.initialize();
  }

  protected long handle;

  /**
   * A zero handle gives null. Otherwise the new wrapper owns the handle.
   */
  public static CoreKMLIcon fromPointer(long handle) {
    CoreKMLIcon instance = null;
    if (handle != 0) {
      instance = new CoreKMLIcon();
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
      System.err.println("Error - exception thrown in finalizer of CoreKMLIcon.\n" + e.getMessage());
      e.printStackTrace();
    } finally {
      super.finalize();
    }
  }

  private final AtomicBoolean mDisposed = new AtomicBoolean(false);

  protected static native void nativeDestroy(long handle);

  public CoreKMLIcon() {
    handle = nativeCreate();
  }

  public void a(Object objectValue) {
    nativeSetRefreshMode(getHandle(), objectValue);
  }

  public void b(long value) {
    nativeSetRefreshInterval(getHandle(), value);
  }

  public long c() {
    return nativeGetRefreshInterval(getHandle());
  }

  public void c(long value) {
    nativeSetViewRefreshTime(getHandle(), value);
  }

  public Object d() {
    return nativeGetRefreshMode(getHandle());
  }

  public String e() {
    return nativeGetURI(getHandle());
  }

  public Object f() {
    return nativeGetViewRefreshMode(getHandle());
  }

  public long g() {
    return nativeGetViewRefreshTime(getHandle());
  }

  private static native long nativeCreate();
  private static native void nativeSetRefreshMode(long handle, Object objectValue);
  private static native void nativeSetRefreshInterval(long handle, long value);
  private static native long nativeGetRefreshInterval(long handle);
  private static native void nativeSetViewRefreshTime(long handle, long value);
  private static native Object nativeGetRefreshMode(long handle);
  private static native String nativeGetURI(long handle);
  private static native Object nativeGetViewRefreshMode(long handle);
  private static native long nativeGetViewRefreshTime(long handle);
}
