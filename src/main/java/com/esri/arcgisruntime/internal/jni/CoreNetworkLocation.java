/*
 * Wraps a native network location and lets callers read and change its source name, side-of-source
 * flag and source object position. The wrapper is either built fresh with the public constructor
 * or adopted from an existing handle. Every accessor passes the current handle to a static native
 * method, so calls made after dispose pass zero. The native object is destroyed once, through
 * dispose or the finalizer.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps one native network location object through its handle.
 */
public class CoreNetworkLocation {

  static {
    ArcGISRuntimeEnvironment.initialize();
  }

  protected long handle;

  /**
   * A zero handle gives null. Otherwise the new wrapper owns the handle.
   */
  public static CoreNetworkLocation fromPointer(long handle) {
    CoreNetworkLocation instance = null;
    if (handle != 0) {
      // The public constructor used here already runs nativeCreate, so this wrapper starts out
      // with a native object of its own.
      instance = new CoreNetworkLocation();
      if (instance.handle != 0) {
        // That fresh native object is destroyed before the given handle replaces it; otherwise it
        // would be dropped without ever being destroyed.
        nativeDestroy(instance.handle);
      }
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
    // Only the first call passes the flag, which keeps dispose or the finalizer from calling
    // nativeDestroy a second time.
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
      System.err.println("Error - exception thrown in finalizer of CoreNetworkLocation.\n" + e.getMessage());
      e.printStackTrace();
    } finally {
      super.finalize();
    }
  }

  private final AtomicBoolean mDisposed = new AtomicBoolean(false);

  protected static native void nativeDestroy(long handle);

  public CoreNetworkLocation() {
    handle = nativeCreate();
  }

  public void setOnRightSideOfSource(boolean flag) {
    nativeSetOnRightSideOfSource(getHandle(), flag);
  }

  public void setSourceObjectPosition(CoreSourceObjectPosition sourceObjectPosition) {
    // A null position is sent to native code as handle 0.
    nativeSetSourceObjectPosition(getHandle(), sourceObjectPosition != null ? sourceObjectPosition.getHandle() : 0);
  }

  public void setSourceName(String text) {
    nativeSetSourceName(getHandle(), text);
  }

  public boolean isOnRightSideOfSource() {
    return nativeIsOnRightSideOfSource(getHandle());
  }

  public String getSourceName() {
    return nativeGetSourceName(getHandle());
  }

  public CoreSourceObjectPosition getSourceObjectPosition() {
    // The native handle of the current position is wrapped through
    // CoreSourceObjectPosition.fromPointer.
    return CoreSourceObjectPosition.fromPointer(nativeGetSourceObjectPosition(getHandle()));
  }

  private static native long nativeCreate();
  private static native void nativeSetOnRightSideOfSource(long handle, boolean flag);
  private static native void nativeSetSourceObjectPosition(long handle, long sourceObjectPosition);
  private static native void nativeSetSourceName(long handle, String text);
  private static native boolean nativeIsOnRightSideOfSource(long handle);
  private static native String nativeGetSourceName(long handle);
  private static native long nativeGetSourceObjectPosition(long handle);
}
