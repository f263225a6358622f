/*
 * Gives read-only access to a native geoprocessing feature set: an iterator over its features, its
 * fields, geometry type, spatial reference and transfer-limit flag. It does not extend
 * CoreGeoprocessingParameter and keeps its own handle, with a dispose that runs once and a
 * finalizer. Instances are obtained only through createFromHandle, since the constructor is
 * protected. Every getter makes a fresh native call on the current handle.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps one native geoprocessing feature set object through its handle.
 */
public class CoreGeoprocessingFeatureSet {

  static {
    ArcGISRuntimeEnvironment.initialize();
  }

  /**
   * Native pointer; set by createFromHandle and reset to 0 by dispose.
   */
  protected long handle;

  /**
   * A zero handle gives null. Otherwise the new wrapper owns the handle.
   */
  public static CoreGeoprocessingFeatureSet createFromHandle(long handle) {
    CoreGeoprocessingFeatureSet instance = null;
    if (handle != 0) {
      instance = new CoreGeoprocessingFeatureSet();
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
    // Only the first of several dispose calls, or a racing finalizer, reaches nativeDestroy.
    if (mDisposed.compareAndSet(false, true)) {
      if (handle != 0) {
        nativeDestroy(handle);
      }
      // Makes later getHandle calls return 0.
      handle = 0;
    }
  }

  /**
   * Frees the native object on collection if dispose was never called; errors are printed and
   * super.finalize always runs.
   */
  @Override
  protected void finalize() throws Throwable {
    try {
      dispose();
    } catch (Exception e) {
      System.err.println("Error - exception thrown in finalizer of CoreGeoprocessingFeatureSet.\n" + e.getMessage());
      e.printStackTrace();
    } finally {
      super.finalize();
    }
  }

  private final AtomicBoolean mDisposed = new AtomicBoolean(false);

  protected static native void nativeDestroy(long handle);

  protected CoreGeoprocessingFeatureSet() {
  }

  public CoreFeatureIterator createIterator() {
    // The returned iterator handle is wrapped by CoreFeatureIterator.createFromHandle.
    return CoreFeatureIterator.createFromHandle(nativeCreateIterator(getHandle()));
  }

  public CoreArray getFields() {
    // Fields come back as a native array handle wrapped by CoreArray.fromHandle.
    return CoreArray.fromHandle(nativeGetFields(getHandle()));
  }

  public GeometryType2 getGeometryType() {
    // The native int code is converted by GeometryType2.fromValue.
    return GeometryType2.fromValue(nativeGetGeometryType(getHandle()));
  }

  public CoreSpatialReference getSpatialReference() {
    return CoreSpatialReference.fromPointer(nativeGetSpatialReference(getHandle()));
  }

  public boolean isTransferLimitExceeded() {
    // Read from the native object on each call.
    return nativeIsTransferLimitExceeded(getHandle());
  }

  private static native long nativeCreateIterator(long handle);
  private static native long nativeGetFields(long handle);
  private static native int nativeGetGeometryType(long handle);
  private static native long nativeGetSpatialReference(long handle);
  private static native boolean nativeIsTransferLimitExceeded(long handle);
}
