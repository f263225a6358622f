/*
 * Stretch-parameter subclass whose native object is created from a min and a max value, which are
 * read back through the inherited handle.
 */
package com.esri.arcgisruntime.internal.jni;

public class CorePercentClipStretchParameters extends CoreStretchParameters {

  /**
   * Creates no native object; the handle stays as the superclass leaves it.
   */
  private CorePercentClipStretchParameters()  {
  }



  private native static long nativeCreateWithMinAndMax(double min, double max);

  private native static double nativeGetMax(long handle);

  private native static double nativeGetMin(long handle);

  public double getMax()  {
    double rawValue = nativeGetMax(getHandle());

    return rawValue;
  }

  public double getMin()  {
    double rawValue = nativeGetMin(getHandle());

    return rawValue;
  }

  public CorePercentClipStretchParameters(double min, double max)  {
    handle = nativeCreateWithMinAndMax(min, max);
  }
}
