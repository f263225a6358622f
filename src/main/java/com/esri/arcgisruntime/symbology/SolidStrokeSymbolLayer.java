/*
 * Wraps a core solid stroke layer built from a width, a color, geometric effects and, optionally,
 * a 3D line style. Each public constructor validates and converts its arguments in a static
 * helper, because the this(...) call must come first. That helper's core layer is then given to
 * the private constructor, which also passes it to StrokeSymbolLayer. As a result, the inherited
 * width, cap style and line style accessors act on the same object. The color is converted on each
 * access, while the effects list is wrapped once and then reused.
 */
package com.esri.arcgisruntime.symbology;

import com.esri.arcgisruntime.impl.util.ArrayConverter;
import com.esri.arcgisruntime.impl.util.ListWrapper;
import com.esri.arcgisruntime.impl.util.CoreConverter;
import com.esri.arcgisruntime.impl.util.Preconditions;
import com.esri.arcgisruntime.internal.jni.CoreSolidStrokeSymbolLayer;

import java.util.List;

/**
 * A solid line symbol layer with a single color, a width, and a list of geometric effects.
 */
public final class SolidStrokeSymbolLayer extends StrokeSymbolLayer {

  private final CoreSolidStrokeSymbolLayer mCoreSolidStrokeSymbolLayer;
  /**
   * List view over the core layer's effects. It is created on the first getGeometricEffects call
   * and returned unchanged afterwards.
   */
  private List<GeometricEffect> mGeometricEffects;

  /**
   * Instantiates a new instance of SolidStrokeSymbolLayer with default values.
   */
  public SolidStrokeSymbolLayer() {
    this(new CoreSolidStrokeSymbolLayer());
  }

  /**
   * Instantiates a new instance of SolidStrokeSymbolLayer based on the specified width, color, and list of geometric
   * effects.
   *
   * @param width Width of the layer
   * @param color Color of the layer
   * @param geometricEffects List of geometric effects to apply to this stroke symbol layer
   */
  public SolidStrokeSymbolLayer(double width, int color, Iterable<GeometricEffect> geometricEffects) {
    // geometricEffects must be non-null, or createCoreLayer throws before any core object exists.
    this(createCoreLayer(width, color, geometricEffects));
  }

  /**
   * Instantiates a new instance of SolidStrokeSymbolLayer based on the specified width, color, list of geometric
   * effects, and 3D line style.
   *
   * @param width Width of the layer
   * @param color Color of the layer
   * @param geometricEffects List of geometric effects to apply to this stroke symbol layer
   * @param lineStyle3D 3D style to apply to this stroke layer
   */
  public SolidStrokeSymbolLayer(double width, int color, Iterable<GeometricEffect> geometricEffects, LineStyle3D lineStyle3D) {
    // Same as the three-argument form, but it also requires a non-null lineStyle3D, which is
    // converted to its core value.
    this(createCoreLayerWithLineStyle(width, color, geometricEffects, lineStyle3D));
  }

  private SolidStrokeSymbolLayer(CoreSolidStrokeSymbolLayer coreStrokeSymbolLayer) {
    super(coreStrokeSymbolLayer);
    mCoreSolidStrokeSymbolLayer = coreStrokeSymbolLayer;
  }

  public static SolidStrokeSymbolLayer createFromInternal(CoreSolidStrokeSymbolLayer coreStrokeSymbolLayer) {
    return coreStrokeSymbolLayer != null ? new SolidStrokeSymbolLayer(coreStrokeSymbolLayer) : null;
  }

  private static CoreSolidStrokeSymbolLayer createCoreLayer(double width, int color, Iterable<GeometricEffect> geometricEffects) {
    Preconditions.checkNotNull(geometricEffects, "geometricEffects");
    // The effects are turned into a core vector typed by GeometricEffect, and the int color is
    // converted to the core color form.
    return new CoreSolidStrokeSymbolLayer(width, CoreConverter.toCoreColor(color), ArrayConverter.toCoreVector(geometricEffects, GeometricEffect.class));
  }

  private static CoreSolidStrokeSymbolLayer createCoreLayerWithLineStyle(double width, int color, Iterable<GeometricEffect> geometricEffects, LineStyle3D lineStyle3D) {
    Preconditions.checkNotNull(geometricEffects, "geometricEffects");
    // Both checks run before any conversion, so a null argument fails without creating a core
    // layer.
    Preconditions.checkNotNull(lineStyle3D, "lineStyle3D");
    return new CoreSolidStrokeSymbolLayer(width, CoreConverter.toCoreColor(color), ArrayConverter.toCoreVector(geometricEffects, GeometricEffect.class), CoreConverter.toCoreLineStyle3D(lineStyle3D));
  }

  /**
   * Gets the color of this layer.
   */
  public int getColor() {
    return CoreConverter.toColor(mCoreSolidStrokeSymbolLayer.getColor());
  }

  /**
   * Gets the list of geometric effects which make up the stroke's appearance.
   */
  public List<GeometricEffect> getGeometricEffects() {
    if (mGeometricEffects == null) {
      // Built only once; every later call returns this same wrapper instance.
      mGeometricEffects = new ListWrapper<GeometricEffect>(
          mCoreSolidStrokeSymbolLayer.getGeometricEffects());
    }

    return mGeometricEffects;
  }

  /**
   * Sets the color of this layer.
   * 
   * @param color to apply
   */
  public void setColor(int color) {
    // Only color is settable in this class. Width and line style are set through
    // StrokeSymbolLayer.
    mCoreSolidStrokeSymbolLayer.setColor(CoreConverter.toCoreColor(color));
  }
}
