/*
 * Holds a handle to one native geocode result and answers each query about it by asking native
 * code on every call. Instances come only from createFromHandle, which adopts an existing handle;
 * dispose or the finalizer releases it once.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps one native geocode result object through its handle.
 */
public class CoreGeocodeResult {

  static {
    ArcGISRuntimeEnvironment.initialize();
  }

  protected long handle;

  /**
   * A zero handle gives null. Otherwise the new wrapper owns the handle.
   */
  public static CoreGeocodeResult createFromHandle(long handle) {
    CoreGeocodeResult instance = null;
    if (handle != 0) {
      instance = new CoreGeocodeResult();
      // The protected constructor allocates nothing, so the given handle is stored directly with
      // no earlier object to release.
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
    // Only the first caller reaches nativeDestroy; after that the handle reads 0 and every getter
    // passes 0 to native code.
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
      System.err.println("Error - exception thrown in finalizer of CoreGeocodeResult.\n" + e.getMessage());
      e.printStackTrace();
    } finally {
      super.finalize();
    }
  }

  private final AtomicBoolean mDisposed = new AtomicBoolean(false);

  protected static native void nativeDestroy(long handle);

  /**
   * Allocates nothing; outside the package and subclasses, wrappers come only from
   * createFromHandle.
   */
  protected CoreGeocodeResult() {
  }

  public CoreDictionary getAttributes() {
    // Nothing is cached on the Java side: every getter makes a fresh native call and wraps what it
    // returns.
    return CoreDictionary.createFromHandle(nativeGetAttributes(getHandle()));
  }

  public CorePoint getDisplayLocation() {
    return CorePoint.fromHandle(nativeGetDisplayLocation(getHandle()));
  }

  public CoreEnvelope getExtent() {
    return CoreEnvelope.createFromHandle(nativeGetExtent(getHandle()));
  }

  public CorePoint getInputLocation() {
    return CorePoint.fromHandle(nativeGetInputLocation(getHandle()));
  }

  public String getLabel() {
    return nativeGetLabel(getHandle());
  }

  public CorePoint getRouteLocation() {
    return CorePoint.fromHandle(nativeGetRouteLocation(getHandle()));
  }

  public double getScore() {
    return nativeGetScore(getHandle());
  }

  private static native long nativeGetAttributes(long handle);
  private static native long nativeGetDisplayLocation(long handle);
  private static native long nativeGetExtent(long handle);
  private static native long nativeGetInputLocation(long handle);
  private static native String nativeGetLabel(long handle);
  private static native long nativeGetRouteLocation(long handle);
  private static native double nativeGetScore(long handle);
}
