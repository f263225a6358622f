package com.esri.arcgisruntime.ogc.kml;

import com.esri.arcgisruntime.impl.util.CoreConverter;
import com.esri.arcgisruntime.internal.jni.CoreKMLPolygonStyle;

/**
 * The style to be applied to KmlPolygons.
 */
public final class KmlPolygonStyle extends KmlColorStyle {

  private final CoreKMLPolygonStyle mCoreKMLPolygonStyle;

  /**
   * Constructor to KmlPolygonStyle with the given color value as ARGB, which can be decoded into its four 8-bit
   * components.
   *
   * @param argbColor of a KmlPolygonStyle with the color values set
   */
  public KmlPolygonStyle(int argbColor) {
    // The ARGB int is converted to a core color. For example, 0x80FF0000 is red with alpha 0x80,
    // which is 128 of 255.
    this(new CoreKMLPolygonStyle(CoreConverter.toCoreColor(argbColor)));
  }

  /**
   * @param coreKpolygonStyle the core polygon style
   * @return the corresponding java polygon style
   */
  public static KmlPolygonStyle createFromInternal(CoreKMLPolygonStyle coreKpolygonStyle) {
    // There is no wrapper cache here. Each call builds a new Java object, so two results for the
    // same core style are never the same instance.
    return coreKpolygonStyle != null ? new KmlPolygonStyle(coreKpolygonStyle) : null;
  }

  public CoreKMLPolygonStyle getInternal() {
    return mCoreKMLPolygonStyle;
  }

  /**
   * Indicates whether the polygon will be drawn with a fill or not.
   *
   * @return true if it is filled
   */
  public boolean isFilled() {
    return mCoreKMLPolygonStyle.isFilled();
  }

  /**
   * Indicates whether the polygon will be drawn with an outline or not.
   *
   * @return true if it is outlined
   */
  public boolean isOutlined() {
    return mCoreKMLPolygonStyle.isOutlined();
  }

  /**
   * Sets whether the polygon will be drawn with a fill or not.
   *
   * @param isFilled to indicate whether polygon should be filled or not
   */
  public void setFilled(boolean isFilled) {
    mCoreKMLPolygonStyle.setFilled(isFilled);
  }

  /**
   * Sets whether the polygon will be drawn with an outline or not.
   *
   * @param isOutlined to indicate whether polygon is outlined or not
   */
  public void setOutlined(boolean isOutlined) {
    mCoreKMLPolygonStyle.setOutlined(isOutlined);
  }

  /**
   * The same object passed to super is kept with its polygon type for the fill and outline calls.
   */
  private KmlPolygonStyle(CoreKMLPolygonStyle coreKmlPolygonStyle) {
    super(coreKmlPolygonStyle);
    mCoreKMLPolygonStyle = coreKmlPolygonStyle;
  }
}
