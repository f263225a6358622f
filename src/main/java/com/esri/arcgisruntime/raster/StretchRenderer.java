package com.esri.arcgisruntime.raster;

import com.esri.arcgisruntime.impl.util.Preconditions;
import com.esri.arcgisruntime.impl.util.ArrayConverter;
import com.esri.arcgisruntime.internal.jni.CoreStretchRenderer;

import java.util.List;

/**
 * A raster renderer that can be applied to a raster layer to visualize raster data with a single band.
 */
public final class StretchRenderer extends BaseStretchRenderer {

  private final CoreStretchRenderer mCoreStretchRenderer;
  /**
   * Holds the caller's ramp as given; getColorRamp returns it without consulting the core
   * renderer. It may be null.
   */
  private final ColorRamp mColorRamp;

  /**
   * Constructs a StretchRenderer instance.
   *
   * @param stretchParameters    the parameters that specify the stretch to apply
   * @param nullColor            the values of the null color
   * @param useGammaStretch      if true, applies a gamma stretch to the raster
   * @param colorRamp            the color ramp to apply to the image; may be null
   */
  public StretchRenderer(StretchParameters stretchParameters, List<Double> nullColor, boolean useGammaStretch,
      ColorRamp colorRamp) {
    // The static helper checks stretchParameters before delegating. The ramp is passed through so
    // the same instance is stored.
    this(createCoreStretchRenderer(stretchParameters, nullColor, useGammaStretch, colorRamp),
        stretchParameters, colorRamp);
  }

  /**
   * Creates an internal IStretchRenderer instance.
   *
   * @param stretchParameters    the parameters that specify the stretch to apply
   * @param nullColor            the values of the null color
   * @param useGammaStretch      if true, applies a gamma stretch to the raster
   * @param colorRamp            the color ramp to apply to the image; may be null
   */
  private static CoreStretchRenderer createCoreStretchRenderer(StretchParameters stretchParameters,
      List<Double> nullColor, boolean useGammaStretch, ColorRamp colorRamp) {
    Preconditions.checkNotNull(stretchParameters, "stretchParameters");
    // A null ramp becomes a null core ramp; only stretchParameters is required.
    return new CoreStretchRenderer(stretchParameters.getInternal(), ArrayConverter.toArray(nullColor, Double.class),
        useGammaStretch, colorRamp == null ? null : colorRamp.getInternal());
  }

  /**
   * Gets the color ramp to be applied to the image.
   *
   * @return the color ramp to be applied to the image
   */
  public ColorRamp getColorRamp() {
    return mColorRamp;
  }

  /**
   * Constructs a StretchRenderer instance with the given internal renderer and stretch parameters.
   *
   * @param coreStretchRenderer the internal StretchRenderer instance
   * @param stretchParameters   the parameters that specify the stretch to apply
   * @param colorRamp           the color ramp to apply to the image
   */
  private StretchRenderer(CoreStretchRenderer coreStretchRenderer, StretchParameters stretchParameters,
      ColorRamp colorRamp) {
    // The stretch parameters go to the base class. The ramp is kept here because this class does
    // not read it back from the core renderer.
    super(coreStretchRenderer, stretchParameters);
    mCoreStretchRenderer = coreStretchRenderer;
    mColorRamp = colorRamp;
  }

  @Override
  public CoreStretchRenderer getInternal() {
    return mCoreStretchRenderer;
  }
}
