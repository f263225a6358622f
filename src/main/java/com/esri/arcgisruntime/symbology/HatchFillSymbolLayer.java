package com.esri.arcgisruntime.symbology;

import com.esri.arcgisruntime.impl.util.Preconditions;
import com.esri.arcgisruntime.internal.jni.CoreHatchFillSymbolLayer;
import com.esri.arcgisruntime.internal.jni.CoreMultilayerPolylineSymbol;

/**
 * A set of parallel lines to be used as a fill.
 */
public final class HatchFillSymbolLayer extends FillSymbolLayer {

  /**
   * Typed reference used by the hatch-specific getters and setters.
   */
  private final CoreHatchFillSymbolLayer mCoreHatchFillSymbolLayer;

  /**
   * Filled by the two-argument constructor or setPolyline, otherwise lazily by getPolyline.
   */
  private MultilayerPolylineSymbol mMultilayerPolylineSymbol;

  /**
   * Creates an instance of HatchFillSymbolLayer.
   */
  public HatchFillSymbolLayer() {
    this(new CoreHatchFillSymbolLayer());
  }

  /**
   * Creates an instance of HatchFillSymbolLayer from the parameters provided.
   *
   * @param polylineSymbol the {@link MultilayerPolylineSymbol} for the lines used to make the pattern
   * @param separation     the distance between each line
   */
  public HatchFillSymbolLayer(MultilayerPolylineSymbol polylineSymbol, double separation) {
    // The core layer is built in a static helper because this() must be the first statement. The
    // arguments are therefore validated before any wrapper exists.
    this(createCoreLayer(polylineSymbol, separation));
    // Caches the caller's symbol so getPolyline returns that same instance rather than a new
    // wrapper.
    mMultilayerPolylineSymbol = polylineSymbol;
  }

  private static CoreHatchFillSymbolLayer createCoreLayer(MultilayerPolylineSymbol polylineSymbol, double separation) {
    Preconditions.checkValid(polylineSymbol, "polylineSymbol");
    // Relies on getInternal of a MultilayerPolylineSymbol returning a
    // CoreMultilayerPolylineSymbol. The separation is passed to the core as given.
    return new CoreHatchFillSymbolLayer((CoreMultilayerPolylineSymbol) polylineSymbol.getInternal(), separation);
  }

  /**
   * Creates an instance of HatchFillSymbolLayer from the internal core HatchFillSymbolLayer parameter.
   *
   * @param coreHatchFillSymbolLayer the internal core {@link CoreHatchFillSymbolLayer}
   * @return instance of HatchFillSymbolLayer
   */
  public static HatchFillSymbolLayer createFromInternal(CoreHatchFillSymbolLayer coreHatchFillSymbolLayer) {
    // Returns null for a null core layer instead of wrapping it.
    return coreHatchFillSymbolLayer != null ? new HatchFillSymbolLayer(coreHatchFillSymbolLayer) : null;
  }

  /**
   * Gets the angle between the parallel lines and the y axis.
   *
   * @return the angle
   */
  public double getAngle() {
    return mCoreHatchFillSymbolLayer.getAngle();
  }

  /**
   * Gets the {@link MultilayerPolylineSymbol} for the pattern.
   *
   * @return the polyline symbol
   */
  public MultilayerPolylineSymbol getPolyline() {
    if (mMultilayerPolylineSymbol == null) {
      // Wraps the core polyline once. Later calls reuse the cached wrapper.
      mMultilayerPolylineSymbol = MultilayerPolylineSymbol.createFromInternal(mCoreHatchFillSymbolLayer.getPolyline());
    }
    return mMultilayerPolylineSymbol;
  }

  /**
   * Gets the distance between each of the lines in the fill pattern.
   *
   * @return the separation
   */
  public double getSeparation() {
    return mCoreHatchFillSymbolLayer.getSeparation();
  }

  /**
   * Sets the angle between the parallel lines and the y axis.
   *
   * @param angle the angle.
   */
  public void setAngle(double angle) {
    mCoreHatchFillSymbolLayer.setAngle(angle);
  }

  /**
   * Sets the {@link MultilayerPolylineSymbol} for the pattern.
   *
   * @param polylineSymbol the polyline symbol
   */
  public void setPolyline(MultilayerPolylineSymbol polylineSymbol) {
    Preconditions.checkValid(polylineSymbol, "polylineSymbol");
    // The cache and the core polyline are both set to the new symbol, keeping them in step.
    mMultilayerPolylineSymbol = polylineSymbol;
    mCoreHatchFillSymbolLayer.setPolyline((CoreMultilayerPolylineSymbol) polylineSymbol.getInternal());
  }

  /**
   * Sets the distance between each line in the fill pattern.
   *
   * @param separation the separation
   */
  public void setSeparation(double separation) {
    mCoreHatchFillSymbolLayer.setSeparation(separation);
  }

  /**
   * Reached from the public constructors and createFromInternal. It keeps a typed copy of the core
   * layer.
   */
  private HatchFillSymbolLayer(CoreHatchFillSymbolLayer coreHatchFillSymbolLayer) {
    super(coreHatchFillSymbolLayer);
    mCoreHatchFillSymbolLayer = coreHatchFillSymbolLayer;
  }
}
