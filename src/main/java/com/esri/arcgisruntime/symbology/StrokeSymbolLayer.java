/*
 * Base for line-like symbol layers. It maps cap style, 3D line style and width between Java values
 * and the core stroke layer. The core object passed to the constructor is kept here and also
 * handed to SymbolLayer, so the enabled and color-lock flags live on the same core layer. Enum
 * values go through CoreConverter in both directions on every call, and nothing is cached.
 */
package com.esri.arcgisruntime.symbology;

import com.esri.arcgisruntime.impl.util.CoreConverter;
import com.esri.arcgisruntime.impl.util.Preconditions;
import com.esri.arcgisruntime.internal.jni.CoreStrokeSymbolLayer;

/**
 * The base class of symbol layers that can be drawn as lines.
 */
public abstract class StrokeSymbolLayer extends SymbolLayer {

  private final CoreStrokeSymbolLayer mCoreStrokeSymbolLayer;
  
  /**
   * Subclasses pass their own core layer here, so this field and their own field refer to one
   * object.
   */
  protected StrokeSymbolLayer(CoreStrokeSymbolLayer coreStrokeSymbolLayer) {
    super(coreStrokeSymbolLayer);
    mCoreStrokeSymbolLayer = coreStrokeSymbolLayer;
  }

  /**
   * The 3D style of a stroke.
   */
  public enum LineStyle3D {
    TUBE,
    STRIP
  }

  /**
   * The stroke's cap style.
   */
  public enum CapStyle {
    BUTT,
    ROUND,
    SQUARE
  }

  /**
   * Gets the cap style that this stroke should render end vertices with.
   */
  public CapStyle getCapStyle() {
    return CoreConverter.toCapStyle(mCoreStrokeSymbolLayer.getCapStyle());
  }
  
  /**
   * Gets the 3D line style of this layer.
   */
  public LineStyle3D getLineStyle3D() {
    return CoreConverter.toLineStyle3D(mCoreStrokeSymbolLayer.getLineStyle3D());
  }

  /** The width of the line. */
  public double getWidth() {
    return mCoreStrokeSymbolLayer.getWidth();
  }

  /**
   * Sets the cap style that this stroke should render end vertices with.
   */
  public void setCapStyle(CapStyle capStyle) {
    // Null is rejected before conversion, so the core layer is never given a null cap style.
    Preconditions.checkNotNull(capStyle, "capStyle");
    mCoreStrokeSymbolLayer.setCapStyle(CoreConverter.toCoreCapStyle(capStyle));
  }

  /**
   * Sets the 3D line style of this layer.
   * 
   * @param lineStyle3D to apply
   */
  public void setLineStyle3D(LineStyle3D lineStyle3D) {
    // Null is rejected before conversion, as with setCapStyle.
    Preconditions.checkNotNull(lineStyle3D, "lineStyle3D");
    mCoreStrokeSymbolLayer.setLineStyle3D(CoreConverter.toCoreLineStyle3D(lineStyle3D));
  }

  /**
   * No range check is made on the width; the value is forwarded as given.
   */
  public void setWidth(double width) {
    mCoreStrokeSymbolLayer.setWidth(width);
  }
}
