/*
 * Wraps a native hillshade renderer, storing its handle in the field inherited from
 * CoreRasterRenderer. All seven settings are given once to the public constructor and read back
 * through getters; this class exposes no setters. The slope type crosses the native boundary as an
 * int, converted with CoreSlopeType getValue and fromValue.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

/**
 * Wraps one native hillshade renderer object through its handle.
 */
public class CoreHillshadeRenderer extends CoreRasterRenderer {

  static {
    ArcGISRuntimeEnvironment.initialize();
  }

  /**
   * A zero handle gives null. Otherwise the new wrapper owns the handle.
   */
  public static CoreHillshadeRenderer fromPointer(long handle) {
    CoreHillshadeRenderer instance = null;
    if (handle != 0) {
      instance = new CoreHillshadeRenderer();
      instance.handle = handle;
    }
    return instance;
  }

  /**
   * Sets no handle itself; fromPointer assigns one right after construction.
   */
  protected CoreHillshadeRenderer() {
  }

  public double getAltitude() {
    return nativeGetAltitude(getHandle());
  }

  public double getAzimuth() {
    return nativeGetAzimuth(getHandle());
  }

  public int getOutputBitDepth() {
    return nativeGetOutputBitDepth(getHandle());
  }

  public double getPixelSizeFactor() {
    return nativeGetPixelSizeFactor(getHandle());
  }

  public double getPixelSizePower() {
    return nativeGetPixelSizePower(getHandle());
  }

  public CoreSlopeType getSlopeType() {
    // A slope type code with no matching CoreSlopeType constant makes fromValue throw.
    return CoreSlopeType.fromValue(nativeGetSlopeType(getHandle()));
  }

  public double getZFactor() {
    return nativeGetZFactor(getHandle());
  }

  public CoreHillshadeRenderer(double altitude, double azimuth, double zFactor, CoreSlopeType slopeType, double pixelSizeFactor, double pixelSizePower, int outputBitDepth) {
    // A null slopeType throws NullPointerException from getValue, so no native renderer is created
    // in that case. The other arguments go through unchanged in the order altitude, azimuth,
    // zFactor, slope type code, pixel size factor, pixel size power, output bit depth.
    handle = nativeCreateWithAltitudeAzimuthZFactorSlopeTypePixelSizeFactorPixelSizePowerOutputBitDepth(altitude, azimuth, zFactor, slopeType.getValue(), pixelSizeFactor, pixelSizePower, outputBitDepth);
  }

  private static native double nativeGetAltitude(long handle);
  private static native double nativeGetAzimuth(long handle);
  private static native int nativeGetOutputBitDepth(long handle);
  private static native double nativeGetPixelSizeFactor(long handle);
  private static native double nativeGetPixelSizePower(long handle);
  private static native int nativeGetSlopeType(long handle);
  private static native double nativeGetZFactor(long handle);
  private static native long nativeCreateWithAltitudeAzimuthZFactorSlopeTypePixelSizeFactorPixelSizePowerOutputBitDepth(double altitude, double azimuth, double zFactor, int slopeType, double pixelSizeFactor, double pixelSizePower, int outputBitDepth);
}
