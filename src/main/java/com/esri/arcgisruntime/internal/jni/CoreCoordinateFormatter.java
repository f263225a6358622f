/*
 * Converts points to and from text coordinate notations (GARS, GEOREF, USNG, MGRS, UTM and
 * latitude-longitude). It does this entirely through static methods that call native code. Point
 * arguments are reduced to their handles, with 0 for null, and enum arguments to their int values.
 * String results come back as UTF-8 bytes. Parsing methods return a CorePoint wrapper built from
 * the returned handle, in the given spatial reference. The instance handle, createFromHandle and
 * dispose follow the usual ownership pattern, but no conversion depends on an instance.
 */
package com.esri.arcgisruntime.internal.jni;

public class CoreCoordinateFormatter {

  /**
   * Set once by dispose, so an adopted handle is destroyed at most once.
   */
  private final java.util.concurrent.atomic.AtomicBoolean mDisposed = new java.util.concurrent.atomic.AtomicBoolean(false);

  protected long handle;

  protected static native void nativeDestroy(long handle);

  static {
    com.esri.arcgisruntime.ArcGISRuntimeEnvironment.initialize();
  }

  protected CoreCoordinateFormatter() {
  }

  private void setHandle(long newHandle) {
    handle = newHandle;
  }

  public static CoreCoordinateFormatter createFromHandle(long nativeHandle) {
    if (nativeHandle == 0) {
      return null;
    }
    CoreCoordinateFormatter instance = new CoreCoordinateFormatter();
    instance.setHandle(nativeHandle);
    return instance;
  }

  public long getHandle() {
    return handle;
  }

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
    } finally {
      super.finalize();
    }
  }

  private static native byte[] nativeToGars(long value);

  public static String toGars(CorePoint value) {
    // A null point is sent as handle 0, and the native side decides the outcome.
    byte[] bytes = nativeToGars(value != null ? value.getHandle() : 0);
    try {
      // A null byte array yields null. Otherwise the bytes are decoded as UTF-8.
      return bytes != null ? new String(bytes, "UTF-8") : null;
    } catch (java.io.UnsupportedEncodingException e) {
      // UTF-8 support is mandatory in Java, so this rewrap into ArcGISRuntimeException is not
      // expected to run.
      throw new com.esri.arcgisruntime.ArcGISRuntimeException(ErrorCode.COMMONUSERDEFINEDFAILURE.getValue(), com.esri.arcgisruntime.ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME, null, null, e);
    }
  }

  private static native byte[] nativeToGeoRef(long value0, int value1);

  public static String toGeoRef(CorePoint value0, int value1) {
    // The int argument is forwarded unchanged after the point handle.
    byte[] bytes = nativeToGeoRef(value0 != null ? value0.getHandle() : 0, value1);
    try {
      return bytes != null ? new String(bytes, "UTF-8") : null;
    } catch (java.io.UnsupportedEncodingException e) {
      throw new com.esri.arcgisruntime.ArcGISRuntimeException(ErrorCode.COMMONUSERDEFINEDFAILURE.getValue(), com.esri.arcgisruntime.ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME, null, null, e);
    }
  }

  private static native byte[] nativeToUsng(long value0, int value1, boolean value2);

  public static String toUsng(CorePoint value0, int value1, boolean value2) {
    // The int and boolean arguments are forwarded unchanged, in their declared order.
    byte[] bytes = nativeToUsng(value0 != null ? value0.getHandle() : 0, value1, value2);
    try {
      return bytes != null ? new String(bytes, "UTF-8") : null;
    } catch (java.io.UnsupportedEncodingException e) {
      throw new com.esri.arcgisruntime.ArcGISRuntimeException(ErrorCode.COMMONUSERDEFINEDFAILURE.getValue(), com.esri.arcgisruntime.ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME, null, null, e);
    }
  }

  private static native long nativeFromGeoRef(String geoRef, long spatialReference);

  public static CorePoint fromGeoRef(String geoRef, CoreSpatialReference spatialReference) {
    // A null spatial reference is sent as 0. The returned handle is wrapped by
    // CorePoint.fromHandle.
    return CorePoint.fromHandle(nativeFromGeoRef(geoRef, spatialReference != null ? spatialReference.getHandle() : 0));
  }

  private static native long nativeFromLatitudeLongitude(String latitudeLongitude, long spatialReference);

  public static CorePoint fromLatitudeLongitude(String latitudeLongitude, CoreSpatialReference spatialReference) {
    // Same shape as fromGeoRef, but for a latitude-longitude string.
    return CorePoint.fromHandle(nativeFromLatitudeLongitude(latitudeLongitude, spatialReference != null ? spatialReference.getHandle() : 0));
  }

  private static native long nativeFromUsng(String usng, long spatialReference);

  public static CorePoint fromUsng(String usng, CoreSpatialReference spatialReference) {
    return CorePoint.fromHandle(nativeFromUsng(usng, spatialReference != null ? spatialReference.getHandle() : 0));
  }

  private static native long nativeFromGars(String gars, long spatialReference, int conversionMode);

  public static CorePoint fromGars(String gars, CoreSpatialReference spatialReference, GarsConversionMode conversionMode) {
    // conversionMode.getValue() is evaluated before the native call, so a null mode throws
    // NullPointerException.
    return CorePoint.fromHandle(nativeFromGars(gars, spatialReference != null ? spatialReference.getHandle() : 0, conversionMode.getValue()));
  }

  private static native long nativeFromMgrs(String mgrs, long spatialReference, int conversionMode);

  public static CorePoint fromMgrs(String mgrs, CoreSpatialReference spatialReference, MgrsConversionMode conversionMode) {
    // Mode handling matches fromGars, with the int taken from MgrsConversionMode.
    return CorePoint.fromHandle(nativeFromMgrs(mgrs, spatialReference != null ? spatialReference.getHandle() : 0, conversionMode.getValue()));
  }

  private static native long nativeFromUtm(String utm, long spatialReference, int conversionMode);

  public static CorePoint fromUtm(String utm, CoreSpatialReference spatialReference, UtmConversionMode conversionMode) {
    // Mode handling matches fromGars, with the int taken from UtmConversionMode.
    return CorePoint.fromHandle(nativeFromUtm(utm, spatialReference != null ? spatialReference.getHandle() : 0, conversionMode.getValue()));
  }

  private static native byte[] nativeToLatitudeLongitude(long point, int format, int decimalPlaces);

  public static String toLatitudeLongitude(CorePoint point, LatitudeLongitudeFormat format, int decimalPlaces) {
    // The format enum becomes its int value (a null format throws), and decimalPlaces is forwarded
    // unchanged.
    byte[] bytes = nativeToLatitudeLongitude(point != null ? point.getHandle() : 0, format.getValue(), decimalPlaces);
    try {
      return bytes != null ? new String(bytes, "UTF-8") : null;
    } catch (java.io.UnsupportedEncodingException e) {
      throw new com.esri.arcgisruntime.ArcGISRuntimeException(ErrorCode.COMMONUSERDEFINEDFAILURE.getValue(), com.esri.arcgisruntime.ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME, null, null, e);
    }
  }

  private static native byte[] nativeToMgrs(long point, int conversionMode, int precision, boolean addSpaces);

  public static String toMgrs(CorePoint point, MgrsConversionMode conversionMode, int precision, boolean addSpaces) {
    // The mode is sent as its int, and precision and addSpaces are forwarded as given.
    byte[] bytes = nativeToMgrs(point != null ? point.getHandle() : 0, conversionMode.getValue(), precision, addSpaces);
    try {
      return bytes != null ? new String(bytes, "UTF-8") : null;
    } catch (java.io.UnsupportedEncodingException e) {
      throw new com.esri.arcgisruntime.ArcGISRuntimeException(ErrorCode.COMMONUSERDEFINEDFAILURE.getValue(), com.esri.arcgisruntime.ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME, null, null, e);
    }
  }

  private static native byte[] nativeToUtm(long point, int conversionMode, boolean addSpaces);

  public static String toUtm(CorePoint point, UtmConversionMode conversionMode, boolean addSpaces) {
    // The mode is sent as its int, and addSpaces is forwarded unchanged.
    byte[] bytes = nativeToUtm(point != null ? point.getHandle() : 0, conversionMode.getValue(), addSpaces);
    try {
      return bytes != null ? new String(bytes, "UTF-8") : null;
    } catch (java.io.UnsupportedEncodingException e) {
      throw new com.esri.arcgisruntime.ArcGISRuntimeException(ErrorCode.COMMONUSERDEFINEDFAILURE.getValue(), com.esri.arcgisruntime.ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME, null, null, e);
    }
  }
}
