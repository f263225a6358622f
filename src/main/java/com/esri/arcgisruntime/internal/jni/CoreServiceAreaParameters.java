/*
 * Wraps a native service area parameters object. Facilities, point, polyline and polygon barriers,
 * return flags, output spatial reference, travel mode and direction, start time, and cutoff and
 * polygon settings are set or read by passing the handle to static native methods. Facilities and
 * each barrier kind have two setters, one taking a CoreVector of items and one taking a feature
 * table plus query parameters, and each kind also has a clear method. Enum setters pass getValue()
 * and getters map back with fromValue; object arguments cross as handles with null sent as 0,
 * except setStartTime, which passes the CoreDateTime object itself.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps one native service area parameters object through its handle.
 */
public class CoreServiceAreaParameters {

  static {
    // Ensures ArcGISRuntimeEnvironment.initialize runs before any native method of this class.
    ArcGISRuntimeEnvironment.initialize();
  }

  /**
   * Native pointer used by every method; 0 after dispose.
   */
  protected long handle;

  /**
   * A zero handle gives null. Otherwise the new wrapper owns the handle.
   */
  public static CoreServiceAreaParameters createFromHandle(long handle) {
    CoreServiceAreaParameters instance = null;
    if (handle != 0) {
      instance = new CoreServiceAreaParameters();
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
    // Only the first of dispose or the finalizer gets past compareAndSet, so nativeDestroy runs at
    // most once.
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
      dispose();
    } catch (Exception e) {
      System.err.println("Error - exception thrown in finalizer of CoreServiceAreaParameters.\n" + e.getMessage());
      e.printStackTrace();
    } finally {
      super.finalize();
    }
  }

  private final AtomicBoolean mDisposed = new AtomicBoolean(false);

  protected static native void nativeDestroy(long handle);

  protected CoreServiceAreaParameters() {
  }

  public void clearFacilities() {
    nativeClearFacilities(getHandle());
  }

  public String setStartTime(CoreDateTime dateTime) {
    // Unlike the other setters here, the CoreDateTime wrapper object goes to native code as is,
    // not through getHandle(), so a null argument arrives as a Java null rather than 0.
    return nativeSetStartTime(getHandle(), dateTime);
  }

  public String setReturnPointBarriers(boolean flag) {
    return nativeSetReturnPointBarriers(getHandle(), flag);
  }

  public void setFacilities(CoreArcGISFeatureTable arcGISFeatureTable, CoreQueryParameters queryParameters) {
    // Table form: the table handle and the query handle are both sent, each null as 0, to the
    // three-argument native overload.
    nativeSetFacilities(getHandle(), arcGISFeatureTable != null ? arcGISFeatureTable.getHandle() : 0, queryParameters != null ? queryParameters.getHandle() : 0);
  }

  public String setOutputSpatialReference(CoreSpatialReference spatialReference) {
    // Only the spatial reference handle crosses; a null argument is sent as 0.
    return nativeSetOutputSpatialReference(getHandle(), spatialReference != null ? spatialReference.getHandle() : 0);
  }

  public String setTravelMode(CoreTravelMode travelMode) {
    return nativeSetTravelMode(getHandle(), travelMode != null ? travelMode.getHandle() : 0);
  }

  public String setPolygonBufferDistance(double value) {
    return nativeSetPolygonBufferDistance(getHandle(), value);
  }

  public String getSearchWhereClause(String text) {
    // Passes the text argument and returns the string native code gives back; setSearchWhereClause
    // passes its two texts in the same order.
    return nativeGetSearchWhereClause(getHandle(), text);
  }

  public void setSearchWhereClause(String text, String text2) {
    nativeSetSearchWhereClause(getHandle(), text, text2);
  }

  public void clearPointBarriers() {
    nativeClearPointBarriers(getHandle());
  }

  public void setPointBarriers(CoreArcGISFeatureTable featureTable, CoreQueryParameters queryParameters) {
    // Point barriers taken from a feature table and query; the CoreVector form is
    // setPointBarriers(CoreVector) further down.
    nativeSetPointBarriersWithFeatureTableQueryParameters(getHandle(), featureTable != null ? featureTable.getHandle() : 0, queryParameters != null ? queryParameters.getHandle() : 0);
  }

  public void setReturnPolygonBarriers(boolean flag) {
    nativeSetReturnPolygonBarriers(getHandle(), flag);
  }

  public void clearPolygonBarriers() {
    nativeClearPolygonBarriers(getHandle());
  }

  public void setPolygonBarriers(CoreArcGISFeatureTable featureTable, CoreQueryParameters queryParameters) {
    // Polygon barriers follow the same table-and-query form, each handle sent as 0 when null.
    nativeSetPolygonBarriersWithFeatureTableQueryParameters(getHandle(), featureTable != null ? featureTable.getHandle() : 0, queryParameters != null ? queryParameters.getHandle() : 0);
  }

  public void setReturnPolygons(boolean flag) {
    nativeSetReturnPolygons(getHandle(), flag);
  }

  public void clearPolylineBarriers() {
    nativeClearPolylineBarriers(getHandle());
  }

  public void setPolylineBarriers(CoreArcGISFeatureTable featureTable, CoreQueryParameters queryParameters) {
    // Polyline barriers follow the same table-and-query form as the other barrier kinds.
    nativeSetPolylineBarriersWithFeatureTableQueryParameters(getHandle(), featureTable != null ? featureTable.getHandle() : 0, queryParameters != null ? queryParameters.getHandle() : 0);
  }

  public void setReturnPolylineBarriers(boolean flag) {
    nativeSetReturnPolylineBarriers(getHandle(), flag);
  }

  public void setReturnPolylines(boolean flag) {
    nativeSetReturnPolylines(getHandle(), flag);
  }

  public CoreVector getAccumulateAttributeNames() {
    // Returned as a CoreVector, whereas CoreRouteTaskInfo returns its accumulate attribute names
    // as a CoreArray.
    return CoreVector.fromHandle(nativeGetAccumulateAttributeNames(getHandle()));
  }

  public CoreVector getDefaultImpedanceCutoffs() {
    return CoreVector.fromHandle(nativeGetDefaultImpedanceCutoffs(getHandle()));
  }

  public CoreServiceAreaPolygonCutoffGeometry getGeometryAtCutoff() {
    // The native int is mapped through CoreServiceAreaPolygonCutoffGeometry.fromValue; the other
    // enum getters below work the same way.
    return CoreServiceAreaPolygonCutoffGeometry.fromValue(nativeGetGeometryAtCutoff(getHandle()));
  }

  public ServiceAreaOverlapGeometry getGeometryAtOverlap() {
    return ServiceAreaOverlapGeometry.fromValue(nativeGetGeometryAtOverlap(getHandle()));
  }

  public CoreSpatialReference getOutputSpatialReference() {
    // Wrapped by CoreSpatialReference.fromPointer each time; nothing is cached here.
    return CoreSpatialReference.fromPointer(nativeGetOutputSpatialReference(getHandle()));
  }

  public double getPolygonBufferDistance() {
    return nativeGetPolygonBufferDistance(getHandle());
  }

  public CoreServiceAreaPolygonDetail getPolygonDetail() {
    return CoreServiceAreaPolygonDetail.fromValue(nativeGetPolygonDetail(getHandle()));
  }

  public boolean isReturnPointBarriers() {
    return nativeIsReturnPointBarriers(getHandle());
  }

  public boolean isReturnPolygonBarriers() {
    return nativeIsReturnPolygonBarriers(getHandle());
  }

  public boolean isReturnPolygons() {
    return nativeIsReturnPolygons(getHandle());
  }

  public boolean isReturnPolylineBarriers() {
    return nativeIsReturnPolylineBarriers(getHandle());
  }

  public boolean isReturnPolylines() {
    return nativeIsReturnPolylines(getHandle());
  }

  public CoreDateTime getStartTime() {
    // Reads back through a handle wrapped by CoreDateTime.createFromHandle, although setStartTime
    // sends the wrapper object rather than a handle.
    return CoreDateTime.createFromHandle(nativeGetStartTime(getHandle()));
  }

  public TravelDirection getTravelDirection() {
    return TravelDirection.fromValue(nativeGetTravelDirection(getHandle()));
  }

  public CoreTravelMode getTravelMode() {
    return CoreTravelMode.createFromHandle(nativeGetTravelMode(getHandle()));
  }

  public void setFacilities(CoreVector facilities) {
    // Vector form: one handle, null as 0, goes to the two-argument nativeSetFacilities overload.
    nativeSetFacilities(getHandle(), facilities != null ? facilities.getHandle() : 0);
  }

  public void setPointBarriers(CoreVector pointBarriers) {
    nativeSetPointBarriers(getHandle(), pointBarriers != null ? pointBarriers.getHandle() : 0);
  }

  public void setPolygonBarriers(CoreVector polygonBarriers) {
    nativeSetPolygonBarriers(getHandle(), polygonBarriers != null ? polygonBarriers.getHandle() : 0);
  }

  public void setPolylineBarriers(CoreVector polylineBarriers) {
    nativeSetPolylineBarriers(getHandle(), polylineBarriers != null ? polylineBarriers.getHandle() : 0);
  }

  public void setGeometryAtCutoff(CoreServiceAreaPolygonCutoffGeometry geometryAtCutoff) {
    // getValue is called on the argument directly, so null throws NullPointerException before
    // native code is reached; the three enum setters below behave the same way.
    nativeSetGeometryAtCutoff(getHandle(), geometryAtCutoff.getValue());
  }

  public void setPolygonDetail(CoreServiceAreaPolygonDetail polygonDetail) {
    nativeSetPolygonDetail(getHandle(), polygonDetail.getValue());
  }

  public void setGeometryAtOverlap(ServiceAreaOverlapGeometry geometryAtOverlap) {
    nativeSetGeometryAtOverlap(getHandle(), geometryAtOverlap.getValue());
  }

  public void setTravelDirection(TravelDirection travelDirection) {
    nativeSetTravelDirection(getHandle(), travelDirection.getValue());
  }

  private static native void nativeClearFacilities(long handle);
  private static native String nativeSetStartTime(long handle, CoreDateTime dateTime);
  private static native String nativeSetReturnPointBarriers(long handle, boolean flag);
  /**
   * Three-argument overload used by the table form of setFacilities; the two-argument overload
   * near the end takes a vector handle.
   */
  private static native void nativeSetFacilities(long handle, long arcGISFeatureTable, long queryParameters);
  private static native String nativeSetOutputSpatialReference(long handle, long spatialReference);
  private static native String nativeSetTravelMode(long handle, long travelMode);
  private static native String nativeSetPolygonBufferDistance(long handle, double value);
  private static native String nativeGetSearchWhereClause(long handle, String text);
  private static native void nativeSetSearchWhereClause(long handle, String text, String text2);
  private static native void nativeClearPointBarriers(long handle);
  private static native void nativeSetPointBarriersWithFeatureTableQueryParameters(long handle, long featureTable, long queryParameters);
  private static native void nativeSetReturnPolygonBarriers(long handle, boolean flag);
  private static native void nativeClearPolygonBarriers(long handle);
  private static native void nativeSetPolygonBarriersWithFeatureTableQueryParameters(long handle, long featureTable, long queryParameters);
  private static native void nativeSetReturnPolygons(long handle, boolean flag);
  private static native void nativeClearPolylineBarriers(long handle);
  private static native void nativeSetPolylineBarriersWithFeatureTableQueryParameters(long handle, long featureTable, long queryParameters);
  private static native void nativeSetReturnPolylineBarriers(long handle, boolean flag);
  private static native void nativeSetReturnPolylines(long handle, boolean flag);
  private static native long nativeGetAccumulateAttributeNames(long handle);
  private static native long nativeGetDefaultImpedanceCutoffs(long handle);
  private static native int nativeGetGeometryAtCutoff(long handle);
  private static native int nativeGetGeometryAtOverlap(long handle);
  private static native long nativeGetOutputSpatialReference(long handle);
  private static native double nativeGetPolygonBufferDistance(long handle);
  private static native int nativeGetPolygonDetail(long handle);
  private static native boolean nativeIsReturnPointBarriers(long handle);
  private static native boolean nativeIsReturnPolygonBarriers(long handle);
  private static native boolean nativeIsReturnPolygons(long handle);
  private static native boolean nativeIsReturnPolylineBarriers(long handle);
  private static native boolean nativeIsReturnPolylines(long handle);
  private static native long nativeGetStartTime(long handle);
  private static native int nativeGetTravelDirection(long handle);
  private static native long nativeGetTravelMode(long handle);
  /**
   * Two-argument overload used by setFacilities(CoreVector).
   */
  private static native void nativeSetFacilities(long handle, long facilities);
  private static native void nativeSetPointBarriers(long handle, long pointBarriers);
  private static native void nativeSetPolygonBarriers(long handle, long polygonBarriers);
  private static native void nativeSetPolylineBarriers(long handle, long polylineBarriers);
  private static native void nativeSetGeometryAtCutoff(long handle, int geometryAtCutoff);
  private static native void nativeSetPolygonDetail(long handle, int polygonDetail);
  private static native void nativeSetGeometryAtOverlap(long handle, int geometryAtOverlap);
  private static native void nativeSetTravelDirection(long handle, int travelDirection);
}
