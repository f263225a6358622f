package com.esri.arcgisruntime.raster;

import com.esri.arcgisruntime.internal.jni.CoreStandardDeviationStretchParameters;
import com.esri.arcgisruntime.internal.jni.CoreStretchParameters;

/**
 * Stretch parameters used to define the stretch based on the standard deviation of the distribution of the
 * pixel values in the raster.
 */
public final class StandardDeviationStretchParameters implements StretchParameters {

  private final CoreStandardDeviationStretchParameters mCoreStandardDeviationStretchParameters;
  /**
   * Cached at construction, so getFactor never calls into the core object.
   */
  private final double mFactor;

  /**
   * Constructs a StandardDeviationStretchParameters instance.
   *
   * @param factor the factor by which to multiply the standard deviation
   */
  public StandardDeviationStretchParameters(double factor) {
    // The factor is passed to the core object unchanged and kept for getFactor; no range check is
    // made here.
    mCoreStandardDeviationStretchParameters = new CoreStandardDeviationStretchParameters(factor);
    mFactor = factor;
  }

  /**
   * Creates an instance of StandardDeviationStretchParameters from a corresponding internal
   * IStandardDeviationStretchParameters instance.
   *
   * @param coreStretchParameters the internal IStandardDeviationStretchParameters instance
   * @return a new StandardDeviationStretchParameters instance with the same values as the proffered internal instance;
   *     null if the proffered instance is null
   */
  public static StandardDeviationStretchParameters createFromInternal(
      CoreStandardDeviationStretchParameters coreStretchParameters) {
    // Null maps to null; otherwise the factor is copied from the core instance.
    return coreStretchParameters == null ? null : new StandardDeviationStretchParameters(coreStretchParameters);
  }

  /**
   * Gets the factor by which to multiply the standard deviation.
   *
   * @return factor to multiply by the standard deviation
   */
  public double getFactor() {
    return mFactor;
  }

  @Override
  public CoreStretchParameters getInternal() {
    return mCoreStandardDeviationStretchParameters;
  }

  private StandardDeviationStretchParameters(
      CoreStandardDeviationStretchParameters coreStretchParameters) {
    mCoreStandardDeviationStretchParameters = coreStretchParameters;
    // Read once from the wrapped core instance. getFactor returns this stored value afterwards.
    mFactor = coreStretchParameters.getFactor();
  }
}
