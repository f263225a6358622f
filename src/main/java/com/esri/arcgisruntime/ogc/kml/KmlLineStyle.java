package com.esri.arcgisruntime.ogc.kml;

import com.esri.arcgisruntime.impl.util.CoreConverter;
import com.esri.arcgisruntime.impl.util.Preconditions;
import com.esri.arcgisruntime.internal.jni.CoreKMLLineStyle;

/**
 * KML line style for {@link KmlPlacemark Placemarks} with line geometry.
 */
public final class KmlLineStyle extends KmlColorStyle {

  private final CoreKMLLineStyle mCoreKMLLineStyle;

  /**
   * Creates a KML line style.
   * 
   * @param color The color of the line.
   * @param width The width of the line in pixels.
   * @throws IllegalArgumentException if {@code width} is negative.
   */
  public KmlLineStyle(int color, double width) {
    // The static helper checks width before this(...) runs, since this(...) must be the first
    // statement.
    this(createCoreStyle(color, width));
  }

  private KmlLineStyle(CoreKMLLineStyle coreKMLLineStyle) {
    super(coreKMLLineStyle);
    mCoreKMLLineStyle = coreKMLLineStyle;
  }

  private static CoreKMLLineStyle createCoreStyle(int color, double width) {
    // Width is in pixels and is checked before the core style exists.
    Preconditions.checkValid(width, "width");
    return new CoreKMLLineStyle(CoreConverter.convert(color), width);
  }

  /**
   * Creates a KML line style object from its corresponding internal core object.
   * 
   * @param coreKMLLineStyle A core KML line style object.
   * @return A KML line style object.
   */
  public static KmlLineStyle createFromInternal(CoreKMLLineStyle coreKMLLineStyle) {
    // Each call builds a new wrapper. Null in gives null out.
    return (coreKMLLineStyle != null) ? new KmlLineStyle(coreKMLLineStyle) : null;
  }

  /**
   * Gets the internal object.
   * 
   * @return A core KML line style object.
   */
  public CoreKMLLineStyle getInternal() {
    return mCoreKMLLineStyle;
  }

  /**
   * Gets the width of this line style.
   * 
   * @return The width, measured in pixels.
   */
  public double getWidth() {
    return mCoreKMLLineStyle.e();
  }

  /**
   * Sets the width of this line style.
   * 
   * @param width The width, measured in pixels.
   * @throws IllegalArgumentException if {@code width} is negative.
   */
  public void setWidth(double width) {
    // Uses the same check as the constructor, so both paths follow one width rule.
    Preconditions.checkValid(width, "width");
    mCoreKMLLineStyle.a(width);
  }

}
