package com.esri.arcgisruntime.ogc.kml;

import com.esri.arcgisruntime.impl.util.CoreConverter;
import com.esri.arcgisruntime.impl.util.Preconditions;
import com.esri.arcgisruntime.internal.jni.CoreKMLLabelStyle;

/**
 * KML label style for point {@link KmlPlacemark Placemarks}.
 */
public final class KmlLabelStyle extends KmlColorStyle {

  private final CoreKMLLabelStyle mCoreKMLLabelStyle;

  /** 
   * Creates a KML label style 
   * @param color An ARGB hex value.
   * @param scale A scale value >= 0.
   * @throws IllegalArgumentException if {@code scale} is negative.
   */
  public KmlLabelStyle(int color, double scale) {
    // The static helper lets scale be checked before this(...) runs, since Java requires this(...)
    // to come first.
    this(createCoreStyle(color, scale));
  }

  private KmlLabelStyle(CoreKMLLabelStyle coreKMLLabelStyle) {
    super(coreKMLLabelStyle);
    mCoreKMLLabelStyle = coreKMLLabelStyle;
  }

  private static CoreKMLLabelStyle createCoreStyle(int color, double scale) {
    Preconditions.checkValid(scale, "scale");
    // The int color is converted to the core form here. The javadoc treats it as ARGB, so
    // 0xFFFF0000 would mean opaque red.
    return new CoreKMLLabelStyle(CoreConverter.convert(color), scale);
  }

  /**
   * Creates a KML label style object from its corresponding internal core object.
   * 
   * @param coreKMLLabelStyle A core KML label style object.
   * @return A KML label style object.
   */
  public static KmlLabelStyle createFromInternal(CoreKMLLabelStyle coreKMLLabelStyle) {
    // Each call builds a new wrapper. Null in gives null out.
    return (coreKMLLabelStyle != null) ? new KmlLabelStyle(coreKMLLabelStyle) : null;
  }

  /**
   * Gets the internal object.
   * 
   * @return A core KML label style object.
   */
  public CoreKMLLabelStyle getInternal() {
    return mCoreKMLLabelStyle;
  }

  /**
   * Gets the scale value of this label style.
   * 
   * @return The scale value of this label style.
   */
  public double getScale() {
    return mCoreKMLLabelStyle.e();
  }

  /**
   * Sets the scale of this label style.
   * 
   * @param scale A scale value >= 0 for this label style.
   * @throws IllegalArgumentException if {@code scale} is negative.
   */
  public void setScale(double scale) {
    // Uses the same check as the constructor, so both paths follow one scale rule.
    Preconditions.checkValid(scale, "scale");
    mCoreKMLLabelStyle.a(scale);
  }

}
