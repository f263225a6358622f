package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

/**
 * Wraps one native utility element object through its handle.
 */
public class CoreUtilityElement extends CoreTask {

  static {
    ArcGISRuntimeEnvironment.initialize();
  }

  /**
   * A zero handle gives null. Otherwise the new wrapper owns the handle.
   */
  public static CoreUtilityElement createFromHandle(long handle) {
    CoreUtilityElement instance = null;
    if (handle != 0) {
      instance = new CoreUtilityElement();
      instance.handle = handle;
    }
    return instance;
  }

  public CoreUtilityElement() {
    handle = nativeCreate();
  }

  public void a(double value) {
    nativeSetFractionAlongEdge(getHandle(), value);
  }

  public CoreUtilityAssetGroup b() {
    return CoreUtilityAssetGroup.createFromHandle(nativeGetAssetGroup(getHandle()));
  }

  public CoreUtilityAssetType c() {
    return CoreUtilityAssetType.createFromHandle(nativeGetAssetType(getHandle()));
  }

  public double d() {
    return nativeGetFractionAlongEdge(getHandle());
  }

  public Object e() {
    return nativeGetGlobalId(getHandle());
  }

  public boolean g() {
    return nativeIsValid(getHandle());
  }

  public CoreUtilityNetworkSource h() {
    return CoreUtilityNetworkSource.createFromHandle(nativeGetNetworkSource(getHandle()));
  }

  public long i() {
    return nativeGetObjectId(getHandle());
  }

  public CoreUtilityTerminal j() {
    return CoreUtilityTerminal.fromHandle(nativeGetTerminal(getHandle()));
  }

  private static native long nativeCreate();
  private static native void nativeSetFractionAlongEdge(long handle, double value);
  private static native long nativeGetAssetGroup(long handle);
  private static native long nativeGetAssetType(long handle);
  private static native double nativeGetFractionAlongEdge(long handle);
  private static native Object nativeGetGlobalId(long handle);
  private static native boolean nativeIsValid(long handle);
  private static native long nativeGetNetworkSource(long handle);
  private static native long nativeGetObjectId(long handle);
  private static native long nativeGetTerminal(long handle);
}
