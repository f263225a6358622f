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

  public CoreHillshadeRenderer() {
    handle = nativeCreate();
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

  public Object getSlopeType() {
    return nativeGetSlopeType(getHandle());
  }

  public double getZFactor() {
    return nativeGetZFactor(getHandle());
  }

  private static native long nativeCreate();
  private static native double nativeGetAltitude(long handle);
  private static native double nativeGetAzimuth(long handle);
  private static native int nativeGetOutputBitDepth(long handle);
  private static native double nativeGetPixelSizeFactor(long handle);
  private static native double nativeGetPixelSizePower(long handle);
  private static native Object nativeGetSlopeType(long handle);
  private static native double nativeGetZFactor(long handle);
}
