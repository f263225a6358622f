package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

/**
 * Wraps one native surface object through its handle.
 */
public class CoreSurface extends Loadable3 {

  static {
    ArcGISRuntimeEnvironment.initialize();
  }

  /**
   * A zero handle gives null. Otherwise the new wrapper owns the handle.
   */
  public static CoreSurface fromHandle(long handle) {
    CoreSurface instance = null;
    if (handle != 0) {
      instance = new CoreSurface();
      instance.handle = handle;
    }
    return instance;
  }

  public CoreSurface() {
    handle = nativeCreate();
  }

  public CoreBackgroundGrid getBackgroundGrid() {
    return CoreBackgroundGrid.fromHandle(nativeGetBackgroundGrid(getHandle()));
  }

  public CoreTask getElevationAsync(CorePoint point) {
    return CoreTask.wrap(nativeGetElevationAsync(getHandle(), point != null ? point.getHandle() : 0));
  }

  public float getElevationExaggeration() {
    return nativeGetElevationExaggeration(getHandle());
  }

  public Object getElevationSources() {
    return nativeGetElevationSources(getHandle());
  }

  public String getName() {
    return nativeGetName(getHandle());
  }

  public Object getNavigationConstraint() {
    return nativeGetNavigationConstraint(getHandle());
  }

  public float getOpacity() {
    return nativeGetOpacity(getHandle());
  }

  public boolean isEnabled() {
    return nativeIsEnabled(getHandle());
  }

  public void setBackgroundGrid(CoreBackgroundGrid backgroundGrid) {
    nativeSetBackgroundGrid(getHandle(), backgroundGrid != null ? backgroundGrid.getNativeHandle() : 0);
  }

  public void setElevationExaggeration(float value) {
    nativeSetElevationExaggeration(getHandle(), value);
  }

  public void setEnabled(boolean flag) {
    nativeSetEnabled(getHandle(), flag);
  }

  public void setName(String text) {
    nativeSetName(getHandle(), text);
  }

  public void setNavigationConstraint(Object objectValue) {
    nativeSetNavigationConstraint(getHandle(), objectValue);
  }

  public void setOpacity(float value) {
    nativeSetOpacity(getHandle(), value);
  }

  private static native long nativeCreate();
  private static native long nativeGetBackgroundGrid(long handle);
  private static native long nativeGetElevationAsync(long handle, long point);
  private static native float nativeGetElevationExaggeration(long handle);
  private static native Object nativeGetElevationSources(long handle);
  private static native String nativeGetName(long handle);
  private static native Object nativeGetNavigationConstraint(long handle);
  private static native float nativeGetOpacity(long handle);
  private static native boolean nativeIsEnabled(long handle);
  private static native void nativeSetBackgroundGrid(long handle, long backgroundGrid);
  private static native void nativeSetElevationExaggeration(long handle, float value);
  private static native void nativeSetEnabled(long handle, boolean flag);
  private static native void nativeSetName(long handle, String text);
  private static native void nativeSetNavigationConstraint(long handle, Object objectValue);
  private static native void nativeSetOpacity(long handle, float value);
}
