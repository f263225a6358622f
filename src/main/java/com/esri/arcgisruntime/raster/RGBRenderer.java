package com.esri.arcgisruntime.raster;

import com.esri.arcgisruntime.impl.util.Preconditions;
import com.esri.arcgisruntime.impl.util.ArrayConverter;
import com.esri.arcgisruntime.impl.util.IdListParser;
import com.esri.arcgisruntime.impl.util.CoreConverter;
import com.esri.arcgisruntime.internal.jni.CoreRGBRenderer;

import java.util.List;

/**
 * A raster renderer that can be applied to a raster layer to visualize raster data with 3 bands, combined
 * to create an RGB color triplet. A pansharpen technique can optionally be applied using a
 * panchromatic or multispectral raster.
 */
public final class RGBRenderer extends BaseStretchRenderer {

  private final CoreRGBRenderer mCoreRGBRenderer;

  /**
   * Lazily filled caches: null means not yet read from the core renderer. Once set they are never
   * refreshed.
   */
  private List<Integer> mBandIndexes;
  private Raster mPanchromaticRaster;
  private List<Double> mWeights;

  public enum PansharpenType {
    /**
     * A Pansharpen type to use no pansharpen techniques
     */
    NONE,
    /**
     * Intensity, Hue and Saturation Pansharpen type
     */
    IHS,
    /**
     * Brovey Pansharpen type
     */
    BROVEY,
    /**
     * Simple Arithmetic Mean Pansharpen type
     */
    MEAN,
    /**
     * ESRI Pansharpen type
     */
    ESRI,
    /**
     * Gram - Schmidt Pansharpen type
     */
    GRAM_SCHMIDT;
  }

  /**
   * Constructs an RGBRenderer instance.
   *
   * @param stretchParameters    the parameters that specify the stretch to apply
   * @param bandIndexes          the 0-based indexes of the bands to use from the raster
   * @param nullColor            the values of the null color
   * @param useGammaStretch      if true, applies a gamma stretch to the raster
   */
  public RGBRenderer(StretchParameters stretchParameters, List<Integer> bandIndexes,
      List<Double> nullColor, boolean useGammaStretch) {
    // The core renderer is built by a static helper so the null check on stretchParameters runs
    // inside the this(...) call.
    this(RGBRenderer.createCoreRGBRenderer(stretchParameters, bandIndexes, nullColor, useGammaStretch),
        stretchParameters);
  }

  /**
   * Creates an internal IRGBRenderer instance.
   *
   * @param stretchParameters    the parameters that specify the stretch to apply
   * @param bandIndexes          the 0-based indexes of the bands to use from the raster
   * @param nullColor            the values of the null color
   * @param useGammaStretch      if true, applies a gamma stretch to the raster
   */
  private static CoreRGBRenderer createCoreRGBRenderer(StretchParameters stretchParameters, List<Integer> bandIndexes,
      List<Double> nullColor, boolean useGammaStretch) {
    Preconditions.checkNotNull(stretchParameters, "stretchParameters");
    // Only stretchParameters is checked here. bandIndexes and nullColor are passed to
    // ListConverter as given.
    return new CoreRGBRenderer(stretchParameters.getInternal(),
        ArrayConverter.toArray(bandIndexes, Integer.class),
        ArrayConverter.toArray(nullColor, Double.class),
        useGammaStretch);
  }

  /**
   * Gets the 0-based indexes of the 3 bands in the raster to be used in the renderer.
   *
   * @return List&lt;Integer&gt;
   */
  public List<Integer> getBandIndexes() {
    // The first call reads from the core renderer. Later calls return the same list instance.
    if (mBandIndexes == null) {
      mBandIndexes = IdListParser.toList(mCoreRGBRenderer.getBandIndexes());
    }
    return mBandIndexes;
  }

  /**
   * Gets the panchromatic or multispectral raster to use to perform pansharpen on the raster.
   *
   * @return Raster
   */
  public Raster getPanchromaticRaster() {
    // If the core renderer has no panchromatic raster, this stays null and the core is asked again
    // on each call. The result is always a plain Raster wrapper, never a subclass, and never the
    // instance passed to the constructor.
    if (mPanchromaticRaster == null) {
      mPanchromaticRaster = Raster.createFromInternal(mCoreRGBRenderer.getPanchromaticRaster());
    }
    return mPanchromaticRaster;
  }

  /**
   * Gets the type of algorithm to pansharpen the raster.
   *
   * @return PansharpenType representing the pansharpen type
   */
  public PansharpenType getPansharpenType() {
    // Not cached; it is converted from the core value on every call.
    return CoreConverter.fromCore(mCoreRGBRenderer.getPansharpenType());
  }

  /**
   * Gets a list of weights used to blend the red, green, and blue renderer bands with the panchromatic data set.
   *
   * @return List&lt;Double&gt;
   */
  public List<Double> getWeights() {
    // Same lazy pattern as getBandIndexes: read once, then the same list is returned.
    if (mWeights == null) {
      mWeights = IdListParser.toList(mCoreRGBRenderer.getWeights());
    }
    return mWeights;
  }

  /**
   * Constructs an RGBRenderer instance.
   *
   * @param stretchParameters    the parameters that specify the stretch to apply
   * @param bandIndexes          the 0-based indexes of the bands to use from the raster
   * @param nullColor            the values of the null color
   * @param useGammaStretch      if true, applies a gamma stretch to the raster
   * @param pansharpenType       algorithm to pansharpen the rasters
   * @param panchromaticRaster    panchromatic or multispectral raster to use to perform the pansharpen
   *                              on this raster; may be null only if pansharpenType is NONE
   * @param weights              list of weights to blend the red, green, and blue bands of the raster with the
   *                             panchromatic dataset
   */
  public RGBRenderer(StretchParameters stretchParameters, List<Integer> bandIndexes,
      List<Double> nullColor, boolean useGammaStretch, PansharpenType pansharpenType, Raster panchromaticRaster,
      List<Double> weights) {
    // Validation and pansharpen rules are applied in the static helper before delegating.
    this(RGBRenderer.createCoreRGBRendererWithPansharpen(stretchParameters, bandIndexes, nullColor, useGammaStretch,
        pansharpenType, panchromaticRaster, weights), stretchParameters);
  }

  /**
   * Constructs an RGBRenderer instance with the given core instance and stretch parameters.
   *
   * @param coreRGBRenderer   the internal RGBRenderer instance
   * @param stretchParameters the parameters that specify the stretch to apply
   */
  private RGBRenderer(CoreRGBRenderer coreRGBRenderer, StretchParameters stretchParameters) {
    // The stretch parameters go to the base class. This class keeps only the typed core renderer
    // and the lazy caches.
    super(coreRGBRenderer, stretchParameters);
    mCoreRGBRenderer = coreRGBRenderer;
  }

  @Override
  public CoreRGBRenderer getInternal() {
    return mCoreRGBRenderer;
  }

  /**
   * Creates an internal IRGBRenderer instance.
   *
   * @param stretchParameters    the parameters that specify the stretch to apply
   * @param bandIndexes          the 0-based indexes of the bands to use from the raster
   * @param nullColor            the values of the null color
   * @param useGammaStretch      if true, applies a gamma stretch to the raster
   * @param pansharpenType       algorithm to pansharpen the rasters
   * @param panchromaticRaster    panchromatic or multispectral raster to use to perform the pansharpen on this
   *                              raster
   * @param weights              list of weights to blend the red, green, and blue bands of the raster with the
   *                             panchromatic dataset
   */
  private static CoreRGBRenderer createCoreRGBRendererWithPansharpen(StretchParameters stretchParameters,
      List<Integer> bandIndexes, List<Double> nullColor, boolean useGammaStretch, PansharpenType pansharpenType,
      Raster panchromaticRaster, List<Double> weights) {
    Preconditions.checkNotNull(stretchParameters, "stretchParameters");
    Preconditions.checkNotNull(pansharpenType, "pansharpenType");
    // A panchromatic raster is required for every pansharpen type except NONE. For example, BROVEY
    // with a null raster throws, while NONE with a null raster is accepted.
    if (panchromaticRaster == null && pansharpenType != PansharpenType.NONE) {
      throw new IllegalArgumentException(String.format("Parameter %s must not be null", "panchromaticRaster"));
    }
    // With type NONE and no raster, null is passed to the core renderer in place of a core raster.
    return new CoreRGBRenderer(stretchParameters.getInternal(), ArrayConverter.toArray(bandIndexes, Integer.class),
        ArrayConverter.toArray(nullColor, Double.class), useGammaStretch,
        CoreConverter.toCore(pansharpenType), panchromaticRaster == null ? null : panchromaticRaster.getInternal(),
        ArrayConverter.toArray(weights, Double.class));
  }
}
