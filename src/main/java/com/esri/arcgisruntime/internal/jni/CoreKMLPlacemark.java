/*
 * Extends the CoreKMLNode wrapper with what a native kml placemark adds: its attributes, its
 * geometry or geometries, its graphic type, and a callout location computed from a tap point and a
 * map view. A placemark can be created around a CoreKMLGeometry, and like its parent it reads
 * everything through static native calls on the inherited handle.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

/**
 * Wraps one native kml placemark object through its handle.
 */
public class CoreKMLPlacemark extends CoreKMLNode {

  static {
    ArcGISRuntimeEnvironment.initialize();
  }

  /**
   * A zero handle gives null. Otherwise the new wrapper owns the handle.
   */
  public static CoreKMLPlacemark fromPointer(long handle) {
    CoreKMLPlacemark instance = null;
    if (handle != 0) {
      // Builds the subclass wrapper around an existing handle; destruction stays with
      // CoreKMLNode's release and finalizer.
      instance = new CoreKMLPlacemark();
      instance.handle = handle;
    }
    return instance;
  }

  protected CoreKMLPlacemark() {
  }

  public CorePoint computeCalloutLocation(CorePoint tapLocation, CoreMapView mapView) {
    // The tap point and map view go as handles, with null sent as 0, and the resulting handle is
    // wrapped by CorePoint.fromHandle.
    return CorePoint.fromHandle(nativeComputeCalloutLocation(getHandle(), tapLocation != null ? tapLocation.getHandle() : 0, mapView != null ? mapView.getHandle() : 0));
  }

  public CoreDictionary getAttributes() {
    return CoreDictionary.createFromHandle(nativeGetAttributes(getHandle()));
  }

  public CoreArray getGeometries() {
    // getGeometries returns one CoreArray wrapper for all geometries, while getGeometry returns a
    // single CoreGeometry.
    return CoreArray.fromHandle(nativeGetGeometries(getHandle()));
  }

  public CoreGeometry getGeometry() {
    return CoreGeometry.createFromHandle(nativeGetGeometry(getHandle()));
  }

  public CoreKMLGraphicType getGraphicType() {
    // The graphic type arrives as an int code and is converted by CoreKMLGraphicType.fromValue.
    return CoreKMLGraphicType.fromValue(nativeGetGraphicType(getHandle()));
  }

  public CoreKMLPlacemark(CoreKMLGeometry geometry) {
    // A null geometry is sent as handle 0.
    handle = nativeCreateWithGeometry(geometry != null ? geometry.getHandle() : 0);
  }

  private static native long nativeComputeCalloutLocation(long handle, long tapLocation, long mapView);
  private static native long nativeGetAttributes(long handle);
  private static native long nativeGetGeometries(long handle);
  private static native long nativeGetGeometry(long handle);
  private static native int nativeGetGraphicType(long handle);
  private static native long nativeCreateWithGeometry(long geometry);
}
