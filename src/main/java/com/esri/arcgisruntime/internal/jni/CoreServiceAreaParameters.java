package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps one native service area parameters object through its handle.
 */
public class CoreServiceAreaParameters {

  static {
    ArcGISRuntimeEnvironment.initialize();
  }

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

  public CoreServiceAreaParameters() {
    handle = nativeCreate();
  }

  public void a() {
    nativeClearFacilities(getHandle());
  }

  public String a(CoreDateTime dateTime) {
    return nativeSetStartTime(getHandle(), dateTime);
  }

  public String a(boolean flag) {
    return nativeSetReturnPointBarriers(getHandle(), flag);
  }

  public void a(CoreArcGISFeatureTable arcGISFeatureTable, CoreQueryParameters queryParameters) {
    nativeSetFacilities(getHandle(), arcGISFeatureTable != null ? arcGISFeatureTable.getHandle() : 0, queryParameters != null ? queryParameters.getHandle() : 0);
  }

  public String a(CoreSpatialReference spatialReference) {
    return nativeSetOutputSpatialReference(getHandle(), spatialReference != null ? spatialReference.getHandle() : 0);
  }

  public String a(CoreTravelMode travelMode) {
    return nativeSetTravelMode(getHandle(), travelMode != null ? travelMode.getHandle() : 0);
  }

  public String a(double value) {
    return nativeSetPolygonBufferDistance(getHandle(), value);
  }

  public String a(String text) {
    return nativeGetSearchWhereClause(getHandle(), text);
  }

  public void a(String text, String text2) {
    nativeSetSearchWhereClause(getHandle(), text, text2);
  }

  public void b() {
    nativeClearPointBarriers(getHandle());
  }

  public void b(CoreArcGISFeatureTable arcGISFeatureTable, Object objectValue) {
    nativeSetPointBarriers(getHandle(), arcGISFeatureTable, objectValue);
  }

  public void b(boolean flag) {
    nativeSetReturnPolygonBarriers(getHandle(), flag);
  }

  public void c() {
    nativeClearPolygonBarriers(getHandle());
  }

  public void c(CoreArcGISFeatureTable arcGISFeatureTable, Object objectValue) {
    nativeSetPolygonBarriers(getHandle(), arcGISFeatureTable, objectValue);
  }

  public void c(boolean flag) {
    nativeSetReturnPolygons(getHandle(), flag);
  }

  public void d() {
    nativeClearPolylineBarriers(getHandle());
  }

  public void d(CoreArcGISFeatureTable arcGISFeatureTable, Object objectValue) {
    nativeSetPolylineBarriers(getHandle(), arcGISFeatureTable, objectValue);
  }

  public void d(boolean flag) {
    nativeSetReturnPolylineBarriers(getHandle(), flag);
  }

  public void e(boolean flag) {
    nativeSetReturnPolylines(getHandle(), flag);
  }

  public CoreVector g() {
    return CoreVector.fromHandle(nativeGetAccumulateAttributeNames(getHandle()));
  }

  public CoreVector h() {
    return CoreVector.fromHandle(nativeGetDefaultImpedanceCutoffs(getHandle()));
  }

  public Object i() {
    return nativeGetGeometryAtCutoff(getHandle());
  }

  public Object j() {
    return nativeGetGeometryAtOverlap(getHandle());
  }

  public CoreSpatialReference l() {
    return CoreSpatialReference.fromPointer(nativeGetOutputSpatialReference(getHandle()));
  }

  public double m() {
    return nativeGetPolygonBufferDistance(getHandle());
  }

  public Object n() {
    return nativeGetPolygonDetail(getHandle());
  }

  public boolean o() {
    return nativeIsReturnPointBarriers(getHandle());
  }

  public boolean p() {
    return nativeIsReturnPolygonBarriers(getHandle());
  }

  public boolean q() {
    return nativeIsReturnPolygons(getHandle());
  }

  public boolean r() {
    return nativeIsReturnPolylineBarriers(getHandle());
  }

  public boolean s() {
    return nativeIsReturnPolylines(getHandle());
  }

  public CoreDateTime t() {
    return CoreDateTime.createFromHandle(nativeGetStartTime(getHandle()));
  }

  public Object u() {
    return nativeGetTravelDirection(getHandle());
  }

  public CoreTravelMode v() {
    return CoreTravelMode.createFromHandle(nativeGetTravelMode(getHandle()));
  }

  private static native long nativeCreate();
  private static native void nativeClearFacilities(long handle);
  private static native String nativeSetStartTime(long handle, CoreDateTime dateTime);
  private static native String nativeSetReturnPointBarriers(long handle, boolean flag);
  private static native void nativeSetFacilities(long handle, long arcGISFeatureTable, long queryParameters);
  private static native String nativeSetOutputSpatialReference(long handle, long spatialReference);
  private static native String nativeSetTravelMode(long handle, long travelMode);
  private static native String nativeSetPolygonBufferDistance(long handle, double value);
  private static native String nativeGetSearchWhereClause(long handle, String text);
  private static native void nativeSetSearchWhereClause(long handle, String text, String text2);
  private static native void nativeClearPointBarriers(long handle);
  private static native void nativeSetPointBarriers(long handle, CoreArcGISFeatureTable arcGISFeatureTable, Object objectValue);
  private static native void nativeSetReturnPolygonBarriers(long handle, boolean flag);
  private static native void nativeClearPolygonBarriers(long handle);
  private static native void nativeSetPolygonBarriers(long handle, CoreArcGISFeatureTable arcGISFeatureTable, Object objectValue);
  private static native void nativeSetReturnPolygons(long handle, boolean flag);
  private static native void nativeClearPolylineBarriers(long handle);
  private static native void nativeSetPolylineBarriers(long handle, CoreArcGISFeatureTable arcGISFeatureTable, Object objectValue);
  private static native void nativeSetReturnPolylineBarriers(long handle, boolean flag);
  private static native void nativeSetReturnPolylines(long handle, boolean flag);
  private static native long nativeGetAccumulateAttributeNames(long handle);
  private static native long nativeGetDefaultImpedanceCutoffs(long handle);
  private static native Object nativeGetGeometryAtCutoff(long handle);
  private static native Object nativeGetGeometryAtOverlap(long handle);
  private static native long nativeGetOutputSpatialReference(long handle);
  private static native double nativeGetPolygonBufferDistance(long handle);
  private static native Object nativeGetPolygonDetail(long handle);
  private static native boolean nativeIsReturnPointBarriers(long handle);
  private static native boolean nativeIsReturnPolygonBarriers(long handle);
  private static native boolean nativeIsReturnPolygons(long handle);
  private static native boolean nativeIsReturnPolylineBarriers(long handle);
  private static native boolean nativeIsReturnPolylines(long handle);
  private static native long nativeGetStartTime(long handle);
  private static native Object nativeGetTravelDirection(long handle);
  private static native long nativeGetTravelMode(long handle);
}
