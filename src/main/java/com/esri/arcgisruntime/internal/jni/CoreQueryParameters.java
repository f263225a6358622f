package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

/**
 * Wraps one native query parameters object through its handle.
 */
public class CoreQueryParameters extends CoreFeature {

  static {
    ArcGISRuntimeEnvironment.initialize();
  }

  /**
   * A zero handle gives null. Otherwise the new wrapper owns the handle.
   */
  public static CoreQueryParameters createFromHandle(long handle) {
    CoreQueryParameters instance = null;
    if (handle != 0) {
      instance = new CoreQueryParameters();
      instance.handle = handle;
    }
    return instance;
  }

  public CoreQueryParameters() {
    handle = nativeCreate();
  }

  public CoreLicenseStatus getGeometry() {
    return CoreLicenseStatus.fromValue(nativeGetGeometry(getHandle()));
  }

  public CoreLicenseStatus getSpatialRelationship() {
    return CoreLicenseStatus.fromValue(nativeGetSpatialRelationship(getHandle()));
  }

  public String getWhereClause() {
    return nativeGetWhereClause(getHandle());
  }

  public void setGeometry(Object objectValue) {
    nativeSetGeometry(getHandle(), objectValue);
  }

  public void setSpatialRelationship(Object objectValue) {
    nativeSetSpatialRelationship(getHandle(), objectValue);
  }

  public void setWhereClause(String text) {
    nativeSetWhereClause(getHandle(), text);
  }

  private static native long nativeCreate();
  private static native int nativeGetGeometry(long handle);
  private static native int nativeGetSpatialRelationship(long handle);
  private static native String nativeGetWhereClause(long handle);
  private static native void nativeSetGeometry(long handle, Object objectValue);
  private static native void nativeSetSpatialRelationship(long handle, Object objectValue);
  private static native void nativeSetWhereClause(long handle, String text);
}
