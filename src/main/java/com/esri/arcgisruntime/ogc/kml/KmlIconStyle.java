package com.esri.arcgisruntime.ogc.kml;

import com.esri.arcgisruntime.impl.util.Preconditions;
import com.esri.arcgisruntime.internal.jni.CoreKMLIconStyle;

/**
 * KML icon style for point {@link KmlPlacemark Placemarks}.
 */
public final class KmlIconStyle extends KmlColorStyle {

  private final CoreKMLIconStyle mCoreKMLIconStyle;
  /**
   * The icon and hot spot wrappers are cached after the first read or set. A null is not
   * remembered, so a null value is fetched from the core again on each get.
   */
  private KmlIcon mKmlIcon;
  private KmlImageCoordinate mKmlImageCoordinate;

  /**
   * Creates a KML icon style.
   * 
   * @param kmlIcon A KML icon, or {@code null}.
   * @param scale A scale value >= 0.
   * @throws IllegalArgumentException if {@code scale} is negative.
   */
  public KmlIconStyle(KmlIcon kmlIcon, double scale) {
    // Scale is checked in the static helper because this(...) has to be the constructor's first
    // statement.
    this(createCoreStyle(kmlIcon, scale));
    // Keeps the caller's icon, which may be null, so getIcon can return it without a core read.
    mKmlIcon = kmlIcon;
  }

  private KmlIconStyle(CoreKMLIconStyle coreKMLIconStyle) {
    super(coreKMLIconStyle);
    mCoreKMLIconStyle = coreKMLIconStyle;
  }

  private static CoreKMLIconStyle createCoreStyle(KmlIcon kmlIcon, double scale) {
    Preconditions.checkValid(scale, "scale");
    // A null icon is allowed and is forwarded to the core as null.
    return new CoreKMLIconStyle((kmlIcon != null) ? kmlIcon.getInternal() : null, scale);
  }

  /**
   * Creates a KML icon style object from its corresponding internal core object.
   * 
   * @param coreKMLIconStyle A core KML icon style object.
   * @return A KML icon style object.
   */
  public static KmlIconStyle createFromInternal(CoreKMLIconStyle coreKMLIconStyle) {
    // Each call builds a new wrapper and none is cached. Null in gives null out.
    return (coreKMLIconStyle != null) ? new KmlIconStyle(coreKMLIconStyle) : null;
  }

  /**
   * Gets the heading of this KML icon style.
   * 
   * @return The heading of this KML icon style.
   */
  public double getHeading() {
    return mCoreKMLIconStyle.getHeading();
  }

  /**
   * Gets the {@link KmlImageCoordinate} of this KML icon style.
   * 
   * @return The {@code KmlImageCoordinate} of this KML icon style.
   */
  public KmlImageCoordinate getHotSpot() {
    if (mKmlImageCoordinate == null) {
      mKmlImageCoordinate = KmlImageCoordinate.createFromInternal(mCoreKMLIconStyle.getHotSpot());
    }
    return mKmlImageCoordinate;
  }

  /**
   * Gets the KML icon of this icon style.
   * 
   * @return The KML icon of this icon style, or {@code null} if not set.
   */
  public KmlIcon getIcon() {
    if (mKmlIcon == null) {
      mKmlIcon = KmlIcon.createFromInternal(mCoreKMLIconStyle.getIcon());
    }
    return mKmlIcon;
  }

  /**
   * Gets the internal object.
   * 
   * @return A core KML icon style object.
   */
  public CoreKMLIconStyle getInternal() {
    return mCoreKMLIconStyle;
  }

  /**
   * Gets the scale of this icon style.
   * 
   * @return The scale of this icon style.
   */
  public double getScale() {
    return mCoreKMLIconStyle.getScale();
  }

  /**
   * Sets the heading in degrees.
   * 
   * @param heading The heading in degrees.
   */
  public void setHeading(double heading) {
    mCoreKMLIconStyle.setHeading(heading);
  }

  /**
   * Sets the hot spot location, the point in the icon that is anchored to the placemark's position.
   * 
   * @param kmlImageCoordinate A KML image coordinate, or {@code null} to un-set this value.
   */
  public void setHotSpot(KmlImageCoordinate kmlImageCoordinate) {
    // Null clears the hot spot in both the field and the core, so the next getHotSpot reads from
    // the core again.
    mKmlImageCoordinate = kmlImageCoordinate;
    mCoreKMLIconStyle.setHotSpot((kmlImageCoordinate != null) ? kmlImageCoordinate.getInternal() : null);
  }

  /**
   * Sets the KML icon of this icon style.
   * 
   * @param kmlIcon An icon, or {@code null}.
   */
  public void setIcon(KmlIcon kmlIcon) {
    mKmlIcon = kmlIcon;
    mCoreKMLIconStyle.setIcon((kmlIcon != null) ? kmlIcon.getInternal() : null);
  }

  /**
   * Sets the scale value of this icon style.
   * 
   * @param scale A scale value >= 0 for this icon style.
   * @throws IllegalArgumentException if {@code scale} is negative.
   */
  public void setScale(double scale) {
    // Uses the same check as the constructor, so both paths follow one scale rule.
    Preconditions.checkValid(scale, "scale");
    mCoreKMLIconStyle.setScale(scale);
  }

}
