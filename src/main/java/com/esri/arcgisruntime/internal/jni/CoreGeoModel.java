package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

/**
 * Wraps one native geo model object through its handle.
 */
public class CoreGeoModel extends Loadable3 {

  static {
    ArcGISRuntimeEnvironment.initialize();
  }

  /**
   * A zero handle gives null. Otherwise the new wrapper owns the handle.
   */
  public static CoreGeoModel fromPointer(long handle) {
    CoreGeoModel instance = null;
    if (handle != 0) {
      instance = new CoreGeoModel();
      instance.handle = handle;
    }
    return instance;
  }

  public CoreGeoModel() {
    handle = nativeCreate();
  }

  public CoreBasemap getBasemap() {
    return CoreBasemap.createFromHandle(nativeGetBasemap(getHandle()));
  }

  public CoreVector getBookmarks() {
    return CoreVector.fromHandle(nativeGetBookmarks(getHandle()));
  }

  public Object getFloorDefinition() {
    return nativeGetFloorDefinition(getHandle());
  }

  public CoreFloorManager getFloorManager() {
    return CoreFloorManager.createFromHandle(nativeGetFloorManager(getHandle()));
  }

  public CoreViewpoint getInitialViewpoint() {
    return CoreViewpoint.fromPointer(nativeGetInitialViewpoint(getHandle()));
  }

  public CoreItem getItem() {
    return CoreItem.fromHandle(nativeGetItem(getHandle()));
  }

  public CoreLoadSettings getLoadSettings() {
    return CoreLoadSettings.fromHandle(nativeGetLoadSettings(getHandle()));
  }

  public CoreVector getOperationalLayers() {
    return CoreVector.fromHandle(nativeGetOperationalLayers(getHandle()));
  }

  public CoreSpatialReference getSpatialReference() {
    return CoreSpatialReference.fromPointer(nativeGetSpatialReference(getHandle()));
  }

  public CoreVector getTables() {
    return CoreVector.fromHandle(nativeGetTables(getHandle()));
  }

  public CoreArray getTransportationNetworks() {
    return CoreArray.fromHandle(nativeGetTransportationNetworks(getHandle()));
  }

  public String getVersion() {
    return nativeGetVersion(getHandle());
  }

  public void setBasemap(recovery recovery) {
    nativeSetBasemap(getHandle(), recovery);
  }

  public void setFloorDefinition(recovery recovery) {
    nativeSetFloorDefinition(getHandle(), recovery);
  }

  public void setInitialViewpoint(recovery recovery) {
    nativeSetInitialViewpoint(getHandle(), recovery);
  }

  public void setItem(recovery recovery) {
    nativeSetItem(getHandle(), recovery);
  }

  public void setLoadSettings(CoreLoadSettings loadSettings) {
    nativeSetLoadSettings(getHandle(), loadSettings != null ? loadSettings.getHandle() : 0);
  }

  private static native long nativeCreate();
  private static native long nativeGetBasemap(long handle);
  private static native long nativeGetBookmarks(long handle);
  private static native Object nativeGetFloorDefinition(long handle);
  private static native long nativeGetFloorManager(long handle);
  private static native long nativeGetInitialViewpoint(long handle);
  private static native long nativeGetItem(long handle);
  private static native long nativeGetLoadSettings(long handle);
  private static native long nativeGetOperationalLayers(long handle);
  private static native long nativeGetSpatialReference(long handle);
  private static native long nativeGetTables(long handle);
  private static native long nativeGetTransportationNetworks(long handle);
  private static native String nativeGetVersion(long handle);
  private static native void nativeSetBasemap(long handle, recovery recovery);
  private static native void nativeSetFloorDefinition(long handle, recovery recovery);
  private static native void nativeSetInitialViewpoint(long handle, recovery recovery);
  private static native void nativeSetItem(long handle, recovery recovery);
  private static native void nativeSetLoadSettings(long handle, long loadSettings);
}
