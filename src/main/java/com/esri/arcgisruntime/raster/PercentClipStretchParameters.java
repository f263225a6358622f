package com.esri.arcgisruntime.raster;

import com.esri.arcgisruntime.internal.jni.CorePercentClipStretchParameters;
import com.esri.arcgisruntime.internal.jni.CoreStretchParameters;

/**
 * Stretch parameters used to define the stretch of a raster based on clipping a percentage from each end of the
 * histogram of the pixel values in the raster.
 */
public final class PercentClipStretchParameters implements StretchParameters {

  /**
   * The min and max values are cached at construction, so getMin and getMax never call into the
   * core object.
   */
  private final CorePercentClipStretchParameters mCorePercentClipStretchParameters;
  private final double mMax;
  private final double mMin;

  /**
   * Constructs a PercentClipStretchParameters instance.
   *
   * @param min specifies the percentage of clipping to apply to the lower end of the
   *     histogram of the pixel values in the raster
   * @param max specifies the percentage of clipping to apply to the upper end of the
   *     histogram of the pixel values in the raster
   */
  public PercentClipStretchParameters(double min, double max) {
    // The values go to the core object unchanged, and the same values are kept for the getters; no
    // range check is made here.
    mCorePercentClipStretchParameters = new CorePercentClipStretchParameters(min, max);
    mMin = min;
    mMax = max;
  }

  /**
   * Creates an instance of PercentClipStretchParameters from a corresponding internal
   * IPercentClipStretchParameters instance.
   *
   * @param coreStretchParameters the internal IPercentClipStretchParameters instance
   * @return a new PercentClipStretchParameters instance with the same values as the proffered internal instance; null if
   *     the proffered instance is null
   */
  public static PercentClipStretchParameters createFromInternal(
      CorePercentClipStretchParameters coreStretchParameters) {
    // Null maps to null; otherwise the private constructor copies min and max from the core
    // instance.
    return coreStretchParameters == null ? null : new PercentClipStretchParameters(coreStretchParameters);
  }

  @Override
  public CoreStretchParameters getInternal() {
    return mCorePercentClipStretchParameters;
  }

  /**
   * Gets the percentage of clipping to apply to the upper end of the histogram of the pixel values in the raster.
   *
   * @return the percentage of clipping to apply to the upper end of the
   * histogram of the pixel values in the raster
   */
  public double getMax() {
    return mMax;
  }

  /**
   * Gets the percentage of clipping to apply to the lower end of the histogram of the pixel values in the raster.
   *
   * @return the percentage of clipping to apply to the lower end of the
   * histogram of the pixel values in the raster
   */
  public double getMin() {
    return mMin;
  }

  /**
   * Wraps an existing core instance and reads min and max from it once. Later getter calls return
   * these stored values.
   */
  private PercentClipStretchParameters(CorePercentClipStretchParameters coreStretchParameters) {
    mCorePercentClipStretchParameters = coreStretchParameters;
    mMin = coreStretchParameters.getMin();
    mMax = coreStretchParameters.getMax();
  }
}
