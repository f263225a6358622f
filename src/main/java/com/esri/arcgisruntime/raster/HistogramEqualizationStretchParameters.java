/*
 * Wraps a native histogram-equalization stretch parameter object so it can be passed wherever
 * StretchParameters is expected. The public constructor creates a fresh native object, while
 * createFromInternal wraps an existing one.
 */
package com.esri.arcgisruntime.raster;

import com.esri.arcgisruntime.internal.jni.CoreHistogramEqualizationStretchParameters;
import com.esri.arcgisruntime.internal.jni.CoreStretchParameters;

/**
 * Stretch parameters for a histogram equalization stretch.
 */
public final class HistogramEqualizationStretchParameters implements StretchParameters {
  /**
   * Fixed at construction; getInternal returns it typed as the base CoreStretchParameters.
   */
  private final CoreHistogramEqualizationStretchParameters mCoreHistogramEqualizationStretchParameters;

  /**
   * Initializes a new instance of the HistogramEqualizationStretchParameters type.
   */
  public HistogramEqualizationStretchParameters() {
    mCoreHistogramEqualizationStretchParameters = new CoreHistogramEqualizationStretchParameters();
  }

  public static HistogramEqualizationStretchParameters createFromInternal(
      CoreHistogramEqualizationStretchParameters coreHistogramEqualizationStretchParameters) {
    // A null native object yields null rather than an empty wrapper.
    return coreHistogramEqualizationStretchParameters == null ? null
        : new HistogramEqualizationStretchParameters(coreHistogramEqualizationStretchParameters);
  }

  @Override
  public CoreStretchParameters getInternal() {
    return mCoreHistogramEqualizationStretchParameters;
  }

  /**
   * Private, so outside code wraps existing native objects only through createFromInternal and its
   * null check.
   */
  private HistogramEqualizationStretchParameters(
      CoreHistogramEqualizationStretchParameters coreHistogramEqualizationStretchParameters) {
    mCoreHistogramEqualizationStretchParameters = coreHistogramEqualizationStretchParameters;
  }
}
