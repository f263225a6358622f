/*
 * Exposes a native kml layer to Java. The layer is built from a dataset or a portal item and
 * reports its dataset, item and time settings. The TimeAware2 methods forward straight to static
 * native calls on the handle, which is inherited from CoreLayer. Every getter that returns an
 * object wraps the returned handle in a new Java wrapper, so separate calls give separate objects.
 * Setters and constructors send wrapper arguments as their handles, with null sent as 0.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

/**
 * Wraps one native kml layer object through its handle.
 */
public class CoreKMLLayer extends CoreLayer implements TimeAware2 {

  static {
    ArcGISRuntimeEnvironment.initialize();
  }

  /**
   * A zero handle gives null. Otherwise the new wrapper owns the handle.
   */
  public static CoreKMLLayer fromPointer(long handle) {
    CoreKMLLayer instance = null;
    if (handle != 0) {
      instance = new CoreKMLLayer();
      instance.handle = handle;
    }
    return instance;
  }

  protected CoreKMLLayer() {
  }

  public CoreKMLDataset getDataset() {
    // The dataset handle is wrapped by CoreKMLDataset.fromPointer on each call; nothing is cached
    // in Java.
    return CoreKMLDataset.fromPointer(nativeGetDataset(getHandle()));
  }

  public CoreItem getItem() {
    return CoreItem.fromHandle(nativeGetItem(getHandle()));
  }

  public CoreKMLLayer(CoreKMLDataset dataset) {
    // A null dataset is passed to native code as handle 0.
    handle = nativeCreateWithDataset(dataset != null ? dataset.getHandle() : 0);
  }

  public CoreKMLLayer(CorePortalItem portalItem) {
    // A null portal item is passed to native code as handle 0.
    handle = nativeCreateWithPortalItem(portalItem != null ? portalItem.getHandle() : 0);
  }

  @Override
  public CoreTimeExtent getFullTimeExtent() {
    return CoreTimeExtent.fromPointer(nativeGetFullTimeExtent(getHandle()));
  }

  @Override
  public CoreTimeValue getTimeInterval() {
    return CoreTimeValue.fromPointer(nativeGetTimeInterval(getHandle()));
  }

  @Override
  public CoreTimeValue getTimeOffset() {
    return CoreTimeValue.fromPointer(nativeGetTimeOffset(getHandle()));
  }

  @Override
  public boolean isTimeFilteringEnabled() {
    return nativeIsTimeFilteringEnabled(getHandle());
  }

  @Override
  public boolean isTimeFilteringSupported() {
    return nativeIsTimeFilteringSupported(getHandle());
  }

  @Override
  public void setFullTimeExtentChangedCallback(Runnable callback) {
    // The Runnable object itself is handed to native code, with no null check here.
    nativeSetFullTimeExtentChangedCallback(getHandle(), callback);
  }

  @Override
  public void setTimeFilteringEnabled(boolean enabled) {
    // The flag is passed straight through; isTimeFilteringEnabled reads the state back from native
    // code rather than from a Java field.
    nativeSetTimeFilteringEnabled(getHandle(), enabled);
  }

  @Override
  public void setTimeOffset(CoreTimeValue timeOffset) {
    // A null time offset is sent as handle 0.
    nativeSetTimeOffset(getHandle(), timeOffset != null ? timeOffset.getHandle() : 0);
  }

  private static native long nativeGetDataset(long handle);
  private static native long nativeGetItem(long handle);
  private static native long nativeCreateWithDataset(long dataset);
  private static native long nativeCreateWithPortalItem(long portalItem);
  private static native long nativeGetFullTimeExtent(long handle);
  private static native long nativeGetTimeInterval(long handle);
  private static native long nativeGetTimeOffset(long handle);
  private static native boolean nativeIsTimeFilteringEnabled(long handle);
  private static native boolean nativeIsTimeFilteringSupported(long handle);
  private static native void nativeSetFullTimeExtentChangedCallback(long handle, Runnable callback);
  private static native void nativeSetTimeFilteringEnabled(long handle, boolean enabled);
  private static native void nativeSetTimeOffset(long handle, long timeOffset);
}
