package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps one native location data source object through its handle.
 */
public class CoreLocationDataSource {

  static {
    ArcGISRuntimeEnvironment.initialize();
  }

  protected long handle;

  /**
   * A zero handle gives null. Otherwise the new wrapper owns the handle.
   */
  public static CoreLocationDataSource fromPointer(long handle) {
    CoreLocationDataSource instance = null;
    if (handle != 0) {
      instance = new CoreLocationDataSource();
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
      System.err.println("Error - exception thrown in finalizer of CoreLocationDataSource.\n" + e.getMessage());
      e.printStackTrace();
    } finally {
      super.finalize();
    }
  }

  private final AtomicBoolean mDisposed = new AtomicBoolean(false);

  protected static native void nativeDestroy(long handle);

  public CoreLocationDataSource() {
    handle = nativeCreate();
  }

  public void a(l9 l9Value) {
    nativeA(getHandle(), l9Value);
  }

  public void a(o9 o9Value) {
    nativeA(getHandle(), o9Value);
  }

  public void a(u5 u5Value) {
    nativeA(getHandle(), u5Value);
  }

  public void a(v5 v5Value) {
    nativeA(getHandle(), v5Value);
  }

  public void a(CoreLocation location) {
    nativeUpdateLocation(getHandle(), location != null ? location.getHandle() : 0);
  }

  public void a(double value) {
    nativeUpdateHeading(getHandle(), value);
  }

  public void a(Throwable throwable) {
    nativeOnStartCompleted(getHandle(), throwable);
  }

  public boolean j() {
    return nativeIsStarted(getHandle());
  }

  public Object k() {
    return nativeGetError(getHandle());
  }

  public void l() {
    nativeOnStopCompleted(getHandle());
  }

  public void m() {
    nativeStartAsync(getHandle());
  }

  public void n() {
    nativeStop(getHandle());
  }

  private static native long nativeCreate();
  private static native void nativeA(long handle, l9 l9Value);
  private static native void nativeA(long handle, o9 o9Value);
  private static native void nativeA(long handle, u5 u5Value);
  private static native void nativeA(long handle, v5 v5Value);
  private static native void nativeUpdateLocation(long handle, long location);
  private static native void nativeUpdateHeading(long handle, double value);
  private static native void nativeOnStartCompleted(long handle, Throwable throwable);
  private static native boolean nativeIsStarted(long handle);
  private static native Object nativeGetError(long handle);
  private static native void nativeOnStopCompleted(long handle);
  private static native void nativeStartAsync(long handle);
  private static native void nativeStop(long handle);
}
