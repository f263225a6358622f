package com.esri.arcgisruntime.ogc.kml;

import com.esri.arcgisruntime.internal.jni.CoreKMLStyle;

/**
 * Styling and properties used by a KML element.
 */
@SuppressWarnings({"EmptyMethod", "WeakerAccess"})
public final class KmlStyle {

  private final CoreKMLStyle mCoreKMLStyle;

  private KmlIconStyle mKmlIconStyle;
  private KmlLabelStyle mKmlLabelStyle;
  private KmlLineStyle mKmlLineStyle;
  private KmlPolygonStyle mKmlPolygonStyle;

  public KmlStyle() {
    this(new CoreKMLStyle());
  }

  // Returns null for a null core style. No cache is used, so each call makes a new wrapper, even
  // for the same core style.
  public static KmlStyle createFromInternal(CoreKMLStyle coreKMLStyle) {
    return coreKMLStyle != null ? new KmlStyle(coreKMLStyle) : null;
  }

  /**
   * Gets the icon style.
   *
   * @return the icon style.
   */
  public KmlIconStyle getIconStyle() {
    // The wrapper is built on first use and then reused. If the factory gives back null, the core
    // is asked again on the next call.
    if (mKmlIconStyle == null) {
      mKmlIconStyle = KmlIconStyle.createFromInternal(mCoreKMLStyle.getIconStyle());
    }
    return mKmlIconStyle;
  }

  public CoreKMLStyle getInternal() {
    return mCoreKMLStyle;
  }

  /**
   * Gets the label style.
   *
   * @return the label style.
   */
  public KmlLabelStyle getLabelStyle() {
    if (mKmlLabelStyle == null) {
      mKmlLabelStyle = KmlLabelStyle.createFromInternal(mCoreKMLStyle.getLabelStyle());
    }
    return mKmlLabelStyle;
  }

  /**
   * Gets the line style.
   *
   * @return the line style.
   */
  public KmlLineStyle getLineStyle() {
    if (mKmlLineStyle == null) {
      mKmlLineStyle = KmlLineStyle.createFromInternal(mCoreKMLStyle.getLineStyle());
    }
    return mKmlLineStyle;
  }

  /**
   * Gets the polygon style.
   *
   * @return the polygon style.
   */
  public KmlPolygonStyle getPolygonStyle() {
    if (mKmlPolygonStyle == null) {
      mKmlPolygonStyle = KmlPolygonStyle.createFromInternal(mCoreKMLStyle.getPolygonStyle());
    }
    return mKmlPolygonStyle;
  }

  /**
   * Sets the icon style.
   *
   * @param iconStyle the icon style
   */
  public void setIconStyle(KmlIconStyle iconStyle) {
    // The cached wrapper and the core style are updated together, so the getter then returns this
    // same object. Passing null clears both.
    mKmlIconStyle = iconStyle;
    mCoreKMLStyle.setIconStyle(iconStyle != null ? iconStyle.getInternal() : null);
  }

  /**
   * Sets the label style.
   *
   * @param labelStyle the label style
   */
  public void setLabelStyle(KmlLabelStyle labelStyle) {
    mKmlLabelStyle = labelStyle;
    mCoreKMLStyle.setLabelStyle(labelStyle != null ? labelStyle.getInternal() : null);
  }

  /**
   * Sets the line style.
   *
   * @param lineStyle the line style
   */
  public void setLineStyle(KmlLineStyle lineStyle) {
    mKmlLineStyle = lineStyle;
    mCoreKMLStyle.setLineStyle(lineStyle != null ? lineStyle.getInternal() : null);
  }

  /**
   * Sets the polygon style.
   *
   * @param polygonStyle the polygon style info
   */
  public void setPolygonStyle(KmlPolygonStyle polygonStyle) {
    mKmlPolygonStyle = polygonStyle;
    mCoreKMLStyle.setPolygonStyle(polygonStyle != null ? polygonStyle.getInternal() : null);
  }

  // Only the public constructor and createFromInternal call this. The core style is kept as given,
  // not copied.
  private KmlStyle(CoreKMLStyle coreKMLStyle) {
    mCoreKMLStyle = coreKMLStyle;
  }
}
