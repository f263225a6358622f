/*
 * Adds two native queries to CoreRasterRenderer: whether statistics are estimated, and the gamma
 * values as an array.
 */
package com.esri.arcgisruntime.internal.jni;

public class CoreBaseStretchRenderer extends CoreRasterRenderer
{

  protected CoreBaseStretchRenderer()
  {
    // this should never get called directly
    super();
  }

  public boolean isEstimateStatistics()
  {
    return nativeGetEstimateStatistics(getNativeHandle());
  }

  private static native boolean nativeGetEstimateStatistics(long nativeHandle);

  /**
   * fromHandleOfType picks CoreArray or CoreArrayObservable by native type, returns null for 0,
   * and throws for other types.
   */
  public CoreArray getGammas()
  {
    long gammasHandle = nativeGetGammas(getNativeHandle());
    CoreArray gammas = CoreArray.fromHandleOfType(gammasHandle);
    return gammas;
  }

  private static native long nativeGetGammas(long nativeHandle);
}
