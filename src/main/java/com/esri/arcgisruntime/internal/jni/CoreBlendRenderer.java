/*
 * Extends the hillshade renderer wrapper with a blend renderer built from an elevation raster,
 * per-band value ranges, no-data values, gammas, an optional color ramp and the hillshade
 * parameters, all handed to native code in a single constructor call. The getters read these
 * settings back from the native object, returning the numeric lists as CoreArray wrappers rather
 * than the Double arrays originally passed in, and createFromHandle adopts handles that native
 * code already owns.
 */
package com.esri.arcgisruntime.internal.jni;

public class CoreBlendRenderer extends CoreHillshadeRenderer {

  static {
    com.esri.arcgisruntime.ArcGISRuntimeEnvironment.initialize();
  }

  protected CoreBlendRenderer() {
  }

  /**
   * The six Double[] arguments go to native code as boxed Java arrays; all their interpretation
   * happens on the native side.
   */
  private static native long nativeCreate(long elevationRaster, Double[] sourceMinValues, Double[] sourceMaxValues,
      Double[] outputMinValues, Double[] outputMaxValues, Double[] noDataValues, Double[] gammas, long colorRamp,
      double altitude, double azimuth, double zFactor, int slopeType, double pixelSizeFactor, double pixelSizePower,
      int outputBitDepth);

  /**
   * slopeType must not be null.
   */
  public CoreBlendRenderer(CoreRaster elevationRaster, Double[] sourceMinValues, Double[] sourceMaxValues,
      Double[] outputMinValues, Double[] outputMaxValues, Double[] noDataValues, Double[] gammas, CoreColorRamp colorRamp,
      double altitude, double azimuth, double zFactor, CoreSlopeType slopeType, double pixelSizeFactor,
      double pixelSizePower, int outputBitDepth) {
    // A null raster or color ramp is sent as handle 0, and a null slopeType throws
    // NullPointerException from getValue before the native object is created.
    setHandle(nativeCreate(elevationRaster != null ? elevationRaster.getHandle() : 0, sourceMinValues, sourceMaxValues,
        outputMinValues, outputMaxValues, noDataValues, gammas, colorRamp != null ? colorRamp.getHandle() : 0, altitude,
        azimuth, zFactor, slopeType.getValue(), pixelSizeFactor, pixelSizePower, outputBitDepth));
  }

  /**
   * Writes the handle field declared in the superclass.
   */
  private void setHandle(long newHandle) {
    handle = newHandle;
  }

  public static CoreBlendRenderer createFromHandle(long nativeHandle) {
    // A zero handle gives null rather than a wrapper holding 0.
    if (nativeHandle == 0) {
      return null;
    }
    CoreBlendRenderer instance = new CoreBlendRenderer();
    instance.setHandle(nativeHandle);
    return instance;
  }

  private static native long nativeGetColorRamp(long handle);

  public CoreColorRamp getColorRamp() {
    // createFromHandle gives null when native code returns 0 for the color ramp.
    return CoreColorRamp.createFromHandle(nativeGetColorRamp(getHandle()));
  }

  private static native long nativeGetElevationRaster(long handle);

  public CoreRaster getElevationRaster() {
    return CoreRaster.fromPointer(nativeGetElevationRaster(getHandle()));
  }

  private static native long nativeGetGammas(long handle);

  public CoreArray getGammas() {
    // Each array getter returns a new CoreArray wrapper around the handle native code returns, not
    // a Java array.
    return CoreArray.fromHandle(nativeGetGammas(getHandle()));
  }

  private static native long nativeGetNoDataValues(long handle);

  public CoreArray getNoDataValues() {
    return CoreArray.fromHandle(nativeGetNoDataValues(getHandle()));
  }

  private static native long nativeGetOutputMaxValues(long handle);

  public CoreArray getOutputMaxValues() {
    return CoreArray.fromHandle(nativeGetOutputMaxValues(getHandle()));
  }

  private static native long nativeGetOutputMinValues(long handle);

  public CoreArray getOutputMinValues() {
    return CoreArray.fromHandle(nativeGetOutputMinValues(getHandle()));
  }

  private static native long nativeGetSourceMaxValues(long handle);

  public CoreArray getSourceMaxValues() {
    return CoreArray.fromHandle(nativeGetSourceMaxValues(getHandle()));
  }

  private static native long nativeGetSourceMinValues(long handle);

  public CoreArray getSourceMinValues() {
    return CoreArray.fromHandle(nativeGetSourceMinValues(getHandle()));
  }
}
