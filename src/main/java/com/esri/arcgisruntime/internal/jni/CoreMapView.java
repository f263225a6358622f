/*
 * Drives a native 2D map view from Java, extending CoreGeoView. It sets the map, grids, magnifier
 * and view insets; reads scale, rotation, visible area and spatial reference; converts between
 * screen and map coordinates; and forwards gestures. A view is created from pixel width, height,
 * density and a unit mode, or adopted from a handle through fromPointer. Object arguments cross
 * JNI as handles, with null sent as 0. Object results come back as raw handles wrapped by each
 * class's factory, and viewpoint changes return a CoreTask rather than a finished result.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

/**
 * Wraps one native map view object through its handle.
 */
public class CoreMapView extends CoreGeoView {

  static {
    ArcGISRuntimeEnvironment.initialize();
  }

  /**
   * A zero handle gives null. Otherwise the new wrapper owns the handle.
   */
  public static CoreMapView fromPointer(long handle) {
    CoreMapView instance = null;
    if (handle != 0) {
      instance = new CoreMapView();
      instance.handle = handle;
    }
    return instance;
  }

  protected CoreMapView() {
  }

  public CoreMapView(int width, int height, float density, CoreMapViewUnitMode unitMode) {
    // unitMode.getValue() dereferences the argument, so a null unit mode throws
    // NullPointerException before any native call. The only existing value, USERDEFINED, sends 0.
    handle = nativeCreateWithWidthHeightDensityUnitMode(width, height, density, unitMode.getValue());
  }

  private static native long nativeCreateWithWidthHeightDensityUnitMode(int width, int height, float density, int unitMode);

  public CoreBackgroundGrid getBackgroundGrid() {
    return CoreBackgroundGrid.fromHandle(nativeGetBackgroundGrid(getHandle()));
  }

  public void setBackgroundGrid(CoreBackgroundGrid backgroundGrid) {
    // The background grid is passed through getNativeHandle, while every other argument here uses
    // getHandle; null still becomes 0.
    nativeSetBackgroundGrid(getHandle(), backgroundGrid != null ? backgroundGrid.getNativeHandle() : 0);
  }

  public void setGrid(CoreGrid grid) {
    // A null grid is sent as handle 0.
    nativeSetGrid(getHandle(), grid != null ? grid.getHandle() : 0);
  }

  public CoreLocationDisplay getLocationDisplay() {
    // The location display handle is wrapped by CoreLocationDisplay.fromPointer on each call.
    return CoreLocationDisplay.fromPointer(nativeGetLocationDisplay(getHandle()));
  }

  public void setMagnifierImages(CoreImage mask, CoreImage overlay) {
    // Mask and overlay are set together in one native call, and either may be null, which sends 0.
    nativeSetMagnifierImages(getHandle(), mask != null ? mask.getHandle() : 0, overlay != null ? overlay.getHandle() : 0);
  }

  public void setMagnifierCanPanMap(boolean canPan) {
    nativeSetMagnifierCanPanMap(getHandle(), canPan);
  }

  public void setMagnifierEnabled(boolean enabled) {
    nativeSetMagnifierEnabled(getHandle(), enabled);
  }

  public void setMagnifierLocation(double x, double y, boolean animated) {
    // x and y are screen values, and animated is forwarded unchanged.
    nativeSetMagnifierLocation(getHandle(), x, y, animated);
  }

  public void setMap(CoreMap map) {
    // A null map is sent as handle 0.
    nativeSetMap(getHandle(), map != null ? map.getHandle() : 0);
  }

  public double getMapRotation() {
    return nativeGetMapRotation(getHandle());
  }

  public double getMapScale() {
    return nativeGetMapScale(getHandle());
  }

  public CoreSpatialReference getSpatialReference() {
    return CoreSpatialReference.fromPointer(nativeGetSpatialReference(getHandle()));
  }

  public double getUnitsPerDip() {
    // Read from native code on every call, so it reflects the current state of the view.
    return nativeGetUnitsPerDip(getHandle());
  }

  public void setViewInsets(double left, double top, double right, double bottom) {
    nativeSetViewInsets(getHandle(), left, top, right, bottom);
  }

  public CorePolygon getVisibleArea() {
    // The visible area arrives as a raw handle and is wrapped by CorePolygon.fromHandle.
    return CorePolygon.fromHandle(nativeGetVisibleArea(getHandle()));
  }

  public int getWrapAroundMode() {
    // The wrap-around mode is a raw int both when read and when set, with no enum conversion in
    // Java.
    return nativeGetWrapAroundMode(getHandle());
  }

  public void setWrapAroundMode(int wrapAroundMode) {
    nativeSetWrapAroundMode(getHandle(), wrapAroundMode);
  }

  public boolean isUseLocationDisplayAnchor() {
    return nativeIsUseLocationDisplayAnchor(getHandle());
  }

  public double[] locationToScreen(CorePoint mapPoint) {
    // Returns the native double array unchanged, and a null point is sent as 0.
    return nativeLocationToScreen(getHandle(), mapPoint != null ? mapPoint.getHandle() : 0);
  }

  public CorePoint screenToLocation(double x, double y) {
    // The reverse of locationToScreen: screen x and y become a point handle, which
    // CorePoint.fromHandle wraps.
    return CorePoint.fromHandle(nativeScreenToLocation(getHandle(), x, y));
  }

  public CoreTask setViewpointCenterAsync(CorePoint center) {
    // Native code returns a task handle at once, and CoreTask.wrap makes it the Java result, so
    // this method does not wait for the view to move.
    return CoreTask.wrap(nativeSetViewpointCenterAsync(getHandle(), center != null ? center.getHandle() : 0));
  }

  public CoreTask setViewpointCenterAndScaleAsync(CorePoint center, double scale) {
    // Center and scale change in one task, and a null center is sent as 0.
    return CoreTask.wrap(nativeSetViewpointCenterAndScaleAsync(getHandle(), center != null ? center.getHandle() : 0, scale));
  }

  public CoreTask setViewpointGeometryAsync(CoreGeometry geometry) {
    return CoreTask.wrap(nativeSetViewpointGeometryAsync(getHandle(), geometry != null ? geometry.getHandle() : 0));
  }

  public CoreTask setViewpointGeometryAndPaddingAsync(CoreGeometry geometry, double padding) {
    // Works like setViewpointGeometryAsync, with padding passed through unchanged.
    return CoreTask.wrap(nativeSetViewpointGeometryAndPaddingAsync(getHandle(), geometry != null ? geometry.getHandle() : 0, padding));
  }

  public CoreTask setViewpointRotationAsync(double rotation) {
    // The rotation is forwarded unchanged and handled inside the returned task.
    return CoreTask.wrap(nativeSetViewpointRotationAsync(getHandle(), rotation));
  }

  public CoreTask setViewpointScaleAsync(double scale) {
    return CoreTask.wrap(nativeSetViewpointScaleAsync(getHandle(), scale));
  }

  public void rotate(double angle, double x, double y) {
    // The angle and the screen pivot x, y go straight to native code.
    nativeRotate(getHandle(), angle, x, y);
  }

  public void zoomIn(double x, double y) {
    // x and y give the screen point to zoom about, and the size of the step is chosen in native
    // code.
    nativeZoomIn(getHandle(), x, y);
  }

  public void zoomOut(double x, double y) {
    nativeZoomOut(getHandle(), x, y);
  }

  public void zoom(double scale, double x, double y) {
    // An explicit scale is applied about the screen anchor x, y.
    nativeZoom(getHandle(), scale, x, y);
  }

  public void fling(double velocityX, double velocityY) {
    // Velocities pass unchanged, and the resulting motion is computed in native code.
    nativeFling(getHandle(), velocityX, velocityY);
  }

  public void pan(double dx, double dy) {
    // dx and dy are screen offsets forwarded as they are.
    nativePan(getHandle(), dx, dy);
  }

  public void setInteracting(boolean interacting) {
    // Tells native code whether a user interaction is under way.
    nativeSetInteracting(getHandle(), interacting);
  }

  private static native long nativeGetBackgroundGrid(long handle);
  private static native void nativeSetBackgroundGrid(long handle, long backgroundGrid);
  private static native void nativeSetGrid(long handle, long grid);
  private static native long nativeGetLocationDisplay(long handle);
  private static native void nativeSetMagnifierImages(long handle, long mask, long overlay);
  private static native void nativeSetMagnifierCanPanMap(long handle, boolean canPan);
  private static native void nativeSetMagnifierEnabled(long handle, boolean enabled);
  private static native void nativeSetMagnifierLocation(long handle, double x, double y, boolean animated);
  private static native void nativeSetMap(long handle, long map);
  private static native double nativeGetMapRotation(long handle);
  private static native double nativeGetMapScale(long handle);
  private static native long nativeGetSpatialReference(long handle);
  private static native double nativeGetUnitsPerDip(long handle);
  private static native void nativeSetViewInsets(long handle, double left, double top, double right, double bottom);
  private static native long nativeGetVisibleArea(long handle);
  private static native int nativeGetWrapAroundMode(long handle);
  private static native void nativeSetWrapAroundMode(long handle, int wrapAroundMode);
  private static native boolean nativeIsUseLocationDisplayAnchor(long handle);
  private static native double[] nativeLocationToScreen(long handle, long mapPoint);
  private static native long nativeScreenToLocation(long handle, double x, double y);
  private static native long nativeSetViewpointCenterAsync(long handle, long center);
  private static native long nativeSetViewpointCenterAndScaleAsync(long handle, long center, double scale);
  private static native long nativeSetViewpointGeometryAsync(long handle, long geometry);
  private static native long nativeSetViewpointGeometryAndPaddingAsync(long handle, long geometry, double padding);
  private static native long nativeSetViewpointRotationAsync(long handle, double rotation);
  private static native long nativeSetViewpointScaleAsync(long handle, double scale);
  private static native void nativeRotate(long handle, double angle, double x, double y);
  private static native void nativeZoomIn(long handle, double x, double y);
  private static native void nativeZoomOut(long handle, double x, double y);
  private static native void nativeZoom(long handle, double scale, double x, double y);
  private static native void nativeFling(long handle, double velocityX, double velocityY);
  private static native void nativePan(long handle, double dx, double dy);
  private static native void nativeSetInteracting(long handle, boolean interacting);

}
