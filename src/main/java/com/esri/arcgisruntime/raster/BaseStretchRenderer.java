package com.esri.arcgisruntime.raster;

import com.esri.arcgisruntime.impl.util.IdListParser;
import com.esri.arcgisruntime.internal.jni.CoreBaseStretchRenderer;

import java.util.List;

/**
 * A renderer that provides general color stretching to symbolize a raster by applying color values. This is an abstract
 * class, and not to be instantiated directly.
 */
public abstract class BaseStretchRenderer extends RasterRenderer {

  /**
   * Filled on the first call to getGammas and reused after that. Later changes in the core
   * renderer are not reflected.
   */
  private List<Double> mGammas;
  private final CoreBaseStretchRenderer mCoreBaseStretchRenderer;
  /**
   * Kept exactly as the subclass passed it. It is never rebuilt from the core renderer.
   */
  private final StretchParameters mStretchParameters;

  protected BaseStretchRenderer(CoreBaseStretchRenderer coreBaseStretchRenderer,
      StretchParameters stretchParameters) {
    super(coreBaseStretchRenderer);
    mCoreBaseStretchRenderer = coreBaseStretchRenderer;
    mStretchParameters = stretchParameters;
  }

  /**
   * Gets a list of gamma values.
   * Gamma is a value for altering the overall lightness/darkness of an image or data.
   * 
   * @return list of gamma values
   */
  public List<Double> getGammas() {
    // The conversion runs once, and every later call returns the same list instance.
    if (mGammas == null) {
      mGammas = IdListParser.toList(mCoreBaseStretchRenderer.getGammas());
    }
    return mGammas;
  }

  /**
   * Gets the stretch parameters used for this raster renderer. The values change depending on the concrete
   * implementation of StretchParameters.
   * 
   * @return the stretch parameters
   */
  public StretchParameters getStretchParameters() {
    return mStretchParameters;
  }

  /**
   * Returns a value indicating if statistics from the input data are estimated.
   * 
   * @return true if statistics from the input data are estimated
   */
  public boolean isEstimateStatistics() {
    return mCoreBaseStretchRenderer.isEstimateStatistics();
  }

  @Override
  public CoreBaseStretchRenderer getInternal() {
    return mCoreBaseStretchRenderer;
  }
}
