package com.esri.arcgisruntime.raster;



import com.esri.arcgisruntime.impl.util.Preconditions;
import com.esri.arcgisruntime.impl.util.CoreConverter;
import com.esri.arcgisruntime.internal.jni.CoreHillshadeRenderer;

/**
 * Provides shaded relief for a raster that represents z values.
 * Light direction and intensity is defined by these parameters:
 * <ul>
 * <li>Altitude indicates the angle of the sun above the horizon.</li>
 * <li>Azimuth indicates the direction from which the light source illuminates the raster.</li>
 * <li>ZFactor (Z factor) indicates the number of x,y units in one surface z unit.</li>
 * <li>SlopeType indicates the slope calculation method to use.</li>
 * </ul>
 */
public class HillshadeRenderer extends RasterRenderer {
  /**
   * Every getter reads from the core object each time. No value is cached in this class.
   */
  private final CoreHillshadeRenderer mCoreHillshadeRenderer;

  /**
   * Initialize a new instance of the HillshadeRenderer type with slope type NONE, a pixel size factor and power of 1
   * and an output bit depth of 8.
   * 
   * @param altitude A value indicating the angle of the sun above the horizon.
   * @param azimuth A value indicating in what direction the sun faces in degrees.
   * @param zFactor A value indicating the factor by which z values are multiplied before adding hillshade.
   */
  public HillshadeRenderer(double altitude, double azimuth, double zFactor) {
    // Defaults are slope type NONE, pixel size factor 1.0, pixel size power 1.0 and output bit
    // depth 8, as the constructor documentation states.
    this(createInternal(altitude, azimuth, zFactor, SlopeType.NONE, 1.0, 1.0, 8));
  }

  private static CoreHillshadeRenderer createInternal(double altitude, double azimuth, double zFactor,
      SlopeType slopeType, double pixelSizeFactor, double pixelSizePower, int outputBitDepth) {
    // slopeType must be non-null before it is converted to a core slope type. The numeric values
    // are passed on unchecked.
    Preconditions.checkNotNull(slopeType, "slopeType");
    return new CoreHillshadeRenderer(altitude, azimuth, zFactor, CoreConverter.toCoreSlopeType(slopeType), pixelSizeFactor,
        pixelSizePower, outputBitDepth);
  }

  /**
   * Null in gives null out.
   */
  public static HillshadeRenderer createFromInternal(CoreHillshadeRenderer coreHillshadeRenderer) {
    return coreHillshadeRenderer != null ? new HillshadeRenderer(coreHillshadeRenderer) : null;
  }

  /**
   * Gets a value indicating the angle of the sun above the horizon.
   *
   * @return a value indicating the angle of the sun above the horizon
   */
  public double getAltitude() {
    return mCoreHillshadeRenderer.getAltitude();
  }

  /**
   * Gets a value indicating in what direction the sun faces in degrees.
   *
   * @return a value indicating in what direction the sun faces in degrees
   */
  public double getAzimuth() {
    return mCoreHillshadeRenderer.getAzimuth();
  }

  /**
   * Gets the output bit depth.
   * 
   * @return the output bit depth.
   */
  public int getOutputBitDepth() {
    return mCoreHillshadeRenderer.getOutputBitDepth();
  }

  /**
   * Gets a factor specifying how much the raster cell size should affect the hillshade.
   *
   * @return a factor specifying how much the raster cell size should affect the hillshade
   */
  public double getPixelSizeFactor() {
    return mCoreHillshadeRenderer.getPixelSizeFactor();
  }

  /**
   * Gets an exponent specifying how much the raster cell size should affect the hillshade.
   * 
   * @return an exponent specifying how much the raster cell size should affect the hillshade.
   */
  public double getPixelSizePower() {
    return mCoreHillshadeRenderer.getPixelSizePower();
  }

  /**
   * Gets the slope calculation method.
   * 
   * @return the slope calculation method
   */
  public SlopeType getSlopeType() {
    // Converted from the core value on each call.
    return CoreConverter.toSlopeType(mCoreHillshadeRenderer.getSlopeType());
  }

  /**
   * Gets a value indicating the factor by which z values are multiplied before adding hillshade.
   *
   * @return the z factor
   */
  public double getZFactor() {
    return mCoreHillshadeRenderer.getZFactor();
  }

  /**
   * Initialize a new instance of the HillshadeRenderer type
   * 
   * @param altitude A value indicating the angle of the sun above the horizon.
   * @param azimuth A value indicating in what direction the sun faces in degrees.
   * @param zFactor A value indicating the factor by which z values are multiplied before adding hillshade.
   * @param slopeType the slope calculation method to use.
   * @param pixelSizeFactor A factor specifying how much the raster cell size should affect the hillshade.
   * @param pixelSizePower An exponent specifying how much the raster cell size should affect the hillshade.
   * @param outputBitDepth The output bit depth
   */
  public HillshadeRenderer(double altitude, double azimuth, double zFactor, SlopeType slopeType, double pixelSizeFactor,
      double pixelSizePower, int outputBitDepth) {
    // Uses the same creation path as the three-argument constructor, with every value supplied by
    // the caller.
    this(createInternal(altitude, azimuth, zFactor, slopeType, pixelSizeFactor, pixelSizePower, outputBitDepth));
  }

  @Override
  public CoreHillshadeRenderer getInternal() {
    return mCoreHillshadeRenderer;
  }

  /**
   * Protected so that BlendRenderer can pass its own core renderer. All state lives in that
   * object.
   */
  protected HillshadeRenderer(CoreHillshadeRenderer coreHillshadeRenderer) {
    super(coreHillshadeRenderer);
    mCoreHillshadeRenderer = coreHillshadeRenderer;
  }
}
