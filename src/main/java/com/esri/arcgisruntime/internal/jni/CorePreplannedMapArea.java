package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

/**
 * Wraps one native preplanned map area object through its handle.
 */
public class CorePreplannedMapArea extends Loadable3 {

  static {
    ArcGISRuntimeEnvironment.initialize();
  }

  /**
   * A zero handle gives null. Otherwise the new wrapper owns the handle.
   */
  public static CorePreplannedMapArea createFromHandle(long handle) {
    CorePreplannedMapArea instance = null;
    if (handle != 0) {
      instance = new CorePreplannedMapArea();
      instance.handle = handle;
    }
    return instance;
  }

  public CorePreplannedMapArea() {
    handle = nativeCreate();
  }

  public CoreGeometry getAreaOfInterest() {
    return CoreGeometry.createFromHandle(nativeGetAreaOfInterest(getHandle()));
  }

  public CoreArrayObservable getCachedContentItems() {
    return CoreArrayObservable.fromHandle2(nativeGetCachedContentItems(getHandle()));
  }

  public CoreTask getContentItemsAsync() {
    return CoreTask.wrap(nativeGetContentItemsAsync(getHandle()));
  }

  public Object getPackagingStatus() {
    return nativeGetPackagingStatus(getHandle());
  }

  public CorePortalItem getPortalItem() {
    return CorePortalItem.createTypedFromHandle(nativeGetPortalItem(getHandle()));
  }

  public Object getUpdateCapabilities() {
    return nativeGetUpdateCapabilities(getHandle());
  }

  private static native long nativeCreate();
  private static native long nativeGetAreaOfInterest(long handle);
  private static native long nativeGetCachedContentItems(long handle);
  private static native long nativeGetContentItemsAsync(long handle);
  private static native Object nativeGetPackagingStatus(long handle);
  private static native long nativeGetPortalItem(long handle);
  private static native Object nativeGetUpdateCapabilities(long handle);
}
