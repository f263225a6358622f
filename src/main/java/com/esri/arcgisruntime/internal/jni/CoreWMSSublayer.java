/*
 * Gives Java code access to one native WMS sublayer: each accessor passes the stored handle to a
 * matching static native method and turns any returned handle into a wrapper. Outside code gets
 * instances from createFromHandle, because the constructor is protected. The wrapper owns the
 * native object until dispose destroys it and zeroes the handle; dispose can be called directly or
 * by finalize. Calls made after that pass 0 to native code.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps one native wms sublayer object through its handle.
 */
public class CoreWMSSublayer implements Loadable2 {

  static {
    // Runs when the class is first initialized, so it comes before every factory, constructor and
    // native call made through this class.
    ArcGISRuntimeEnvironment.initialize();
  }

  /**
   * Zero means there is no native object, either because it was never set or because dispose
   * cleared it; the accessors pass it on without checking.
   */
  protected long handle;

  /**
   * A zero handle gives null. Otherwise the new wrapper owns the handle.
   */
  public static CoreWMSSublayer createFromHandle(long handle) {
    CoreWMSSublayer instance = null;
    if (handle != 0) {
      instance = new CoreWMSSublayer();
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
    // The first caller wins the flag, so an explicit dispose and a later finalizer cannot both
    // destroy the same native object.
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
      // Covers wrappers that were never disposed; a failing dispose is only printed, and
      // super.finalize runs in every case.
      dispose();
    } catch (Exception e) {
      System.err.println("Error - exception thrown in finalizer of CoreWMSSublayer.\n" + e.getMessage());
      e.printStackTrace();
    } finally {
      super.finalize();
    }
  }

  /**
   * Starts false for each instance, and the shown code never resets it.
   */
  private final AtomicBoolean mDisposed = new AtomicBoolean(false);

  protected static native void nativeDestroy(long handle);

  /**
   * Leaves handle at 0 until createFromHandle, or a subclass, assigns it.
   */
  protected CoreWMSSublayer() {
  }

  public String getCurrentStyle() {
    return nativeGetCurrentStyle(getHandle());
  }

  public CoreWMSLayerInfo getSublayerInfo() {
    // Every call builds a new CoreWMSLayerInfo around the returned handle; a 0 handle gives null.
    return CoreWMSLayerInfo.createFromHandle(nativeGetSublayerInfo(getHandle()));
  }

  public void setCurrentStyle(String text) {
    nativeSetCurrentStyle(getHandle(), text);
  }

  @Override
  public boolean canChangeVisibility() {
    return nativeCanChangeVisibility(getHandle());
  }

  @Override
  public CoreTask fetchLegendInfos() {
    return CoreTask.wrap(nativeFetchLegendInfos(getHandle()));
  }

  @Override
  public String getName() {
    return nativeGetName(getHandle());
  }

  @Override
  public CoreArrayObservable getSubLayerContents() {
    return CoreArrayObservable.fromHandle2(nativeGetSubLayerContents(getHandle()));
  }

  @Override
  public boolean isShowInLegend() {
    return nativeIsShowInLegend(getHandle());
  }

  @Override
  public boolean isVisible() {
    return nativeIsVisible(getHandle());
  }

  @Override
  public boolean isVisibleAtScale(double scale) {
    return nativeIsVisibleAtScale(getHandle(), scale);
  }

  @Override
  public void setShowInLegend(boolean showInLegend) {
    nativeSetShowInLegend(getHandle(), showInLegend);
  }

  @Override
  public void setVisible(boolean visible) {
    nativeSetVisible(getHandle(), visible);
  }

  private static native String nativeGetCurrentStyle(long handle);
  private static native long nativeGetSublayerInfo(long handle);
  private static native void nativeSetCurrentStyle(long handle, String text);
  private static native boolean nativeCanChangeVisibility(long handle);
  private static native long nativeFetchLegendInfos(long handle);
  private static native String nativeGetName(long handle);
  private static native long nativeGetSubLayerContents(long handle);
  private static native boolean nativeIsShowInLegend(long handle);
  private static native boolean nativeIsVisible(long handle);
  private static native boolean nativeIsVisibleAtScale(long handle, double scale);
  private static native void nativeSetShowInLegend(long handle, boolean showInLegend);
  private static native void nativeSetVisible(long handle, boolean visible);
}
