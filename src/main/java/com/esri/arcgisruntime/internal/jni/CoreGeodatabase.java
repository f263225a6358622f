package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

/**
 * Wraps one native geodatabase object through its handle.
 */
public class CoreGeodatabase extends Loadable3 {

  static {
    ArcGISRuntimeEnvironment.initialize();
  }

  /**
   * A zero handle gives null. Otherwise the new wrapper owns the handle.
   */
  public static CoreGeodatabase createFromHandle(long handle) {
    CoreGeodatabase instance = null;
    if (handle != 0) {
      instance = new CoreGeodatabase();
      instance.handle = handle;
    }
    return instance;
  }

  public CoreGeodatabase() {
    handle = nativeCreate();
  }

  public void beginTransaction() {
    nativeBeginTransaction(getHandle());
  }

  public void close() {
    nativeClose(getHandle());
  }

  public void commitTransaction() {
    nativeCommitTransaction(getHandle());
  }

  public CoreGeodatabaseFeatureTable getAnnotationTable(String text) {
    return CoreGeodatabaseFeatureTable.createTypedFromHandle(nativeGetAnnotationTable(getHandle(), text));
  }

  public CoreGeodatabaseFeatureTable getAnnotationTableByServiceLayerId(int value) {
    return CoreGeodatabaseFeatureTable.createTypedFromHandle(nativeGetAnnotationTableByServiceLayerId(getHandle(), value));
  }

  public CoreArray getAnnotationTables() {
    return CoreArray.fromHandle(nativeGetAnnotationTables(getHandle()));
  }

  public CoreEnvelope getExtent() {
    return CoreEnvelope.createFromHandle(nativeGetExtent(getHandle()));
  }

  public CoreGeodatabaseFeatureTable getFeatureTable(String text) {
    return CoreGeodatabaseFeatureTable.createTypedFromHandle(nativeGetFeatureTable(getHandle(), text));
  }

  public CoreGeodatabaseFeatureTable getFeatureTableByServiceLayerId(int value) {
    return CoreGeodatabaseFeatureTable.createTypedFromHandle(nativeGetFeatureTableByServiceLayerId(getHandle(), value));
  }

  public CoreArray getFeatureTables() {
    return CoreArray.fromHandle(nativeGetFeatureTables(getHandle()));
  }

  public CoreGeometry getGeometry() {
    return CoreGeometry.createFromHandle(nativeGetGeometry(getHandle()));
  }

  public long getMinServerGeneration() {
    return nativeGetMinServerGeneration(getHandle());
  }

  public String getPath() {
    return nativeGetPath(getHandle());
  }

  public String getServiceUrl() {
    return nativeGetServiceUrl(getHandle());
  }

  public Object getSyncId() {
    return nativeGetSyncId(getHandle());
  }

  public Object getSyncModel() {
    return nativeGetSyncModel(getHandle());
  }

  public CoreUtilityNetwork getUtilityNetwork(String text) {
    return CoreUtilityNetwork.createFromHandle(nativeGetUtilityNetwork(getHandle(), text));
  }

  public CoreArray getUtilityNetworks() {
    return CoreArray.fromHandle(nativeGetUtilityNetworks(getHandle()));
  }

  public boolean hasLocalEdits() {
    return nativeHasLocalEdits(getHandle());
  }

  public boolean isInTransaction() {
    return nativeIsInTransaction(getHandle());
  }

  public boolean isSyncEnabled() {
    return nativeIsSyncEnabled(getHandle());
  }

  public void rollbackTransaction() {
    nativeRollbackTransaction(getHandle());
  }

  public void setTransactionStatusChangedCallbackListener(BooleanListener booleanListener) {
    nativeSetTransactionStatusChangedCallbackListener(getHandle(), booleanListener);
  }

  public static CoreGeodatabase a(Object objectValue) {
    return CoreGeodatabase.createFromHandle(nativeGetResult(objectValue));
  }

  private static native long nativeCreate();
  private static native void nativeBeginTransaction(long handle);
  private static native void nativeClose(long handle);
  private static native void nativeCommitTransaction(long handle);
  private static native long nativeGetAnnotationTable(long handle, String text);
  private static native long nativeGetAnnotationTableByServiceLayerId(long handle, int value);
  private static native long nativeGetAnnotationTables(long handle);
  private static native long nativeGetExtent(long handle);
  private static native long nativeGetFeatureTable(long handle, String text);
  private static native long nativeGetFeatureTableByServiceLayerId(long handle, int value);
  private static native long nativeGetFeatureTables(long handle);
  private static native long nativeGetGeometry(long handle);
  private static native long nativeGetMinServerGeneration(long handle);
  private static native String nativeGetPath(long handle);
  private static native String nativeGetServiceUrl(long handle);
  private static native Object nativeGetSyncId(long handle);
  private static native Object nativeGetSyncModel(long handle);
  private static native long nativeGetUtilityNetwork(long handle, String text);
  private static native long nativeGetUtilityNetworks(long handle);
  private static native boolean nativeHasLocalEdits(long handle);
  private static native boolean nativeIsInTransaction(long handle);
  private static native boolean nativeIsSyncEnabled(long handle);
  private static native void nativeRollbackTransaction(long handle);
  private static native void nativeSetTransactionStatusChangedCallbackListener(long handle, BooleanListener booleanListener);
  private static native long nativeGetResult(Object objectValue);
}
