package com.esri.arcgisruntime.raster;





import com.esri.arcgisruntime.impl.util.Preconditions;
import com.esri.arcgisruntime.impl.util.IdListParser;
import com.esri.arcgisruntime.impl.util.CoreConverter;
import com.esri.arcgisruntime.impl.util.ArrayConverter;
import com.esri.arcgisruntime.internal.jni.CoreBlendRenderer;

import java.util.List;

/**
 * Colorizes a raster by combining a hillshade computed from an elevation raster with a color ramp.
 * Values less than the SourceMinValues or greater than the SourceMaxValues are mapped to OutputMinValues or
 * OutputMaxValues respectively.
 */
public final class BlendRenderer extends HillshadeRenderer {

  /**
   * Typed view of the core renderer also passed to the superclass. The fields below are built
   * lazily by their getters and then reused, except mColorRamp, which the constructors may set up
   * front.
   */
  private final CoreBlendRenderer mCoreBlendRenderer;
  private Raster mElevationRaster;
  private List<Double> mGammas;
  private List<Double> mNoDataValues;
  private List<Double> mOutputMaxValues;
  private List<Double> mOutputMinValues;
  private List<Double> mSourceMaxValues;
  private List<Double> mSourceMinValues;
  private ColorRamp mColorRamp;

  /**
   * Initializes a new instance of the BlendRenderer type.
   * 
   * @param elevationRaster The elevation raster used to calculate the blend
   * @param sourceMinValues The lowest raw values in the given bands
   * @param sourceMaxValues The highest raw values in the given bands
   * @param outputMinValues The lowest display values to display
   * @param outputMaxValues The highest display values to display
   * @param noDataValues The cell values that should be considered no data in the input raster
   * @param gammas Gamma values for each band used in gamma stretching
   * @param colorRamp The color ramp 
   * @param altitude The angle in degrees of the sun above the horizon
   * @param azimuth The compass direction to the sun
   * @param zFactor A value indicating the number of ground x, y units in one surface z unit
   * @param slopeType The slope calculation method to use
   * @param pixelSizeFactor A factor specifying how much the raster cell size should affect the hillshade
   * @param pixelSizePower An exponent specifying how much the raster cell size should affect the hillshade
   * @param outputBitDepth The output bit depth
   */
  public BlendRenderer(Raster elevationRaster, List<Double> sourceMinValues, List<Double> sourceMaxValues,
      List<Double> outputMinValues, List<Double> outputMaxValues, List<Double> noDataValues, List<Double> gammas,
      ColorRamp colorRamp, double altitude, double azimuth, double zFactor, SlopeType slopeType, double pixelSizeFactor,
      double pixelSizePower, int outputBitDepth) {
    // Passes the caller's color ramp along so getColorRamp returns that same instance instead of a
    // new wrapper.
    this(createInternal(elevationRaster, sourceMinValues, sourceMaxValues, outputMinValues, outputMaxValues,
        noDataValues, gammas, colorRamp, altitude, azimuth, zFactor, slopeType, pixelSizeFactor, pixelSizePower,
        outputBitDepth), colorRamp);
  }

  private static CoreBlendRenderer createInternal(Raster elevationRaster, List<Double> sourceMinValues,
      List<Double> sourceMaxValues, List<Double> outputMinValues, List<Double> outputMaxValues,
      List<Double> noDataValues, List<Double> gammas, ColorRamp colorRamp, double altitude, double azimuth,
      double zFactor, SlopeType slopeType, double pixelSizeFactor, double pixelSizePower, int outputBitDepth) {
    // Only slopeType is required, because it must be converted to a core slope type. A null
    // elevation raster or color ramp is passed on as null.
    Preconditions.checkNotNull(slopeType, "slopeType");
    return new CoreBlendRenderer(elevationRaster == null ? null : elevationRaster.getInternal(),
        ArrayConverter.toArray(sourceMinValues, Double.class),
        ArrayConverter.toArray(sourceMaxValues, Double.class), ArrayConverter.toArray(outputMinValues, Double.class),
        ArrayConverter.toArray(outputMaxValues, Double.class), ArrayConverter.toArray(noDataValues, Double.class),
        ArrayConverter.toArray(gammas, Double.class), colorRamp != null ? colorRamp.getInternal() : null, altitude,
        azimuth, zFactor, CoreConverter.toCoreSlopeType(slopeType), pixelSizeFactor, pixelSizePower, outputBitDepth);
  }

  public static BlendRenderer createFromInternal(CoreBlendRenderer blendRenderer) {
    // The color ramp is wrapped here, straight away. If the core renderer has no ramp this yields
    // null, and getColorRamp tries again on its first call.
    return blendRenderer == null ? null : new BlendRenderer(blendRenderer, ColorRamp.createFromInternal(blendRenderer.getColorRamp()));
  }

  /**
   * Gets the color ramp applied to the renderer.
   * 
   * @return the color ramp applied to the renderer
   */
  public ColorRamp getColorRamp() {
    // Stays null, and is retried on each call, while the core renderer has no color ramp.
    if (mColorRamp == null) {
      mColorRamp = ColorRamp.createFromInternal(mCoreBlendRenderer.getColorRamp());
    }
    return mColorRamp;
  }

  /**
   * Gets the elevation raster used to apply hillshade.
   * 
   * @return the elevation raster used to apply hillshade.
   */
  public Raster getElevationRaster() {
    // Built from the core renderer once and reused, so later changes to the core raster are not
    // picked up.
    if (mElevationRaster == null) {
      mElevationRaster = Raster.createFromInternal(mCoreBlendRenderer.getElevationRaster());
    }
    return mElevationRaster;
  }

  /**
   * Gets gamma values for each band used in gamma stretching.
   * 
   * @return gamma values for each band
   */
  public List<Double> getGammas() {
    // Each list getter converts on its first call only and returns the same list afterwards.
    if (mGammas == null) {
      mGammas = IdListParser.toList(mCoreBlendRenderer.getGammas());
    }
    return mGammas;
  }

  /**
   * Gets the cell values that should be considered no data in the input raster.
   * 
   * @return the cell values that should be considered no data
   */
  public List<Double> getNoDataValues() {
    if (mNoDataValues == null) {
      mNoDataValues = IdListParser.toList(mCoreBlendRenderer.getNoDataValues());
    }
    return mNoDataValues;
  }

  /**
   * Gets the highest display values to display.
   * 
   * @return the highest display values to display
   */
  public List<Double> getOutputMaxValues() {
    if (mOutputMaxValues == null) {
      mOutputMaxValues = IdListParser.toList(mCoreBlendRenderer.getOutputMaxValues());
    }
    return mOutputMaxValues;
  }

  /**
   * Gets the lowest display values to display.
   * 
   * @return the lowest display values to display
   */
  public List<Double> getOutputMinValues() {
    if (mOutputMinValues == null) {
      mOutputMinValues = IdListParser.toList(mCoreBlendRenderer.getOutputMinValues());
    }
    return mOutputMinValues;
  }

  /**
   * Gets the highest raw values in the given bands.
   * 
   * @return the highest raw values in the given bands
   */
  public List<Double> getSourceMaxValues() {
    if (mSourceMaxValues == null) {
      mSourceMaxValues = IdListParser.toList(mCoreBlendRenderer.getSourceMaxValues());
    }
    return mSourceMaxValues;
  }

  /**
   * Gets the lowest raw values in the given bands.
   * 
   * @return the lowest raw values in the given bands
   */
  public List<Double> getSourceMinValues() {
    if (mSourceMinValues == null) {
      mSourceMinValues = IdListParser.toList(mCoreBlendRenderer.getSourceMinValues());
    }
    return mSourceMinValues;
  }

  @Override
  public CoreBlendRenderer getInternal() {
    return mCoreBlendRenderer;
  }

  /**
   * Private: outside code goes through the public constructor or createFromInternal. A null
   * colorRamp leaves getColorRamp to build it from the core renderer.
   */
  private BlendRenderer(CoreBlendRenderer coreBlendRenderer, ColorRamp colorRamp) {
    super(coreBlendRenderer);
    mCoreBlendRenderer = coreBlendRenderer;
    mColorRamp = colorRamp;
  }
}
