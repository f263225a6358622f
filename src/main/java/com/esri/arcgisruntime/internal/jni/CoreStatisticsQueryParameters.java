/*
 * Holds the settings of a statistics query in a native object and exposes them through getters and
 * setters that pass the handle down. A caller builds it from an array of statistic definitions,
 * then narrows it with a where clause, geometry, spatial relationship and time extent. The Java
 * side keeps only the handle, so every read comes back from native code as a wrapper or value. The
 * native object is released once, through dispose or finalize.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps one native statistics query parameters object through its handle.
 */
public class CoreStatisticsQueryParameters {

  static {
    ArcGISRuntimeEnvironment.initialize();
  }

  protected long handle;

  /**
   * A zero handle gives null. Otherwise the new wrapper owns the handle.
   */
  public static CoreStatisticsQueryParameters createFromHandle(long handle) {
    CoreStatisticsQueryParameters instance = null;
    if (handle != 0) {
      instance = new CoreStatisticsQueryParameters();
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
      System.err.println("Error - exception thrown in finalizer of CoreStatisticsQueryParameters.\n" + e.getMessage());
      e.printStackTrace();
    } finally {
      super.finalize();
    }
  }

  private final AtomicBoolean mDisposed = new AtomicBoolean(false);

  protected static native void nativeDestroy(long handle);

  /**
   * Leaves handle at 0 for createFromHandle to fill in, so this form serves only to adopt an
   * existing native object.
   */
  protected CoreStatisticsQueryParameters() {
  }

  /**
   * Reads the geometry back from native code through CoreGeometry.createFromHandle rather than
   * from any Java field.
   */
  public CoreGeometry getGeometry() {
    return CoreGeometry.createFromHandle(nativeGetGeometry(getHandle()));
  }

  public CoreVector getGroupByFieldNames() {
    return CoreVector.fromHandle(nativeGetGroupByFieldNames(getHandle()));
  }

  public CoreVector getOrderByFields() {
    return CoreVector.fromHandle(nativeGetOrderByFields(getHandle()));
  }

  /**
   * The native integer goes through CoreSpatialRelationship.fromValue, so a code outside -1..10
   * throws UnsupportedOperationException.
   */
  public CoreSpatialRelationship getSpatialRelationship() {
    return CoreSpatialRelationship.fromValue(nativeGetSpatialRelationship(getHandle()));
  }

  public CoreVector getStatisticDefinitions() {
    return CoreVector.fromHandle(nativeGetStatisticDefinitions(getHandle()));
  }

  public CoreTimeExtent getTimeExtent() {
    return CoreTimeExtent.fromPointer(nativeGetTimeExtent(getHandle()));
  }

  public String getWhereClause() {
    return nativeGetWhereClause(getHandle());
  }

  /**
   * A null geometry is sent as handle 0.
   */
  public void setGeometry(CoreGeometry geometry) {
    nativeSetGeometry(getHandle(), geometry != null ? geometry.getHandle() : 0);
  }

  /**
   * A null value throws NullPointerException at getValue before native code is reached.
   */
  public void setSpatialRelationship(CoreSpatialRelationship objectValue) {
    nativeSetSpatialRelationship(getHandle(), objectValue.getValue());
  }

  /**
   * A null time extent is sent as handle 0, the same way as in setGeometry.
   */
  public void setTimeExtent(CoreTimeExtent timeExtent) {
    nativeSetTimeExtent(getHandle(), timeExtent != null ? timeExtent.getHandle() : 0);
  }

  public void setWhereClause(String text) {
    nativeSetWhereClause(getHandle(), text);
  }

  /**
   * Creates the native object directly. A null array is passed as 0, and the array is referenced
   * through getNativeHandle rather than getHandle.
   */
  public CoreStatisticsQueryParameters(CoreArray statisticDefinitions) {
    handle = nativeCreateWithStatisticDefinitions(statisticDefinitions != null ? statisticDefinitions.getNativeHandle() : 0);
  }

  private static native long nativeGetGeometry(long handle);
  private static native long nativeGetGroupByFieldNames(long handle);
  private static native long nativeGetOrderByFields(long handle);
  private static native int nativeGetSpatialRelationship(long handle);
  private static native long nativeGetStatisticDefinitions(long handle);
  private static native long nativeGetTimeExtent(long handle);
  private static native String nativeGetWhereClause(long handle);
  private static native void nativeSetGeometry(long handle, long geometry);
  private static native void nativeSetSpatialRelationship(long handle, int objectValue);
  private static native void nativeSetTimeExtent(long handle, long timeExtent);
  private static native void nativeSetWhereClause(long handle, String text);
  private static native long nativeCreateWithStatisticDefinitions(long statisticDefinitions);
}
