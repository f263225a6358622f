/*
 * Wraps a native KML icon identified by a uri and its refresh settings: getters and setters
 * forward to native methods with the handle, enum-typed settings cross as ints through getValue()
 * and the modes' fromValue, and the refresh interval and view refresh time cross as plain longs.
 * Lifetime follows the shared pattern: the uri constructor or fromPointer attaches a handle,
 * dispose destroys it once, and finalize calls dispose as a fallback.
 */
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
    // Only Exception is caught and printed; super.finalize runs regardless.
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

  protected CoreKMLIcon() {
  }

  public void setRefreshMode(CoreKMLRefreshMode objectValue) {
    // objectValue must not be null: getValue() on null throws NullPointerException before anything
    // reaches native code.
    nativeSetRefreshMode(getHandle(), objectValue.getValue());
  }

  public void setRefreshInterval(long value) {
    // The long is passed to native code as given; no range check happens on the Java side.
    nativeSetRefreshInterval(getHandle(), value);
  }

  public long getRefreshInterval() {
    return nativeGetRefreshInterval(getHandle());
  }

  public void setViewRefreshTime(long value) {
    nativeSetViewRefreshTime(getHandle(), value);
  }

  public CoreKMLRefreshMode getRefreshMode() {
    return CoreKMLRefreshMode.fromValue(nativeGetRefreshMode(getHandle()));
  }

  public String getURI() {
    return nativeGetURI(getHandle());
  }

  public CoreKMLViewRefreshMode getViewRefreshMode() {
    return CoreKMLViewRefreshMode.fromValue(nativeGetViewRefreshMode(getHandle()));
  }

  public long getViewRefreshTime() {
    return nativeGetViewRefreshTime(getHandle());
  }

  public CoreKMLIcon(String uri) {
    // Native code creates the icon from the uri, and this wrapper owns the returned handle.
    handle = nativeCreateWithUri(uri);
  }

  public void setViewRefreshMode(CoreKMLViewRefreshMode viewRefreshMode) {
    // Same rule as setRefreshMode: a null mode throws NullPointerException in getValue().
    nativeSetViewRefreshMode(getHandle(), viewRefreshMode.getValue());
  }

  private static native void nativeSetRefreshMode(long handle, int objectValue);
  private static native void nativeSetRefreshInterval(long handle, long value);
  private static native long nativeGetRefreshInterval(long handle);
  private static native void nativeSetViewRefreshTime(long handle, long value);
  private static native int nativeGetRefreshMode(long handle);
  private static native String nativeGetURI(long handle);
  private static native int nativeGetViewRefreshMode(long handle);
  private static native long nativeGetViewRefreshTime(long handle);
  private static native long nativeCreateWithUri(String uri);
  private static native void nativeSetViewRefreshMode(long handle, int viewRefreshMode);
}
