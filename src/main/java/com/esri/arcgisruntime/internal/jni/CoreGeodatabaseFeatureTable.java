/*
 * Adds geodatabase-specific calls on top of CoreArcGISFeatureTable, storing its native handle in
 * the inherited nativeHandle field. Wrappers come either from createTypedFromHandle, which adopts
 * a handle, or from the public constructor, which asks native code for the table across a
 * relationship.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

/**
 * Wraps one native geodatabase feature table object through its handle.
 */
public class CoreGeodatabaseFeatureTable extends CoreArcGISFeatureTable {

  static {
    ArcGISRuntimeEnvironment.initialize();
  }

  /**
   * A zero handle gives null. Otherwise the new wrapper owns the handle.
   */
  public static CoreGeodatabaseFeatureTable createTypedFromHandle(long handle) {
    CoreGeodatabaseFeatureTable instance = null;
    if (handle != 0) {
      instance = new CoreGeodatabaseFeatureTable();
      instance.nativeHandle = handle;
    }
    return instance;
  }

  private CoreGeodatabaseFeatureTable() {
  }

  /**
   * Creates the table on the other side of the given relationship of a geodatabase table.
   */
  public CoreGeodatabaseFeatureTable(CoreGeodatabaseFeatureTable table, CoreRelationshipInfo relationshipInfo) {
    // A null table or relationship info is sent as handle 0.
    nativeHandle = nativeCreateWithRelationshipInfo(table != null ? table.getHandle() : 0, relationshipInfo != null ? relationshipInfo.getHandle() : 0);
  }

  public CoreGeodatabase getGeodatabase() {
    // Each call builds a separate CoreGeodatabase wrapper around the returned handle, and each
    // such wrapper destroys its handle when disposed.
    return CoreGeodatabase.createFromHandle(nativeGetGeodatabase(getHandle()));
  }

  public boolean hasLocalEditsSince(CoreDateTime dateTime) {
    // A null date is sent as handle 0.
    return nativeHasLocalEditsSince(getHandle(), dateTime != null ? dateTime.getHandle() : 0);
  }

  private static native long nativeCreateWithRelationshipInfo(long table, long relationshipInfo);
  private static native long nativeGetGeodatabase(long handle);
  private static native boolean nativeHasLocalEditsSince(long handle, long dateTime);
}
