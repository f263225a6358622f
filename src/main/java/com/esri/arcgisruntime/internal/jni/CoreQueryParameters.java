/*
 * Wraps a native query parameter set that holds a geometry, a spatial relationship and a where
 * clause, each read and written by native calls keyed on the handle. The public constructor
 * allocates a fresh native object, while createFromHandle adopts one that native code supplies.
 * Either way, dispose or the finalizer frees it exactly once.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps one native query parameters object through its handle.
 */
public class CoreQueryParameters {

  static {
    ArcGISRuntimeEnvironment.initialize();
  }

  /**
   * Zero after dispose; every accessor passes it to native code without checking it.
   */
  protected long handle;

  /**
   * A zero handle gives null. Otherwise the new wrapper owns the handle.
   */
  public static CoreQueryParameters createFromHandle(long handle) {
    CoreQueryParameters instance = null;
    if (handle != 0) {
      instance = new CoreQueryParameters();
      // The no-argument constructor has already allocated a native object through nativeCreate, so
      // that object is destroyed here before the adopted handle replaces it; otherwise it would be
      // leaked.
      if (instance.handle != 0) {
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
      System.err.println("Error - exception thrown in finalizer of CoreQueryParameters.\n" + e.getMessage());
      e.printStackTrace();
    } finally {
      super.finalize();
    }
  }

  private final AtomicBoolean mDisposed = new AtomicBoolean(false);

  protected static native void nativeDestroy(long handle);

  public CoreQueryParameters() {
    handle = nativeCreate();
  }

  public CoreGeometry getGeometry() {
    return CoreGeometry.createFromHandle(nativeGetGeometry(getHandle()));
  }

  public CoreSpatialRelationship getSpatialRelationship() {
    return CoreSpatialRelationship.fromValue(nativeGetSpatialRelationship(getHandle()));
  }

  public String getWhereClause() {
    return nativeGetWhereClause(getHandle());
  }

  public void setGeometry(CoreGeometry geometry) {
    // A null geometry is sent as handle 0 rather than throwing.
    nativeSetGeometry(getHandle(), geometry != null ? geometry.getHandle() : 0);
  }

  public void setSpatialRelationship(CoreSpatialRelationship spatialRelationship) {
    // Unlike setGeometry, a null relationship throws NullPointerException here because getValue is
    // called on it.
    nativeSetSpatialRelationship(getHandle(), spatialRelationship.getValue());
  }

  public void setWhereClause(String text) {
    nativeSetWhereClause(getHandle(), text);
  }

  private static native long nativeCreate();
  private static native long nativeGetGeometry(long handle);
  private static native int nativeGetSpatialRelationship(long handle);
  private static native String nativeGetWhereClause(long handle);
  private static native void nativeSetGeometry(long handle, long geometry);
  private static native void nativeSetSpatialRelationship(long handle, int spatialRelationship);
  private static native void nativeSetWhereClause(long handle, String text);
}
